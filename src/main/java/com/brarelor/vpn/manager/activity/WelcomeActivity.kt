/*
 * Runs the splash screen: it restores cached settings, ad list and server nodes, starts background
 * refreshes of the token, config, ads, nodes and install info, preloads the start ads, then opens
 * the main screen. initData chooses the route. Because state is fixed at stateSkipPrivacy,
 * routeAfterSplash goes to jumpAfterDelay, which opens the main screen two seconds later. The
 * stateShowPrivacy branch instead waits in jumpWhenReady until both adCached and privacyAgreed are
 * true, with a 10-second fallback. Every path ends in jumpToMain, whose finishing flag lets only
 * the first caller navigate and finish.
 */
package com.brarelor.vpn.manager.activity

import android.text.TextUtils
import android.view.KeyEvent
import com.linkword.manager.R
import com.brarelor.vpn.manager.bean.NodeItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityWelcomeBinding
import unnamed.AdCacheManager
import unnamed.AdLogger
import unnamed.AppSessionStore
import unnamed.EventManager
import unnamed.ParamBuilder
import unnamed.PrivacyPolicyDialog
import unnamed.RetrofitHelper
import unnamed.SettingsStore
import unnamed.ToastUtils
import unnamed.TrackEvent

class WelcomeActivity: BaseActivity<ActivityWelcomeBinding>(R.layout.activity_welcome) {
    /**
     * Time of the privacy agreement, set by the dialog listener and privacyPolicyNext.
     * jumpWhenReady measures the elapsed wait from it, and it stays 0 if no agreement happened.
     */
    private var startTime: Long = 0
    /**
     * Set once by jumpToMain so that later timers or callbacks (the 2 s post, the 10 s fallback,
     * the ad-cache callback) cannot start the main screen twice.
     */
    private var finishing: Boolean = false
    /**
     * Baseline set in initListener; the tracked durations in the agree listener and jumpToMain are
     * measured from it.
     */
    var splashStartTime: Long = 0
    /**
     * Set only by the ad-cache callback; jumpWhenReady requires it alongside privacyAgreed.
     */
    var adCached = false
    private var privacyAgreed = false
    val stateShowPrivacy = 100    // 需要显示隐私政策
    val stateSkipPrivacy = 200     // 不需要显示隐私政策

    //1、如果需要显示隐私政策，而且没有同意派看隐私政策
    //2、如果需要显示隐私政策，而且已经同意隐私政策
    //3、如果不需要显示隐私政策
    val state = stateSkipPrivacy

    /**
     * Any state other than the two constants does nothing, so nothing would navigate.
     */
    private fun routeAfterSplash(origin: String) {
        when (state) {
            stateSkipPrivacy -> jumpAfterDelay(origin)
            stateShowPrivacy -> privacyPolicyNext(origin)
        }
    }

    private fun showPrivacyDialog() {
        // 显示隐私政策对话框
        val privacyDialog = PrivacyPolicyDialog(this)
        // startTime is stamped before routing, so the tracked value is the time from splash start
        // to the agree click.
        privacyDialog.setOnAgreeListener {
            startTime = System.currentTimeMillis()
            routeAfterSplash(VPNMainActivity.clickPrivacyKey)
            EventManager.track(TrackEvent.TRACK_CLICK_PRIVACY, "点击隐私政策的时间:${startTime - splashStartTime}")
        }
        privacyDialog.showDialog()
        EventManager.track(TrackEvent.TRACK_SHOW_PRIVACY)
    }

    override fun initData() {
        AdLogger.i("LINKTAG_TAG_LIFE_CYCLE", "WelcomeActivity initData")
        if (SettingsStore.needShowPrivacy()){
            showPrivacyDialog()
        }else{
            routeAfterSplash(VPNMainActivity.onShowPrivacyKey)
        }

        cachePublicInfo()
        getServerListAndRequestAuth()
        updateAppData()
        getAdListAndCacheAndJump()
    }

    /**
     * 拉取广告列表并预加载广告
     */
    private fun getAdListAndCacheAndJump() {
        // cacheAdList runs first so that AdCacheManager.adBeans is filled before chooseAdSlots and
        // cacheBothAds read it.
        scope.launch {
            cacheAdList()
            val startRequestTime = System.currentTimeMillis()
            val (nativeTag, interstitialTag) = chooseAdSlots()

            // 缓存插屏和原生广告，完成后回调
            AdCacheManager.cacheBothAds(interstitialTag, nativeTag) {
                adCached = true
                AdLogger.i("LINKTAG_TAG_WELCOME", "广告缓存成功:时间 ${System.currentTimeMillis() - startRequestTime}")
                EventManager.track(
                    TrackEvent.TRACK_WELCOME_AD_CACHE_TIME,
                    "首页广告缓存时间:${System.currentTimeMillis() - startRequestTime}"
                )
                // The ad-cache callback starts a jump only in stateShowPrivacy. In
                // stateSkipPrivacy the delayed jump from jumpAfterDelay handles navigation
                // instead.
                if (state != stateSkipPrivacy) {
                    if (state == stateShowPrivacy) {
                        jumpWhenReady(VPNMainActivity.cacheAdSuccessKey)
                    }
                }
            }
        }
    }

