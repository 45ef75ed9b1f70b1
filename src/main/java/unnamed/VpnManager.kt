/*
 * Runs a VPN connection through a bound OpenVPN API service. bindToActivity registers this object
 * for status and byte-count updates and binds the service. When the service connects, the
 * connection handler allows this app and launches OpenVPN. A start click checks the country, the
 * network and the node, then either reuses a cached auth string or fetches one in a coroutine
 * before calling startVPN. OpenVPN status strings are mapped to the TYPE_ values and passed to the
 * state callback. One shared Handler times two runnables: an auth timeout that is cleared on
 * connect or error, and an auto-disconnect that is armed on connect and cleared on stop or
 * reconnect.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast

import com.linkword.manager.R
import com.brarelor.vpn.manager.activity.ReportActivity
import com.brarelor.vpn.manager.bean.GetNodeAuthResultBean
import com.brarelor.vpn.manager.bean.GetPublicInfoBean
import com.brarelor.vpn.manager.bean.NodeItemBean

import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.api.ExternalAppDatabase
import de.blinkt.openvpn.api.ExternalOpenVPNService
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.MyApplication
import de.blinkt.openvpn.core.VPNLaunchHelper
import de.blinkt.openvpn.core.VpnStatus

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import java.util.Locale

@SuppressLint("StaticFieldLeak")
object VpnManager : VpnStatus.StateListener, VpnStatus.ByteCountListener {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; the ?. calls then do
     * nothing, but handleAuthResponse needs it set.
     */
    var service: IOpenVPNAPIService? = null
    /**
     * Set only by bindToActivity, which must run before any start, stop or dialog, because those
     * read it without a check.
     */
    private lateinit var activity: Activity
    /**
     * Rewritten on every updateState call and true only for "CONNECTED"; onStartClick uses it to
     * choose between stopping and starting.
     */
    var connected = false
    var startTime: Long = 0
    var connectTime: Long = 0

    /**
     * No method here assigns it. mapStatusToType and isActive compare it with the TYPE_ values, so
     * callers should compare against these constants, not literals.
     */
    var type: String? = ""

    /**
     * These are the states the state callback receives.
     */
    val TYPE_UNCONNECT: String = "TYPE_UNCONNECT"
    val TYPE_PRE_RUNNING: String = "TYPE_PRE_RUNNING"
    val TYPE_RUNNING: String = "TYPE_RUNNING"
    val TYPE_CONNECTED: String = "TYPE_CONNECTED"
    val TYPE_UN_PERMISSION: String = "TYPE_UN_PERMISSION"
    val TYPE_SURE_PERMISSION: String = "TYPE_SURE_PREMISSION"
    val TYPE_FAILED: String = "TYPE_FAILED"

    /**
     * Receives total bytes in, total bytes out, and the change in each since the last report.
     */
    private var byteCountCallback: ((Long, Long, Long, Long) -> Unit)? = null
    private var stateCallback: ((String, String?) -> Unit)? = null

    /**
     * The no-argument Handler uses the looper of the thread that first initializes this object, so
     * both runnables run on that thread.
     */
    private val handler: Handler = Handler()


    /**
     * Runs the callback on the caller's thread; only updateState moves it to the UI thread.
     */
    private fun notifyState(state: String, logmessage: String? = "") {
        stateCallback?.invoke(state, logmessage)
    }

    // auto-disconnect after the configured online time and close an open report screen
    private val disconnectRunnable = Runnable {
        service?.disconnect()
        (MyApplication.activityTracker.liveActivities().filter {
            it::class.simpleName == ReportActivity::class.simpleName
        }.getOrNull(0) as? ReportActivity)?.finish()
    }

    /**
     * Posted by startAuthTimeout; unless a CONNECTED report removes it first, it disconnects and
     * reports TYPE_FAILED.
     */
    private val authTimeoutRunnable = Runnable { disconnectWithError("60 timeout") }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The app is added to the allow list, then OpenVPN is launched with an empty-named
            // profile as soon as the API is bound, before any auth string exists.
            this@VpnManager.service = IOpenVPNAPIService.Stub.asInterface(service)
            addAppToVpnAllowList()
            val conf = VpnProfile("")
            VPNLaunchHelper.startOpenVpn(conf, activity)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Later disconnect calls become no-ops until the service is bound again.
            service = null
        }

        fun addAppToVpnAllowList() {
            val allowAppPackage: String = activity.packageName
            val mExternalAppDatabase = ExternalAppDatabase(activity)
            mExternalAppDatabase.addApp(allowAppPackage)
        }
    }
    override fun setConnectedVPN(uuid: String?) {}

    override fun updateByteCount(
        `in`: Long,
        out: Long,
        diffIn: Long,
        diffOut: Long
    ) {
        // Totals are forwarded on the UI thread, and only once an activity has been bound.
        if (::activity.isInitialized) {
            activity.runOnUiThread { byteCountCallback?.invoke(`in`, out, diffIn, diffOut) }
        }
    }

    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        Intent: Intent?
    ) {
        AdLogger.e("LINKTAG_TAG_CONNECT", "state:$state,logmessage:$logmessage")
        this.connected = state == "CONNECTED"
        // Example: autoUnlinkMinute 1.5 gives 1.5*60*1000 = 90,000 ms before auto-disconnect; with
        // no public info the default of 60 gives 3,600,000 ms.
        if (state == "CONNECTED") {
            connectTime = System.currentTimeMillis()
            val unLinkMinute = AppSessionStore.publicInfo?.autoUnlinkMinute ?: 60.0
            handler.postDelayed(disconnectRunnable, (unLinkMinute * 60 * 1000).toLong())
            handler.removeCallbacks(authTimeoutRunnable)
        }
        if (::activity.isInitialized) {
            activity.runOnUiThread {
                // The raw OpenVPN state is mapped, using the current type, on the UI thread before
                // it is delivered.
                notifyState(mapStatusToType(state), logmessage)
            }
        }
    }

    /**
     * Shown only when the ads are not all loaded; its close button stops the VPN through stopVpn.
     */
    private fun showDisconnectDialog() {
        val selectBean = AppSessionStore.selectedNode
        val dialog = DisconnectDialog(activity)
        dialog.setCasualTitle(selectBean?.casualEnTitle ?: "")
        dialog.setNodeTitle(selectBean?.nodeTitle?.en ?: "")
        dialog.setCloseText(activity.getString(R.string.str_close_text2))
        dialog.setOnCloseClickListener { stopVpn() }
        dialog.show()
    }

    private fun showDisallowDialog() {
        DisallowCountryDialog(activity).show()
    }

    private fun handleAuthResponse(
        authStr: String?,
        currentBean: NodeItemBean,
        totalData: GetNodeAuthResultBean?,
        logMessage: String = ""
    ) {
        // The literal "NULL" counts as empty: the cached key is cleared and the failure carries a
        // diagnostic string with the node, request data and token.
        if (authStr.isNullOrEmpty() || authStr == "NULL") {
            AppSessionStore.currentKey = ""
            AppSessionStore.lastUpdateTime = System.currentTimeMillis()
            val authToken = AppSessionStore.token
            disconnectWithError(
                "server auth str is null,authStr:" + authStr + ",choose server:" + currentBean +
                        ",request info：" + totalData + ",token:" + authToken + ",timeout:" + AppSessionStore.isTokenInvalid() + " " + logMessage
            )
        } else {
            AdLogger.e("LINKTAG_TAG_GET_AUTH_STR", "服务器获取的Ip" + AppInfo.getIp())
            // Storing the key and its time lets a start within 30 minutes skip the request.
            AppSessionStore.currentKey = authStr
            AppSessionStore.lastUpdateTime = System.currentTimeMillis()
            service!!.startVPN(authStr)
            AdLogger.d("totalData:$totalData")
        }
    }

    fun onStartClick(
        bean: NodeItemBean?
    ) {
        // While connected, a click stops the VPN. Otherwise it starts one, unless a start is
        // already pre-running or running.
        if (connected) {
            EventManager.track(TrackEvent.TRACK_CLICK_STOP_VPN)
            if (AdCacheManager.isAllLoaded()) {
                stopVpn()
            } else {
                showDisconnectDialog()
                // The completion callback is empty; the dialog alone decides when to stop.
                AdCacheManager.cacheBothAds("report_interstitial", "report_native") {
                }
            }
        } else {
            if (!isActive()) {
                EventManager.track(TrackEvent.TRACK_CLICK_START_VPN)
                startVpn(bean, false, "click start vpn button")
            }
        }
    }

    /**
     * Order matters: the country check, network check and node choice can each end the start with
     * TYPE_UNCONNECT before any timeout is armed.
     */
    private fun startVpn(
        originBean: NodeItemBean?,
        changerServer: Boolean,
        connectFrom: String
    ) {
        startTime = System.currentTimeMillis()
        val mBeanData = AppSessionStore.publicInfo
        if (isCountryBlocked(mBeanData)) return
        if (!NetworkUtils.isConnected(activity) || !NetworkUtils.isAvailable(activity)) {
            Toast.makeText(activity, "Network disconnected. Please check your network!", Toast.LENGTH_SHORT).show()
            notifyState(TYPE_UNCONNECT)
            EventManager.uploadConnectState("3", "network is not available")
            return
        }
        // With no node given, the list is refreshed and its first entry is used; an empty or null
        // list leads to the "choose a server" toast.
        val currentBean: NodeItemBean? = originBean ?: run {
            AppSessionStore.refreshNodeList("VPNManager")
            val list = AppSessionStore.nodeList
            when {
                list.isNullOrEmpty() -> {
                    EventManager.track(
                        TrackEvent.TRACK_SERVER_LIST, "做了兼容," + AppSessionStore.nodeList
                    )
                    null
                }

                else -> list[0]
            }
        }
        if (currentBean == null) {
            Toast.makeText(
                activity,
                "Please choose a server and try again",
                Toast.LENGTH_SHORT
            ).show()
            notifyState(TYPE_UNCONNECT)
            EventManager.uploadConnectState("3", "$connectFrom,choose server is null")
            return
        }
        // The auth timeout is armed only when the policy allows it, and before TYPE_PRE_RUNNING is
        // sent.
        if (AuthTimeoutPolicy.isEnabled(activity)){
            startAuthTimeout()
        }
        notifyState(TYPE_PRE_RUNNING)
        // a cached auth string is reused for up to 30 minutes
        val isTokenValid =
            System.currentTimeMillis() - AppSessionStore.lastUpdateTime < 30 * 60 * 1000
        // A server change, as in reconnect, always fetches a new auth string, even if the cached
        // one is still fresh.
        if (changerServer || TextUtils.isEmpty(AppSessionStore.currentKey) || AppSessionStore.currentKey == "NULL" || !isTokenValid) {
            AdLogger.e("LINKTAG_TAG_GET_AUTH_STR", "需要请求授权文件")
            // MainScope runs on the main dispatcher, so handleAuthResponse runs on the main
            // thread; each request gets a new scope, and nothing here cancels it.
            MainScope().launch {
                val result =
                    RetrofitHelper.requestAuthInfo(ParamBuilder.buildPackingParams(currentBean))
                val authResult = result.first
                val totalData = result.second
                val logMessage = result.third
                handleAuthResponse(authResult?.customInfo, currentBean, totalData, logMessage)
            }
        } else {
            AdLogger.e("LINKTAG_TAG_GET_AUTH_STR", "不需要请求授权文件:${AppSessionStore.currentKey}")
            // The cached path passes a placeholder result bean, which appears only in the log.
            handleAuthResponse(
                AppSessionStore.currentKey,
                currentBean,
                GetNodeAuthResultBean(null, "no request auth", 0)
            )

        }
    }

    /**
     * Each call replaces the stored activity and registers both listeners.
     */
    fun bindToActivity(act: Activity) {
        this.activity = act
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        val intent = Intent(this.activity, ExternalOpenVPNService::class.java)
        // Binding delivers the API through onServiceConnected. Starting the service as well keeps
        // it running after this binding ends. The application context holds the binding, so a
        // screen that is recreated and binds again leaves no binding behind.
        this.activity.applicationContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)
        this.activity.startService(Intent(this.activity, ExternalOpenVPNService::class.java))
    }

    /**
     * The auto-disconnect timer is cleared and startVpn is told the server changed, so a new auth
     * string is always fetched.
     */
    fun reconnect(
        bean: NodeItemBean?,
        origin: String
    ) {
        notifyState(TYPE_PRE_RUNNING)
        service?.disconnect()
        handler.removeCallbacks(disconnectRunnable)
        startVpn(bean, true, origin)
    }

    /**
     * Only the auth timeout is cleared here; a pending auto-disconnect stays posted.
     */
    fun disconnectWithError(reason: String) {
        service?.disconnect()
        notifyState(TYPE_FAILED, reason)
        handler.removeCallbacks(authTimeoutRunnable)
    }

    /**
     * After disconnecting, the report screen opens with the stop type and state "4" is uploaded.
     */
    fun stopVpn() {
        service?.disconnect()
        handler.removeCallbacks(disconnectRunnable)
        notifyState(TYPE_UNCONNECT)
        ReportActivity.start(activity, ReportActivity.TYPE_STOP_CONNECT)
        EventManager.uploadConnectState("4")
    }

    fun isCountryBlocked(mBeanData: GetPublicInfoBean.DataDTO?): Boolean {
        val userCountryCode = AppInfo.getCountryCode(AppGlobals.getContext())
        // This is a case-insensitive substring match against the whole list string. Locale.ROOT
        // keeps the upper-casing independent of the device language. An unknown country blocks
        // nothing.
        if (!userCountryCode.isNullOrEmpty() && mBeanData?.incapacitateCountries.orEmpty().uppercase(Locale.ROOT)
                .contains(userCountryCode.uppercase(Locale.ROOT))
        ) {
            // When blocked, the dialog, TYPE_UNCONNECT, a tracking event and state "3" all happen
            // before returning true.
            showDisallowDialog()
            notifyState(TYPE_UNCONNECT)
            EventManager.track(TrackEvent.TRACK_IN_DISALLOW_COUNTRY)
            EventManager.uploadConnectState("3", "disallow country")
            return true
        }
        return false
    }

    fun startAuthTimeout() {
        // The timeout is in seconds: a value of 45 gives 45,000 ms, and the default of 30 gives
        // 30,000 ms.
        val timeout = (AppSessionStore.publicInfo?.timeout ?: 30) * 1000
        AdLogger.e("LINKTAG_TAG_TIME_OUT", "timeout:$timeout")
        handler.postDelayed(authTimeoutRunnable, timeout.toLong())
    }

    fun mapStatusToType(state: String?): String {
        AdLogger.e("LINKTAG_TAG_TYPE", "type:$state,mType:$type")
        // Branch order matters: "NOPROCESS" becomes TYPE_FAILED while running, stays
        // TYPE_PRE_RUNNING while pre-running, and otherwise becomes TYPE_UNCONNECT. A null or
        // unlisted state maps to TYPE_RUNNING.
        return when {
            type == TYPE_RUNNING && state == "NOPROCESS" -> TYPE_FAILED
            type == TYPE_PRE_RUNNING && state == "NOPROCESS" -> TYPE_PRE_RUNNING
            state == "USER_VPN_PERMISSION_SURE" -> TYPE_SURE_PERMISSION
            state == "NOPROCESS" -> TYPE_UNCONNECT
            state == "CONNECTED" -> TYPE_CONNECTED
            state == "USER_VPN_PERMISSION_CANCELLED" -> TYPE_UN_PERMISSION
            else -> TYPE_RUNNING
        }
    }

    /**
     * True from TYPE_PRE_RUNNING until type moves to another value; it blocks repeated start
     * clicks.
     */
    fun isActive(): Boolean = type == TYPE_RUNNING || type == TYPE_PRE_RUNNING


    /**
     * Both setters return this so calls can be chained; only the byte-count callback can be
     * cleared with null.
     */
    fun setByteCountCallback(call: ((Long, Long, Long, Long) -> Unit)?): VpnManager {
        byteCountCallback = call
        return this
    }

    fun setStateCallback(call: (String, String?) -> Unit): VpnManager {
        stateCallback = call
        return this
    }
}
