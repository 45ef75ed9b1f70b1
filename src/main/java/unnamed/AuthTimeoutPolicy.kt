package unnamed

import android.app.Activity
import android.net.VpnService

/**
 * The auth timeout starts with the connect when VPN permission is already granted; otherwise it
 * starts once the user grants it (TYPE_SURE_PERMISSION).
 */
object AuthTimeoutPolicy {
    fun isEnabled(activity: Activity): Boolean = VpnService.prepare(activity) == null
}
