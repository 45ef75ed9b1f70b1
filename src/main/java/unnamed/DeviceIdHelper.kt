/*
 * Returns Settings.Secure.ANDROID_ID through the given context's content resolver; the result may
 * be null.
 */
package unnamed

import android.content.Context
import android.provider.Settings

object DeviceIdHelper {
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
