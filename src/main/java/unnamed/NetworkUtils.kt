/*
 * Reports the active network's state from ConnectivityManager; with no active network, both checks
 * return false instead of throwing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    private fun activeNetwork(activity: Activity) =
        (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isConnected(activity: Activity): Boolean = activeNetwork(activity)?.isConnected == true

    fun isAvailable(activity: Activity): Boolean = activeNetwork(activity)?.isAvailable == true
}
