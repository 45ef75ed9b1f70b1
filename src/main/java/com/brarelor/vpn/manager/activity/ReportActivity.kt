/*
 * Shows the result screen after a VPN connection succeeds or is stopped, with the kind of result
 * passed as a string extra. The companion's start puts the type under its key; initParams, and
 * onNewIntent when the activity is reused, read it into jumpType. jumpType then drives the toolbar
 * title, the info view, the bottom button and the tracked event. initData also shows an
 * interstitial and, when enabled, a native ad, and finishes any live ConnectFailedActivity. The
 * activity registers itself as a byte count listener in initData and unregisters in onDestroy,
 * while its callback does nothing.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.linkword.manager.R
import de.blinkt.openvpn.core.MyApplication
import de.blinkt.openvpn.core.VpnStatus
import unnamed.AdCacheManager
import unnamed.AppSessionStore
import unnamed.EventManager
import unnamed.ReportBinding
import unnamed.SettingsStore
import unnamed.TrackEvent
import unnamed.VpnManager

class ReportActivity : BaseActivity<ReportBinding>(R.layout.activity_report), VpnStatus.ByteCountListener {

    /**
     * Null until an extra is read; a null value or any value other than the two TYPE_ constants
     * leaves the title unchanged and tracks no event.
     */
    private var jumpType: String? = null

    override fun initData() {
        setTitleForType(jumpType)
        binding.statusView.setState(VpnManager.TYPE_CONNECTED)

        val node = AppSessionStore.selectedNode

        VpnStatus.addByteCountListener(this)
        binding.reportInfoView.setData(jumpType, node)

        AdCacheManager.showInterstitialAd(this, "report_interstitial")
        binding.reportAdView.visibility = if (AdCacheManager.isReportNativeEnabled()) View.VISIBLE else View.GONE
        if (AdCacheManager.isReportNativeEnabled()) {
            showReportAd()
        }

        // Close a still open connect failure screen once the report is shown
        val connectFailedActivity = MyApplication.activityTracker.liveActivities().firstOrNull {
            // Matched by simple class name, and only the first live instance found is finished.
            it.javaClass.simpleName == ConnectFailedActivity::class.java.simpleName
        }
        connectFailedActivity?.finish()
        trackResult()
    }

    override fun initParams() {
        super.initParams()
        if (intent.hasExtra(JUMP_TYPE)) {
            jumpType = intent.getStringExtra(JUMP_TYPE)
        }
    }

    override fun initListener() {
        super.initListener()
        if (SettingsStore.isAdEnabled()) {
            val info = AppSessionStore.publicInfo
            // Example: with ads enabled and isShowPinFen "1", the button shows after a successful
            // connect, but a TYPE_STOP_CONNECT report still hides it; every other path falls
            // through to GONE.
            if (info?.isShowPinFen == "1" && jumpType != TYPE_STOP_CONNECT) {
                binding.bottomButton.visibility = View.VISIBLE
                return
            }
        }
        binding.bottomButton.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        VpnStatus.removeByteCountListener(this)
        binding.reportInfoView.cancelScope()
    }

    override fun onNewIntent(intent: android.content.Intent?) {
        super.onNewIntent(intent)
        if (intent?.hasExtra(JUMP_TYPE) == true) {
            jumpType = intent.getStringExtra(JUMP_TYPE)
        }
        // A reused instance re-runs the whole setup with the new type, including the ad calls and
        // the tracked event.
        initData()
    }

    /**
     * Traffic updates are received while registered but ignored.
     */
    override fun updateByteCount(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) = Unit

    private fun loadReportAd() {
        AdCacheManager.showNativeAdView(binding.reportAdView, "report_native")
    }

    private fun showReportAd() {
        loadReportAd()
    }

    private fun trackResult() {
        when (jumpType) {
            TYPE_CONNECT_SUCCESS -> EventManager.track(TrackEvent.TRACK_IN_REPORT_SUCCESS)
            TYPE_STOP_CONNECT -> EventManager.track(TrackEvent.TRACK_IN_REPORT_FAILED)
        }
    }

    private fun setTitleForType(type: String?) {
        when (type) {
            TYPE_CONNECT_SUCCESS -> binding.toolbar.title = "Connection Report"
            TYPE_STOP_CONNECT -> binding.toolbar.title = "Break Report"
        }
    }

    companion object {
        private const val JUMP_TYPE: String = "JUMP_TYPE"

        const val TYPE_CONNECT_SUCCESS = "TYPE_CONNECT_SUCCESS"
        const val TYPE_STOP_CONNECT = "TYPE_STOP_CONNECT"

        fun start(context: Context, type: String) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(JUMP_TYPE, type)
            context.startActivity(intent)
        }
    }
}
