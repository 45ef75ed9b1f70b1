/*
 * Keeps one process-wide pool of preloaded interstitial and native ads, keyed by ad unit id, while
 * adBeans maps each position tag to an id and an on/off switch. Loads go through
 * cacheInterstitialAd and cacheNativeAd, which mark an entry as requesting and start a Google
 * Mobile Ads load. On success, putCacheEntry stores the ad with the connection state and the time.
 * Show calls pick an entry with findCachedAd, preferring ads loaded while VpnManager.connected was
 * true, then empty that entry and start refills. setAppContext and setAdBeans must run before
 * loading or binding, because appContext is force-unwrapped and unset beans disable every tag.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.linkword.manager.R
import com.brarelor.vpn.manager.bean.ADBean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The object keeps a Context in a static field, which this suppression covers; an Activity passed
 * to setAppContext would stay reachable for the life of the process.
 */
@SuppressLint("StaticFieldLeak")
object AdCacheManager {
    /**
     * MainScope runs on the main dispatcher and is never cancelled here; in this object it only
     * launches the paid-event uploads.
     */
    private val scope = MainScope()

    /**
     * Until set, every tag resolves to "" and isTypeEnabled returns false.
     */
    @set:JvmName("adBeans") var adBeans: List<ADBean>? = null
    /**
     * HTTP timeout set on every AdRequest built by the two load methods: 30000 ms, that is 30 s.
     */
    private val TIMEOUT_MILLIS = 30000
    /**
     * With loadMode fixed to BOTH_AD, the refill after a show depends only on
     * VpnManager.connected.
     */
    private const val BOTH_AD = 1
    private const val INSERT_AD = 2
    private val loadMode = BOTH_AD
    /**
     * Keyed by ad unit id rather than by position tag, so two positions that share an id share one
     * entry; no locking guards it, so every access must stay on one thread.
     */
    private val cache = HashMap<String, CacheEntry>()
    private var appContext: Context? = null

    /**
     * Must be called before any load or bind, since those paths use appContext!! and throw while
     * it is null.
     */
    fun setAppContext(context: Context?) {
        appContext = context
    }

    /**
     * 展示原生广告
     */
    fun showNativeAdView(view: TemplateView, adPos: String): Boolean {
        // Shows first and refills afterwards, so the entry commonShow just emptied is reloaded;
        // the result reports only whether an ad was bound.
        val isSuccess = commonShow(view, adPos)
        printCacheStatus()
        prepareNativeCache(adPos)
        return isSuccess
    }