    /**
     * Prefers the saved ad list. Otherwise it takes gen from the stored ad response and saves it
     * for next time. If both are null, adBeans is left untouched.
     */
    private fun cacheAdList() {
        // 拉取和缓存广告
        AppSessionStore.getAdList()?.let { adBeans ->
            AdCacheManager.adBeans = adBeans
            return
        }
        AppSessionStore.getAdResponse()?.gen?.let { adBeans ->
            AdCacheManager.adBeans = adBeans
            AppSessionStore.saveAdList(adBeans)
        }
    }

    /**
     * Same fallback order as cacheAdList: the saved public info wins, otherwise means from the
     * stored bean is used and persisted.
     */
    private fun cachePublicInfo() {
        val savedPublicInfo = AppSessionStore.loadPublicInfo()
        if (savedPublicInfo != null) {
            AppSessionStore.publicInfo = savedPublicInfo
            return
        }
        AppSessionStore.loadPublicInfoBean()?.means?.let {
            AppSessionStore.publicInfo = it
            AppSessionStore.saveConfig(it)
        }
    }

    /**
     * Returns (native tag, interstitial tag). Each enabled flag pins its fixed slot name, and a
     * disabled one falls back to AdCacheManager's tag. For example, with only the start
     * interstitial enabled the result is (getNativeTag(), "start_interstitial").
     */
    private fun chooseAdSlots(): Pair<String, String> {
        return when {
            AdCacheManager.isHomeNativeEnabled() && AdCacheManager.isStartInterstitialEnabled() ->
                Pair("home_native", "start_interstitial")

            AdCacheManager.isStartInterstitialEnabled() ->
                Pair(AdCacheManager.getNativeTag(), "start_interstitial")

            AdCacheManager.isHomeNativeEnabled() ->
                Pair("home_native", AdCacheManager.getInterstitialTag())

            else ->
                Pair(AdCacheManager.getNativeTag(), AdCacheManager.getInterstitialTag())
        }
    }

    // 隐私和协议条款点击下一步的回调
    private fun privacyPolicyNext(origin: String) {
        // 记录同意时间并尝试跳转
        ToastUtils.show("Loading configuration,please wait a few seconds")
        // privacyAgreed is set before jumpWhenReady so that this call can jump at once if the ads
        // are already cached.
        startTime = System.currentTimeMillis()
        privacyAgreed = true
        AdLogger.i("LINKTAG_TAG_WELCOME", "点击了隐私政策")
        jumpWhenReady(origin)

        // 10 秒后强制跳转
        scope.launch {
            // Fallback that jumps after 10000 ms even if the ads never cache. If a jump already
            // happened, the finishing guard makes this a no-op.
            delay(10000)
            jumpToMain(VPNMainActivity.postDelayKey)
        }
    }

    // 根据条件决定是否跳转
    private fun jumpWhenReady(origin: String) {
        // Jumping needs both the cached ads and the privacy agreement. Both the ad-cache callback
        // and privacyPolicyNext call this, so whichever of the two finishes second performs the
        // jump.
        if (adCached && privacyAgreed) {
            AdLogger.i("LINKTAG_TAG_WELCOME", "跳转首页条件满足")
            // Enforces at least 2000 ms between the agreement and the jump. For example, times =
            // 500 posts the jump 1500 ms later, while times = 2300 jumps at once.
            val times = System.currentTimeMillis() - startTime
            AdLogger.i("LINKTAG_TAG_WELCOME", "点击隐私政策到准备跳转首页的时间：${times}")
            if (times >= 2000){
                jumpToMain(origin)
            }else{
                val delayTime = 2000 - times
                binding.loadingView.postDelayed({ jumpToMain(origin) }, delayTime)
            }
        }else{
            AdLogger.w("LINKTAG_TAG_WELCOME", "跳转首页条件不满足")
        }
    }

    // 不需要显示隐私政策，延迟 2 秒后跳转
    private fun jumpAfterDelay(origin: String) {
        // The fixed 2000 ms counts from this call and does not wait for the ads or the network.
        binding.loadingView.postDelayed({ jumpToMain(origin) }, 2000)
    }

    private fun jumpToMain(origin: String) {
        // The first caller wins; later calls return before starting the activity or tracking
        // again.
        if (finishing) {
            return
        }
        finishing = true
        VPNMainActivity.start(context, origin)
        EventManager.track(
            TrackEvent.TRACK_JUMP_MAIN_TIME,
            "进入页面点击隐私政策确定按钮时间:${startTime - splashStartTime} 跳转首页的时间:${System.currentTimeMillis() - splashStartTime}"
        )
        finish()
    }

