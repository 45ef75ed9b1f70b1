package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Tells the user the service is not offered in their country. */
class DisallowCountryDialog(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage("Sorry, this service is not available in your country or region.")
            .setPositiveButton("OK", null)
            .show()
    }
}
