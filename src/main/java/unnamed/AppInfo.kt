package unnamed

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * App and device facts sent with requests and events.
 */
object AppInfo {
    private val context get() = AppGlobals.getContext()
    private val packageInfo get() = context.packageManager.getPackageInfo(context.packageName, 0)

    fun getPackageName(): String = context.packageName
    fun getVersionName(): String = packageInfo.versionName.orEmpty()
    fun appVersion(): String? = getVersionName()
    fun installTime(): Long = packageInfo.firstInstallTime

    /** Settings.Secure.ANDROID_ID; also sent as machine id and hardware id. */
    fun deviceId(): String = DeviceIdHelper.getAndroidId(context).orEmpty()
    fun getMachineId(): String? = deviceId()
    fun getHardwareId(): String? = deviceId()

    /** Upper-case country code of the SIM, else of the network, else of the locale. */
    fun getCountryCode(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val iso = tm?.simCountryIso.takeUnless { it.isNullOrEmpty() } ?: tm?.networkCountryIso
        return (iso.takeUnless { it.isNullOrEmpty() } ?: Locale.getDefault().country).uppercase(Locale.ROOT)
    }
    fun country(activity: Activity?): String = getCountryCode(activity ?: context).orEmpty()
    fun getDivision(context: Context): String? = getCountryCode(context)
    fun getDivisionCode(): Any = country(null)

    /** Address of the selected node. */
    fun serverIp(): String = AppSessionStore.selectedNode?.locationIp.orEmpty()

    /** This device's IPv4 address. */
    fun getIp(): Any? = de.blinkt.openvpn.core.NetworkUtils.getLocalIpAddress(context)
}
