/*
 * Hosts the VPN start button and mirrors VPN state into it. When inflated, it syncs with the
 * current VpnManager state, registers state and byte-count callbacks, and binds VpnManager to the
 * host Activity. Every state change flows through applyState: it updates VpnManager.connected and
 * type, redraws the button and the finger and empty hints, then runs side effects. On connect it
 * caches report ads and opens the report page when both ads finish or after ten seconds, whichever
 * comes first.
 */
package com.brarelor.vpn.manager.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.brarelor.vpn.manager.activity.ReportActivity
import com.brarelor.vpn.manager.bean.NodeItemBean
import kotlinx.coroutines.MainScope
import unnamed.AdCacheManager
import unnamed.AdLogger
import unnamed.AppSessionStore
import unnamed.EventManager
import unnamed.ToastUtils
import unnamed.TrackEvent
import unnamed.ViewStartVpnBinding
import unnamed.VpnManager

class StartVPNView : ConstraintLayout {
    private lateinit var binding: ViewStartVpnBinding

    private fun initBinding(context: Context?, attrs: AttributeSet?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding is assigned before bindClicks and setupVpnCallbacks because both reach
        // widgets through it, and the first state sync redraws the button at once.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_start_vpn, this, true)

        // 设置点击监听器
        bindClicks()
        setupVpnCallbacks()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context, attrs)
    }

    constructor(context: Context) : super(context) {
        initBinding(context, null)
    }

    val scope = MainScope()

    /**
     * 字节统计回调
     */
    private var byteCountListener: ((Long, Long, Long, Long) -> Unit)? = null
    private fun bindClicks() {
        // VpnManager receives the click even with no selected node; in that case the current node
        // list is also tracked.
        binding.vpnButton.setOnClick {
            val node = AppSessionStore.selectedNode
            VpnManager.onStartClick(node)
            if (node == null) {
                EventManager.track(
                    TrackEvent.TRACK_CLICK_START_SERVER,
                    "serverList:${AppSessionStore.nodeList}"
                )
            }
        }
    }


    /**
     * 设置vpn回调
     */
    private fun setupVpnCallbacks() {
        // A null current type falls back to TYPE_UNCONNECT. When the passed type equals
        // VpnManager.type, applyState only redraws, so this first sync triggers no side effects.
        updateState(VpnManager.type ?: VpnManager.TYPE_UNCONNECT, false)
        VpnManager.setStateCallback { state, origin ->
            updateStateWithOrigin(state, origin)
        }
        // The counters are forwarded to byteCountListener and dropped while it is null.
        VpnManager.setByteCountCallback { upload, download, uploadThroughput, downloadThroughput ->
            byteCountListener?.invoke(
                upload,
                download,
                uploadThroughput,
                downloadThroughput
            )
        }
        // The cast throws if the view's context is not an Activity, so the view must be inflated
        // with an Activity context.
        VpnManager.bindToActivity(context as Activity)
    }

    fun selectNode(bean: NodeItemBean?, origin: String) {
        // The resulting state comes back through the state callback, not through a return value.
        VpnManager.reconnect(bean, origin)
    }

    private fun updateStateWithOrigin(type: String?, origin: String?) {
        // States pushed by VpnManager are treated as click-started and carry their origin into
        // handleState.
        applyState(type, true, origin)
    }

    fun updateState(type: String?, clickStart: Boolean) {
        applyState(type, clickStart, origin = "")
    }


    private fun applyState(type: String?, clickStart: Boolean, origin: String?) {

        // The connected flag is refreshed on every call, even when the type is unchanged.
        VpnManager.connected = type == VpnManager.TYPE_CONNECTED
        // A repeated state only redraws, so side effects such as the failure toast run only when
        // the state changes.
        if (VpnManager.type == type) {
            AdLogger.d("LINKTAG_TAG", "两次状态一致 type:$type，不用更新逻辑")
            setUIChange(type)
            return
        } else if (type != VpnManager.TYPE_CONNECTED) {
            // toString turns a null type into the string "null".
            VpnManager.type = type.toString()
        }
        setUIChange(VpnManager.type)
        handleState(type, clickStart, origin)
    }

    /**
     *  更新UI为统一的入口
     */
    private fun setUIChange(type: String?) {
        binding.vpnButton.setState(type)
        setFingerAndEmptyState(type)
    }

    /**
     * 设置finger和emptyView的状态
     */
    private fun setFingerAndEmptyState(state: String?) {
        // States not listed here leave both views as they were.
        when (state) {
            VpnManager.TYPE_UNCONNECT, VpnManager.TYPE_UN_PERMISSION, VpnManager.TYPE_FAILED -> {
                binding.ivFinger.visibility = View.VISIBLE
                binding.emptyView.visibility = View.VISIBLE
            }

            VpnManager.TYPE_RUNNING, VpnManager.TYPE_PRE_RUNNING -> {
                binding.ivFinger.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            }

            VpnManager.TYPE_CONNECTED -> {
                binding.ivFinger.visibility = View.GONE
                binding.emptyView.visibility = View.GONE
            }
        }
    }


    private fun handleState(type: String?, clickStart: Boolean, origin: String?) {
        AdLogger.e("LINKTAG_TAG_CONNECT", "根据状态处理逻辑：type:$type")
        when (type) {
            VpnManager.TYPE_FAILED -> {
                ToastUtils.show("Timed out,maybe you can try to relink")
                EventManager.uploadConnectState("3", origin)
            }

            VpnManager.TYPE_CONNECTED -> {
                // The ad callback and the timer share this flag, and whichever fires first clears
                // it, so startWithState runs once.
                var isJump = true
                val cacheStartTime = System.currentTimeMillis()
                AdLogger.i("LINKTAG_TAG_AD", "连接成功,开始缓存广告")
                loadAdThen {
                    AdLogger.d("LINKTAG_TAG_AD", "缓存原生和插页成功 $isJump")
                    EventManager.track(
                        TrackEvent.TRACK_CACHE_AD,
                        "缓存广告的时间为:" + (System.currentTimeMillis() - cacheStartTime)
                    )
                    if (isJump) {
                        isJump = false
                        startWithState(type)
                    }
                }
                postDelayed({
                    AdLogger.d("LINKTAG_TAG_AD", "10秒时间到了 $isJump")
                    if (isJump) {
                        isJump = false
                        startWithState(type)
                        EventManager.track(TrackEvent.TRACK_POST_DELAY, "10秒时间到了")
                    }
                }, 10 * 1000)
                // Measures the time from VpnManager.startTime to handling of the connected state.
                EventManager.track(
                    TrackEvent.TRACK_CONNECT_TIME,
                    "连接成功时间:" + (System.currentTimeMillis() - VpnManager.startTime)
                )
            }

            VpnManager.TYPE_UN_PERMISSION -> EventManager.track(TrackEvent.TRACK_UN_PERMISSION)
            VpnManager.TYPE_SURE_PERMISSION -> {
                VpnManager.startAuthTimeout()
            }
        }
    }

    /**
     * 连接成功后更新状态，1s后打开报告页
     */
    private fun startWithState(type: String?) {
        setUIChange(type)
        EventManager.trackStep("1")
        // From here on VpnManager.type is TYPE_CONNECTED, so further connected events take the
        // redraw-only branch in applyState.
        VpnManager.type = type

        // The report opens 1000 ms later with TYPE_CONNECT_SUCCESS, which makes ReportInfoView
        // start its per-second timer.
        postDelayed({ ReportActivity.start(context, ReportActivity.TYPE_CONNECT_SUCCESS) }, 1000)
    }

    /**
     * 加载原生广告和插页广告，两者都完成后回调
     */
    private fun loadAdThen(callback: () -> Unit) {
        // callback fires when both flags are true. If both ads are ready or disabled, the native
        // branch only sets its flag, and the interstitial branch then calls back once,
        // synchronously. If only the native ad must be cached, its callback later sees
        // interstitialLoaded true and calls back.
        var nativeLoaded = false
        var interstitialLoaded = false

        if (!AdCacheManager.isNativeReady && AdCacheManager.isReportNativeEnabled()) {
            AdLogger.e("LINKTAG_TAG_AD", "没有已经连接的原生广告")
            AdCacheManager.cacheNativeAd("report_native") {
                nativeLoaded = true
                if (interstitialLoaded) callback()
            }
        } else {
            nativeLoaded = true
            if (interstitialLoaded) callback()
        }

        if (!AdCacheManager.isInterstitialReady && AdCacheManager.isReportInterstitialEnabled()) {
            AdLogger.e("LINKTAG_TAG_AD", "没有已经连接的插页广告")
            AdCacheManager.cacheInterstitialAd("report_interstitial") {
                interstitialLoaded = true
                if (nativeLoaded) callback()
            }
        } else {
            interstitialLoaded = true
            if (nativeLoaded) callback()
        }
    }

}