    override fun initListener() {
        super.initListener()
        // Stamps the splash start and shows the loading view that jumpWhenReady and jumpAfterDelay
        // post their delayed jumps on.
        splashStartTime = System.currentTimeMillis()
        binding.loadingView.show()
    }


    private fun updateAppData(){
        // Runs on GlobalScope, so it continues after this activity finishes. The token is
        // refreshed or loaded first, and only then do the four requests start in parallel on IO.
        GlobalScope.launch {
            AdLogger.i("LINKTAG_TAG_WEB", "开始更新配置")
            // 1.先检测请求等待token、配置、广告列表加载完成
            if (AppSessionStore.isTokenExpired()){
                AdLogger.w("LINKTAG_TAG_WEB", "TOKEN过期了")
                RetrofitHelper.requestTokenAndUpdateCache()
            }else{
                AppSessionStore.token = AppSessionStore.loadToken()
            }

            /**
             * 启四个协程加载配置、广告列表、服务器列表和安装信息
             */
            val config = async(Dispatchers.IO) {
                RetrofitHelper.requestAppConfigAndUpdateCache()
                AdLogger.i("LINKTAG_TAG_WEB", "请求App配置完成")
            }

            val adList = async(Dispatchers.IO) {
                RetrofitHelper.requestADListAndUpdateCache()
                AdLogger.i("LINKTAG_TAG_WEB", "请求广告列表数据完成")
            }

            val serverList = async(Dispatchers.IO) {
                RetrofitHelper.requestNodeListAndUpdateCache()
                AdLogger.i("LINKTAG_TAG_WEB", "请求服务器列表数据完成")
            }
            val installInfo = async(Dispatchers.IO) {
                RetrofitHelper.getInstallInfo()
                AdLogger.i("LINKTAG_TAG_WEB", "安装接口调用完成")
            }

            //等待所有异步任务完成
            "${config.await()} ${adList.await()}${serverList.await()}${installInfo.await()}"
            // Logs and tracks only after all four awaits have returned.
            AdLogger.i("LINKTAG_TAG_WEB", "更新配置成功")
            EventManager.track(TrackEvent.TRACK_IN_WELCOME)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed, so the user cannot leave the splash screen this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁用返回按钮
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only tracks events. A null and an empty node list produce the same event text, and nothing
     * is retried.
     */
    private fun checkServerAndConfig(){
        if (AppSessionStore.nodeList != null) {
            if (AppSessionStore.nodeList!!.isEmpty()) {
                EventManager.track(TrackEvent.TRACK_SERVER_LIST, "检测 AppConfig.serverList == null")
            }
        } else {
            EventManager.track(TrackEvent.TRACK_SERVER_LIST, "检测 AppConfig.serverList == null")
        }
        if (AppSessionStore.publicInfo == null) {
            EventManager.track(TrackEvent.TRACK_SERVER_LIST, "AppConfig.appConfig == null")
        }
    }

    private fun getServerListAndRequestAuth(){
        AppSessionStore.refreshNodeList("WelcomeActivity")
        // The first node becomes the default selection. A null or empty list leaves selectedNode
        // unchanged.
        if (AppSessionStore.nodeList?.size ?: 0 > 0) {
            AppSessionStore.selectedNode = AppSessionStore.nodeList!![0] //选取第一个作为默认choose
        }
        // 检测是否正确
        checkServerAndConfig()
        // The auth pre-request runs on GlobalScope after the synchronous checks above, so it does
        // not hold up navigation.
        GlobalScope.launch {
            // 预请求第一个节点的授权信息
            if ((AppSessionStore.nodeList?.size ?: 0) > 0) {
                requestAuthStr(AppSessionStore.nodeList!![0]) //预请求第一个
            }
        }
    }

    private suspend fun requestAuthStr(nodeItemBean: NodeItemBean) {
        val params = ParamBuilder.buildPackingParams(nodeItemBean)
        // Only the first component of the result is used; the other two are ignored.
        val (authResult, _, _) = RetrofitHelper.requestAuthInfo(params)
        val customInfo = authResult?.customInfo

        // An empty, null or literal "NULL" value counts as failure and leaves the stored key and
        // timestamps untouched.
        if (!TextUtils.isEmpty(customInfo) && customInfo != "NULL") {
            AdLogger.i("LINKTAG_TAG_GET_AUTH_STR", "获取授权文件成功")
            // 处理认证信息
            AppSessionStore.currentKey = customInfo
            AppSessionStore.lastUpdateTime = System.currentTimeMillis()
            AppSessionStore.ignoreTimestamp(System.currentTimeMillis())
        } else {
            AdLogger.w("LINKTAG_TAG_GET_AUTH_STR", "获取授权文件为空")
        }
    }
}
