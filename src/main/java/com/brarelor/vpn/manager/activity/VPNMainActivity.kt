/*
 * Home screen that shows the selected VPN node, picks a first node on entry when none is selected,
 * and reacts when its view model reports a new selection. Selections from updateSelectedNode go to
 * onUpdateSelectedNode, which either applies them at once through updateNode or first asks through
 * showConnectDialog. After startup, the selection reaches AppSessionStore, the location view and
 * the connect button only through updateNode. On each resume it uses the tracker's previous
 * activity name to decide which native and interstitial ads to request.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.linkword.manager.R
import com.brarelor.vpn.manager.bean.NodeItemBean
import de.blinkt.openvpn.core.MyApplication
import unnamed.AdCacheManager
import unnamed.AdLogger
import unnamed.AppSessionStore
import unnamed.EventManager
import unnamed.NodeDialog
import unnamed.TrackEvent
import unnamed.VpnMainBinding
import unnamed.VpnMainViewModel
import unnamed.VpnManager
import unnamed.ViewModelRegistry

class VPNMainActivity :
    BaseViewModelActivity<VpnMainBinding, VpnMainViewModel>(
        R.layout.activity_vpnmain,
        VpnMainViewModel::class.java
    ) {
    /**
     * Launch source read from the KEY_ORIGIN extra in initParams. It is empty when the extra is
     * absent, and dealWithOrigin compares it with the companion keys.
     */
    var origin: String? = ""
    /**
     * These simple class names are compared with the tracker's previous activity name in
     * showPageAd to choose an interstitial slot.
     */
    val mapClassName: String = MapActivity::class.java.simpleName
    val reportClassName = ReportActivity::class.java.simpleName
    val welcomeClassName: String = WelcomeActivity::class.java.simpleName
    val chooseLocationClassName: String = ChooseLocationActivity::class.java.simpleName

    override fun initData() {
        super.initData()

        ViewModelRegistry.register("KEY_VPN_HOME", viewModel)

        // Every selection the view model emits goes through onUpdateSelectedNode, which may ask
        // the user before applying it.
        viewModel.updateSelectedNode.observe(this) {
            onUpdateSelectedNode(it)
        }
        // This runs only when no node is selected yet. A missing or empty node list is logged and
        // refreshed, after the null selection itself has been logged.
        if (AppSessionStore.selectedNode == null) {
            EventManager.track(TrackEvent.TRACK_MAIN_EMPTY_SERVER_LIST, "selectNode == null")
            if (AppSessionStore.nodeList != null) {
                val serverList = AppSessionStore.nodeList!!
                if (serverList.isEmpty()) {
                    EventManager.track(TrackEvent.TRACK_MAIN_EMPTY_SERVER_LIST, "serverList == null")
                    AppSessionStore.refreshNodeList("VPNMainActivity")
                }
            } else {
                EventManager.track(TrackEvent.TRACK_MAIN_EMPTY_SERVER_LIST, "serverList == null")
                AppSessionStore.refreshNodeList("VPNMainActivity")
            }


            // The list is read again after any refresh, so the first node is picked only if
            // nodeList holds at least one entry at this point. Otherwise selectedNode stays null
            // and the location view below receives null.
            if ((AppSessionStore.nodeList?.size
                    ?: 0) > 0
            ) {
                val selectNode = AppSessionStore.nodeList!![0]
                AppSessionStore.setSelectedNode(selectNode)
            }
        }



        binding.locationView.setLocation(AppSessionStore.selectedNode)
        dealWithOrigin()
    }

    override fun initParams() {
        super.initParams()
        // When the extra is missing, origin becomes an empty string, which matches none of the
        // origin keys.
        origin = if (intent.hasExtra("KEY_ORIGIN")) intent.getStringExtra("KEY_ORIGIN") else ""
    }

    override fun initListener() {
        AdLogger.i("进入首页")
        binding.titleBar.setOnLeftImageClick {
            openMenu(it)
        }

        binding.titleBar.setOnRightImageClick {
            openMap(it)
        }

        binding.locationView.setClickListener {
            onChooseLocationClick(it)
        }
    }

    /**
     * Back presses return true, so the key is consumed and the screen stays open. Other keys get
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // 每次恢复时显示原生广告
        showResumeAd()
        // The native slot is handled before the interstitial choice, and both run on every resume,
        // not only on first creation.
        showPageAd()
    }


    fun showPageAd() {
        val previousActivityName: String = MyApplication.activityTracker.previousActivityName()

        // Branches are checked in order and the first match wins, so at most one interstitial is
        // requested per resume. For example, returning from ChooseLocationActivity with server
        // interstitials disabled shows none, because the later branches need a different previous
        // screen.
        if (previousActivityName == chooseLocationClassName && AdCacheManager.isServerInterstitialEnabled()) {
            // 显示服务器页面插屏广告
            AdCacheManager.showInterstitialAd(this, "server_interstitial")

        } else if (previousActivityName == welcomeClassName && AdCacheManager.isStartInterstitialEnabled()) {
            // 显示启动插屏广告
            AdCacheManager.showInterstitialAd(this, "start_interstitial")

        } else if (previousActivityName == mapClassName && AdCacheManager.isMapInterstitialEnabled()) {
            // 显示地图页插屏广告
            AdCacheManager.showInterstitialAd(this, "map_interstitial")

        } else if (previousActivityName == reportClassName && AdCacheManager.isReportBackInterstitialEnabled()) {
            // 显示报告页返回插屏广告
            AdCacheManager.showInterstitialAd(this, "report_back_interstitial")

        }
    }

    /**
     * 根据来源执行埋点
     */
    private fun dealWithOrigin() {
        // Only the two privacy origins are tracked. Any other origin, including an empty one,
        // records nothing.
        if (clickPrivacyKey == origin) {
            EventManager.track(TrackEvent.TRACK_IN_MAIN_FROM_CLICK_PRIVACY)
        } else if (onShowPrivacyKey == origin) {
            EventManager.track(TrackEvent.TRACK_IN_MAIN_FROM_NO_SHOW_PRIVACY)
        }
    }

    /**
     * 恢复时显示原生广告
     */
    private fun showResumeAd() {
        // INVISIBLE keeps the ad slot's space in the layout when the home native ad is disabled.
        binding.adView.visibility = if (AdCacheManager.isHomeNativeEnabled()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }


        val previousActivityName: String = MyApplication.activityTracker.previousActivityName()

        AdLogger.d(
            "LINKTAG_TAG_AD",
            "首页显示原生广告,广告是否展示:" + AdCacheManager.isHomeNativeEnabled() + ",上一个页面：" + previousActivityName
        )
        // Even when the slot is visible, no native ad is requested when returning from a screen
        // named AdActivity.
        if (AdCacheManager.isHomeNativeEnabled() && previousActivityName != "AdActivity") {
            val success = AdCacheManager.showNativeAdView(
                binding.adView,
                "home_native"
            )
            AdLogger.d("LINKTAG_TAG_AD", "首页显示原生广告,广告是否展示成功：$success")
        }
    }

    /**
     * 节点被选中：根据广告状态弹出连接弹窗或直接更新节点
     */
    private fun onUpdateSelectedNode(node: NodeItemBean?) {
        // Branch order matters. With server interstitials enabled and the interstitial condition
        // met, the dialog is always shown, even if isAllLoaded would also hold.
        if (AdCacheManager.isServerInterstitialEnabled() && AdCacheManager.isInterstitialLoaded()) {
            showConnectDialog(node)
        } else if (AdCacheManager.isAllLoaded()) {
            // Example: server interstitials are disabled but isAllLoaded is true, so the node is
            // applied at once with no dialog.
            updateNode(node, "auto disconnect auto connect")
        } else {
            // Otherwise the user is asked first, and report ads are requested in the background
            // with an empty completion callback.
            showConnectDialog(node)
            // 预加载广告
            AdCacheManager.cacheBothAds(
                "report_interstitial",
                "report_native"
            ) {}
        }
    }

    /**
     * 打开菜单
     */
    private fun openMenu(view: View?) {
        MenuActivity.start(context)
        EventManager.track(
            TrackEvent.TRACK_CLICK_MENU,
            "连接状态:" + VpnManager.connected
        )
    }

    /**
     * 打开地图页
     */
    private fun openMap(view: View?) {
        MapActivity.start(context, MapActivity.ORIGIN_TOP)
    }

    /**
     * 点击选择服务器
     */
    private fun onChooseLocationClick(view: View?) {

        AdLogger.d(
            "LINKTAG_TAG_CLICK",
            "mType：${VpnManager.type} VPNManager.isRunning():${VpnManager.isActive()}"
        )
        // While VpnManager is active, the location picker is refused with a toast.
        if (VpnManager.isActive()) {
            Toast.makeText(this, "Connecting! please try again later", Toast.LENGTH_SHORT).show()
            return
        }

        // 启动选择服务器页面
        val selectNode = AppSessionStore.selectedNode
        // If nothing is selected, toString on the null id passes the text null to the picker.
        ChooseLocationActivity.start(this, selectNode?.testamentNo.toString())

    }

    /**
     * 根据连接状态显示连接或断开弹窗
     *
     * @param node 节点数据
     */
    fun showConnectDialog(node: NodeItemBean?) {
        // A dialog appears only in the unconnected and connected states. For any other type,
        // nothing is shown and the node is not applied.
        if (VpnManager.type == VpnManager.TYPE_UNCONNECT) {
            //未连接
            val nodeDialog = NodeDialog(this)
            nodeDialog.setTitle(
                node?.casualEnTitle ?: ""
            )
            nodeDialog.setSubtitle(
                node?.nodeTitle?.en ?: ""
            )
            nodeDialog.setButtonText(getString(R.string.str_open_text))
            nodeDialog.setOnButtonClick { connect(node) }
            nodeDialog.show()
        } else if (VpnManager.type == VpnManager.TYPE_CONNECTED) {
            //已连接
            val nodeDialog = NodeDialog(this)
            nodeDialog.setTitle(
                node?.casualEnTitle ?: ""
            )
            nodeDialog.setSubtitle(
                node?.nodeTitle?.en ?: ""
            )
            // The two branches differ only in button text and in the tag that connect or
            // disconnect passes to updateNode.
            nodeDialog.setButtonText(getString(R.string.str_close_text))
            nodeDialog.setOnButtonClick { disconnect(node) }
            nodeDialog.show()
        }
    }

    /**
     * 连接节点
     */
    private fun connect(node: NodeItemBean?) {
        updateNode(node, "show connect dialog")
    }

    /**
     * 断开节点连接
     */
    private fun disconnect(node: NodeItemBean?) {
        updateNode(node, "show dis-connect dialog")
    }

    /**
     * 更新节点
     */
    private fun updateNode(bean: NodeItemBean?, from: String) {
        // The node is stored first, then the location view is refreshed and the node is handed to
        // the connect button with the from tag. A null bean is still stored and passed on, and it
        // is only tracked afterwards.
        AppSessionStore.setSelectedNode(bean)
        binding.locationView.setLocation(bean)
        binding.connectButton.selectNode(bean, from)

        if (bean == null) {
            EventManager.track(TrackEvent.TRACK_SELECT_DATA, "选择数据为空：$from")
        }
    }

    companion object {
        /**
         * 来源：广告缓存成功
         */
        val cacheAdSuccessKey: String = "JUMP_CACHE_AD_SUCCESS"

        /**
         * 来源：点击隐私协议
         */
        val clickPrivacyKey: String = "JUMP_CLICK_PRIVACY"

        /**
         * 来源：显示隐私协议
         */
        val onShowPrivacyKey: String = "JUMP_ON_SHOW_PRIVACY"

        /**
         * 来源：延时跳转
         */
        val postDelayKey: String = "JUMP_POST_DELAY"

        /**
         * 启动Activity的工具方法
         *
         * @param context Android上下文
         * @param from    启动来源标识
         */
        fun start(context: Context, from: String) {
            // The from value becomes the KEY_ORIGIN extra that initParams reads back into origin.
            val intent = Intent(context, VPNMainActivity::class.java)
            intent.putExtra("KEY_ORIGIN", from)
            context.startActivity(intent)
        }
    }
}