    /**
     * 展示插页广告
     */
    fun showInterstitialAd(
        activity: Activity,
        adPos: String,
        successCallBack: () -> Unit = {}, failCallBack: () -> Unit = {}
    ) {
        // This id only seeds the cache search; the ad actually shown can come from another
        // interstitial id, which is returned as selectedType.
        val adId = getAdIdByTag(adPos)
        AdLogger.d("LINKTAG_TAG_AD", "开始展示插页广告：" + adPos + " " + adId)
        // A disabled position returns before anything else, so neither callback fires and no
        // refill starts.
        if (!isTypeEnabled(adPos)) {
            return
        }
        // With nothing loaded, cacheAd is null, so the callback and show are skipped and neither
        // successCallBack nor failCallBack ever runs, yet the refill below still starts.
        val result = findInterstitialCache(adId)
        val cacheAd = result.first
        var isConnected = result.second
        val selectedType = result.third
        AdLogger.d("LINKTAG_TAG_AD", "插页广告展示,是否连接:" + isConnected + ",选择的广告Id:" + selectedType)
        // The callback is attached before show so click, failure and dismissal are all observed;
        // success here means the user dismissed the ad.
        cacheAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                // The click is tracked with the requested adId and adPos, even when selectedType
                // names a different id.
                EventManager
                    .trackAd("save_ads_click", adId, adPos, "插页广告")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                failCallBack.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                successCallBack.invoke()
            }
        }

        cacheAd?.show(activity)
        // A shown ad can't be shown again, so its entry is emptied and the refill below loads anew.
        cache[selectedType]?.ad = null
        printCacheStatus()
        AdLogger.d("LINKTAG_TAG_AD", "缓存插页前连接状态判断：" + VpnManager.connected)
        // Connected: every interstitial position is refilled. Disconnected: only this one.
        // Positions already loaded or in flight are skipped by shouldLoad.
        when (loadMode) {
            BOTH_AD -> if (!VpnManager.connected) {
                cacheInterstitialAd(adPos, null)
            } else {
                for (tag in arrayOf(
                    "server_interstitial",
                    "start_interstitial",
                    "report_interstitial",
                    "report_back_interstitial",
                    "map_interstitial"
                )) {
                    cacheInterstitialAd(tag, null)
                }
            }

            else -> cacheInterstitialAd(adPos, null)
        }
        // The paid listener is set only when the chosen entry was loaded while connected, so paid
        // events from ads loaded while disconnected are not uploaded.
        bindInterstitialPaidListener(cacheAd, selectedType, isConnected)
    }

    /**
     * 绑定原生广告到视图
     * @return 是否成功绑定
     */
    fun bindNativeAdToView(view: TemplateView, nativeAd: NativeAd?): Boolean {
        // 设置模板样式
        val colorDrawable = appContext!!.resources.getDrawable(R.color.translate) as ColorDrawable
        // The template background is R.color.translate read as a ColorDrawable; appContext must
        // already be set or this line throws.
        val style = NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build()
        view.setStyles(style)
        // The style is applied even for a null ad, so the view takes the new style but receives no
        // ad, and false is returned.
        var isSuccess = false
        // 绑定广告到视图
        if (nativeAd != null) {
            view.setNativeAd(nativeAd)
            isSuccess = true
        } else {
            AdLogger.d("no native ad show")
        }
        return isSuccess
    }

    /**
     * 从缓存获取并展示原生广告
     */
    fun commonShow(templateView: TemplateView, type: String): Boolean {
        val adId = getAdIdByTag(type)
        AdLogger.d("LINKTAG_TAG_AD", "开始展示原生广告 " + type + " " + adId)
        if (!isTypeEnabled(type)) {
            return false
        }
        // Same lookup as for interstitials: the position's id seeds findNativeCache, which may
        // return another native id and its entry.
        val result = findNativeCache(adId)
        var cachedNativeAd = result.first
        val isConnected = result.second
        val selectedType = result.third
        // 绑定广告到视图并返回是否成功
        val isSuccess = bindNativeAdToView(templateView, cachedNativeAd)
        // The bound ad belongs to this view now; the entry is emptied so the refill loads a new one.
        cache[selectedType]?.ad = null
        AdLogger.d(
            "LINKTAG_TAG_AD",
            "原生广告展示,是否连接：" + isConnected + ",选择的广告id:" +
                    selectedType
        )
        // selectedType, not the position tag, is the id sent with paid events, and the listener is
        // bound only for entries loaded while connected.
        bindNativePaidListener(cachedNativeAd, selectedType, isConnected)
        return isSuccess
    }

    /**
     * 统一缓存方法
     */
    private fun putCacheEntry(adId: String, value: Any?, type: String) {
        // An empty id stores nothing, so positions without an advId never get an entry here.
        if (!TextUtils.isEmpty(adId)) {
            if (cache.get(adId) == null) {
                cache.put(adId, CacheEntry())
            }
            // The connection state is taken when the load completes, not when it was requested;
            // clearing requesting lets later shouldLoad calls see a finished load. type is "3" for
            // interstitials and "0" for natives, the codes findCachedAd and adPattern also use.
            cache[adId]?.apply {
                ad = value
                connected = VpnManager.connected
                loadTime = System.currentTimeMillis()
                requesting = false
                this.type = type
            }
        }
    }

    /**
     * 检查缓存状态
     */
    private fun isCacheValid(adId: String): Boolean {
        // Reads the entry's valid flag; an absent entry counts as invalid.
        val entry = cache.get(adId)
        return entry?.valid ?: false
    }

    /**
     * 检查缓存状态
     */
    fun shouldLoad(adId: String): Boolean {
        // True when a load should start: false once the id holds a valid loaded ad or already has
        // a request in flight.
        if ((hasCachedAd(adId) && isCacheValid(adId)) || isCacheRequesting(adId)) {
            AdLogger.w(
                "LINKTAG_TAG_AD",
                adId + " 是否有广告：" + hasCachedAd(adId) +
                        " 是否有效：" + isCacheValid(adId) + " 是否请求：" + isCacheRequesting(adId)
            )
            return false
        }
        return true
    }

    fun cacheInterstitialAd(adPos: String, callBack: (() -> Unit)?) {
        AdLogger.d("LINKTAG_TAG_AD", "开始缓存插页广告....")
        var adId = getAdIdByTag(adPos)
        // While disconnected, the report interstitial is redirected to the start interstitial id:
        // if a start ad is already loaded the call ends, otherwise the start id is loaded in its
        // place. Example: report id R, start id S, S not loaded, so the request goes out for S.
        if (!VpnManager.connected) {
            if (adId == getAdIdByTag("report_interstitial")) {
                // 获取 开始页的 ID
                val startId: String = getAdIdByTag("start_interstitial")
                // 若缓存中有 开始页广告 则无需缓存，直接返回
                if (hasCachedAd(startId)) {
                    AdLogger.w("LINKTAG_TAG_AD", "未连接状态，不需要缓存插页广告 $adPos $adId")
                    callBack?.invoke()
                    return
                } else {
                    adId = startId
                }
            }
        }

        // 检查缓存状态或其他条件，判断是否需要继续加载
        if (!shouldLoad(adId) || TextUtils.isEmpty(adId)) {
            AdLogger.w("LINKTAG_TAG_AD", "不需要缓存插页广告 adId:$adId")
            callBack?.invoke()
            return
        }

        //缓存正在请求中
        if (cache.get(adId) == null) {
            cache.put(adId, CacheEntry())
        }
        if (cache[adId]!!.requesting) {
            AdLogger.w("LINKTAG_TAG_AD", "不需要缓存插页广告 $adId 正在请求中")
            callBack?.invoke()
            return
        }

        // Set before the asynchronous load starts, so another call for the same id is skipped
        // until one of the callbacks clears the flag.
        cache[adId]?.requesting = true
        val adLoadTime = System.currentTimeMillis()

        AdLogger.d("LINKTAG_TAG_AD", "开始缓存插页广告：" + adPos + " " + adId)
        val request = AdRequest.Builder()
            .setHttpTimeoutMillis(TIMEOUT_MILLIS)
            .build()

        InterstitialAd.load(
            appContext!!, adId, request,
            object : InterstitialAdLoadCallback() {
                // Failure only clears requesting; the entry keeps whatever ad and flags it had,
                // and the failure is tracked after callBack runs.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdLogger.w(
                        "LINKTAG_TAG_AD",
                        "缓存插页广告失败:" + adId + "," + loadAdError + " 消耗时间" + (System.currentTimeMillis() - adLoadTime)
                    )
                    printCacheStatus()
                    if (cache.get(adId) == null) {
                        cache.put(adId, CacheEntry())
                    }
                    cache[adId]?.requesting = false
                    callBack?.invoke()
                    EventManager
                        .trackAd("ad_load_failed", adId, adPos, "插页广告")
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    //刷新缓存时间
                    AdLogger.i(
                        "LINKTAG_TAG_AD",
                        "缓存插页广告成功," + adId + " 消耗时间" + (System.currentTimeMillis() - adLoadTime)
                    )
                    // Stores under the possibly redirected id, so a report request made while
                    // disconnected fills the start entry.
                    putCacheEntry(adId, ad, "3")
                    printCacheStatus()
                    callBack?.invoke()
                }
            })
        // ad_load is tracked as soon as the request is issued, before either callback.
        EventManager.trackAd("ad_load", adId, adPos, "插页广告")
    }

    private fun bindInterstitialPaidListener(ad: InterstitialAd?, id: String, connected: Boolean) {
        // Each paid event builds upload parameters and an analytics map from the AdValue, the id
        // and type code "3"; the upload is launched in MainScope, and the report is sent directly.
        if (connected) {
            ad?.let {
                it.setOnPaidEventListener { adValue: AdValue ->
                    val params = ParamBuilder.buildAdParams(adValue, id, "3")
                    scope.launch {
                        RetrofitHelper.uploadIpValue(params)
                    }
                    val map = AdEventBuilder.build(adValue, id, "3", "show")
                    AnalyticsReporter.report("k60re2", map)
                }
            }
        }
    }

    fun cacheBothAds(interstitialAdPos: String, nativeAdPos: String, callBack: (() -> Unit)?) {
        val interstitialEnabled: Boolean = isTypeEnabled(interstitialAdPos)
        val nativeEnabled: Boolean = isTypeEnabled(nativeAdPos)
        val interstitialId: String = getAdIdByTag(interstitialAdPos)
        val nativeId: String = getAdIdByTag(nativeAdPos)

        AdLogger.d(
            "LINKTAG_TAG_AD", "开始缓存原生和插页广告,是否显示广告：" +
                    nativeEnabled + interstitialEnabled
        )
        // callBack fires once both ads have finished loading, failed or been skipped.
        cacheBothAdsWithCallback(interstitialId, interstitialEnabled, nativeId, nativeEnabled, interstitialAdPos, nativeAdPos, callBack)
    }

    fun cacheBothAdsWithCallback(
        interstitialAdId: String, interstitialEnabled: Boolean,
        nativeAdId: String, nativeEnabled: Boolean, interstitialAdPos: String, nativeAdPos: String, callBack: (() -> Unit)?
    ) {
        // Each closure reads the other flag when it runs, so whichever side finishes second
        // triggers callBack. Example: interstitial disabled means interstitialDone is true at
        // once, and callBack waits for the native result.
        var interstitialDone = false//插页广告缓存是否完毕的标志
        var nativeDone = false//原生广告缓存是否完毕的标志
        fun checkCompletion(interstitialFinished: Boolean, nativeFinished: Boolean) {
            if (interstitialFinished && nativeFinished) {
                callBack?.invoke()
            }
        }

        if (interstitialEnabled) {
            cacheInterstitialAd(interstitialAdPos) {
                interstitialDone = true
                checkCompletion(true, nativeDone)
            }
        } else {
            interstitialDone = true
            checkCompletion(true, nativeDone)
        }

        if (nativeEnabled) {
            cacheNativeAd(nativeAdPos) {
                nativeDone = true
                checkCompletion(interstitialDone, nativeDone)
            }
        } else {
            nativeDone = true
            checkCompletion(interstitialDone, nativeDone)
        }
    }

    /**
     * 统一缓存方法
     */
    private fun prepareNativeCache(type: String) {
        AdLogger.d("LINKTAG_TAG_AD", "缓存原生前连接状态判断：" + VpnManager.connected)
        // Mirrors the interstitial refill: when connected, all five native positions are refilled;
        // when disconnected, only the given one. cacheNativeAd skips ids already loaded or in
        // flight.
        when (loadMode) {
            BOTH_AD -> {
                if (!VpnManager.connected) {
                    cacheNativeAd(type, null)
                } else {
                    for (t in arrayOf("home_native", "map_native", "report_native", "speed_native", "wifi_native")) {
                        cacheNativeAd(t, null)
                    }
                }
            }

            INSERT_AD -> cacheNativeAd(type, null)
        }
    }

    fun cacheNativeAd(adPos: String, callBack: ((NativeAd?) -> Unit)?) {
        AdLogger.d("LINKTAG_TAG_AD", "开始缓存原生广告....")
        var adId: String = getAdIdByTag(adPos)
        // While disconnected, report_native is redirected to home_native: a loaded home ad ends
        // the call, otherwise the home id is requested instead.
        if (!VpnManager.connected) {
            if (adId == getAdIdByTag("report_native")) {
                val homeId: String = getAdIdByTag("home_native")
                if (hasCachedAd(homeId)) {
                    AdLogger.w("LINKTAG_TAG_AD", "未连接状态，不需要缓存原生广告 " + adPos + " " + adId)
                    callBack?.invoke(null)
                    return
                } else {
                    adId = homeId
                }
            }
        }
        // Early returns pass null to callBack, the same value a failed load passes, so a caller
        // cannot tell a skip from a failure by the argument.
        if (!shouldLoad(adId) || TextUtils.isEmpty(adId)) {
            AdLogger.w("LINKTAG_TAG_AD", "不需要缓存原生广告 $adId")
            callBack?.invoke(null)
            return
        }

        if (cache.get(adId) == null) {
            cache.put(adId, CacheEntry())
        }
        if (cache[adId]!!.requesting) {
            AdLogger.w("LINKTAG_TAG_AD", "不需要缓存原生广告 $adId 正在请求中")
            callBack?.invoke(null)
            return
        }

        cache[adId]?.requesting = true
        val adLoadTime = System.currentTimeMillis()

        AdLogger.d("LINKTAG_TAG_AD", "开始缓存原生广告：" + adPos + " " + adId)

        val adLoader = AdLoader.Builder(appContext!!, adId)
            .forNativeAd { nativeAd ->
                AdLogger.i(
                    "LINKTAG_TAG_AD",
                    "缓存原生广告成功," + adId + " 消耗时间" + (System.currentTimeMillis() - adLoadTime)
                )
                // The NativeAd is handed to callBack but also stays in the pool until a show
                // empties the entry.
                putCacheEntry(adId, nativeAd, "0")
                printCacheStatus()
                callBack?.invoke(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // Failure only clears requesting and reports null; any earlier ad in the entry is
                // left as it was.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdLogger.w(
                        "LINKTAG_TAG_AD",
                        "缓存原生广告失败," + adId + "," + loadAdError + " 消耗时间" + (System.currentTimeMillis() - adLoadTime)
                    )
                    printCacheStatus()
                    if (cache.get(adId) == null) {
                        cache.put(adId, CacheEntry())
                    }
                    cache[adId]?.requesting = false
                    callBack?.invoke(null)
                    EventManager
                        .trackAd("ad_load_failed", adId, adPos, "原生广告")
                }
            })
            .build()

        val request = AdRequest.Builder()
            .setHttpTimeoutMillis(TIMEOUT_MILLIS)
            .build()
        // The load runs asynchronously; ad_load is tracked right after it starts.
        adLoader.loadAd(request)
        EventManager.trackAd("ad_load", adId, adPos, "原生广告")
    }

    private fun bindNativePaidListener(ad: NativeAd?, id: String, connected: Boolean) {
        // Same upload and report as for interstitials, with type code "0" and the selected native
        // id.
        if (connected) {
            ad?.let {
                it.setOnPaidEventListener { adValue: AdValue ->
                    val params = ParamBuilder.buildAdParams(adValue, id, "0")
                    scope.launch {
                        RetrofitHelper.uploadIpValue(params)
                    }
                    val map = AdEventBuilder.build(adValue, id, "0", "show")
                    AnalyticsReporter.report("k60re2", map)
                }
            }

        }
    }

    fun isTypeEnabled(type: String): Boolean {
        // Only the first bean with a matching tag counts; a position is enabled when its switch
        // equals 1, and a missing bean or null adBeans gives false.
        val adBean = adBeans?.firstOrNull { it.tag == type }
        return adBean?.`switch` == 1
    }

    fun isHomeNativeEnabled(): Boolean {
        // Each of these wrappers checks one fixed position tag through isTypeEnabled.
        return isTypeEnabled("home_native")
    }

    fun isMapInterstitialEnabled(): Boolean {
        return isTypeEnabled("map_interstitial")
    }

    fun isMapNativeEnabled(): Boolean {
        return isTypeEnabled("map_native")
    }

    fun isReportBackInterstitialEnabled(): Boolean {
        return isTypeEnabled("report_back_interstitial")
    }

    fun isReportInterstitialEnabled(): Boolean {
        return isTypeEnabled("report_interstitial")
    }

    fun isReportNativeEnabled(): Boolean {
        return isTypeEnabled("report_native")
    }

    fun isServerInterstitialEnabled(): Boolean {
        return isTypeEnabled("server_interstitial")
    }

    fun isStartInterstitialEnabled(): Boolean {
        return isTypeEnabled("start_interstitial")
    }


    // =============== 工具方法 ===============
    fun findCachedAd(currentAdId: String, adType: String): Pair<String, CacheEntry?> {
        // Searches two tiers of entries of the given type that hold a loaded ad, connected ones
        // first. Within a tier the requested id wins, otherwise the first key in HashMap order.
        // Example: A loaded while disconnected and B loaded while connected, with A requested,
        // returns B.
        val validCache = cache.filter { it.value.type == adType && it.value.loaded }
        val connectedCache = validCache.filter { it.value.connected }
        if (connectedCache.isNotEmpty()) {
            return if (connectedCache.containsKey(currentAdId)) {
                currentAdId to connectedCache[currentAdId]
            } else {
                connectedCache.keys.first() to connectedCache.values.first()
            }
        }
        val disconnectedCache = validCache.filter { !it.value.connected }
        if (disconnectedCache.isNotEmpty()) {
            return if (disconnectedCache.containsKey(currentAdId)) {
                currentAdId to disconnectedCache[currentAdId]
            } else {
                disconnectedCache.keys.first() to disconnectedCache.values.first()
            }
        }
        // No loaded entry of this type yields an empty id with a null entry, which callers treat
        // as no ad.
        return "" to null
    }

    fun getInterstitialTag(): String {
        val adBeanList = adBeans ?: return ""
        // Returns the first bean with adPattern "3" and switch 1; the result is empty when beans
        // are unset or none match.
        val adBean = adBeanList.firstOrNull { it.adPattern == "3" && it.`switch` == 1 }
        return adBean?.tag ?: ""
    }

    fun getNativeTag(): String {
        val adBeanList = adBeans ?: return ""
        // Native counterpart of getInterstitialTag, matching adPattern "0".
        val adBean = adBeanList.firstOrNull { it.adPattern == "0" && it.`switch` == 1 }
        return adBean?.tag ?: ""
    }

    private fun getAdIdByTag(tag: String?): String {
        // Returns the advId of the first bean with this tag, or an empty id, which makes both load
        // methods return early.
        val adBeanList = adBeans ?: return ""
        val adBean = adBeanList.firstOrNull { it.tag == tag }
        return adBean?.advId ?: ""
    }

    fun findInterstitialCache(currentAdId: String): Triple<InterstitialAd?, Boolean, String> {
        val (type, cacheEntry) = findCachedAd(currentAdId, "3")
        // An entry holding another ad type gives a null ad here, while its id and connected flag
        // are still returned.
        val ad = cacheEntry?.ad as? InterstitialAd
        val connected = cacheEntry?.connected ?: false
        return Triple(ad, connected, type)
    }

    fun findNativeCache(currentAdId: String): Triple<NativeAd?, Boolean, String> {
        val (type, cacheEntry) = findCachedAd(currentAdId, "0")
        val ad = cacheEntry?.ad as? NativeAd
        val connected = cacheEntry?.connected ?: false
        return Triple(ad, connected, type)
    }

    private fun hasCachedAd(adId: String): Boolean {
        // Only the entry's loaded flag is read; a missing entry counts as not loaded.
        return cache[adId]?.loaded?:false
    }
    private fun isCacheRequesting(adId: String):Boolean{
        return cache[adId]?.requesting?:false
    }

    // =============== 对外接口 ===============
    fun isInterstitialLoaded(): Boolean = cache.values.any {
        // True if any entry of type "3" has loaded, whatever the connection state at load time.
        it.type == "3" && it.loaded
    }

    /**
     * Stricter than isInterstitialLoaded: the ad must have been loaded while connected.
     */
    val isInterstitialReady: Boolean get() = cache.values.any {
        it.type == "3" && it.loaded && it.connected
    }

    /**
     * Native counterpart of isInterstitialLoaded; isNativeReady below also requires the load to
     * have happened while connected.
     */
    fun isNativeLoaded(): Boolean = cache.values.any {
        it.type == "0" && it.loaded
    }

    val isNativeReady: Boolean get() = cache.values.any {
        it.type == "0" && it.loaded && it.connected
    }

    /**
     * Needs at least one loaded entry of each type, regardless of which positions are enabled.
     */
    fun isAllLoaded(): Boolean = isInterstitialLoaded() && isNativeLoaded()

    fun setAdBeans(adBeans: List<ADBean>?) {
        // A null list is ignored, so previously set beans stay in place; only the property setter
        // can assign null.
        if (adBeans == null) return
        this.adBeans = adBeans
    }

    private fun printCacheStatus() {
        // Writes one multi-line log of every entry using CacheEntry's toString; it runs after each
        // load outcome and each show.
        AdLogger.i("LINKTAG_TAG_AD", "****缓存池情况,缓存个数:" + cache.values.size + "****")
        var logMessage: String = "\n"
        for ((key, value) in cache) {
            logMessage += "key:" + key + " value:" + value + "\n"
        }
        AdLogger.i("LINKTAG_TAG_AD", logMessage)
        AdLogger.i("LINKTAG_TAG_AD", "*****缓存池情况end****")
    }

}
