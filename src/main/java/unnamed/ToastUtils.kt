/*
 * Shows a short toast through the app-wide context, so callers need no Activity.
 */
package unnamed

import android.widget.Toast

object ToastUtils {
    fun show(msg: String) = Toast.makeText(AppGlobals.getContext(), msg, Toast.LENGTH_SHORT).show()
}
