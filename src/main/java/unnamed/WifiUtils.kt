package unnamed

import android.content.Context
import android.net.wifi.WifiManager

object WifiUtils {
    /** SSID of the connected Wi-Fi without its quotes. */
    fun getWifiName(): CharSequence? {
        val wifi = AppGlobals.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifi.connectionInfo?.ssid?.removeSurrounding("\"")
    }
}
