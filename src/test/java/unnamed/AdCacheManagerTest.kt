package unnamed

import android.app.Activity
import com.brarelor.vpn.manager.bean.ADBean
import com.google.android.ads.nativetemplates.TemplateView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import testutil.AppTest
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class AdCacheManagerTest : AppTest() {
    private lateinit var ads: List<ADBean>

    /** The API server's ad list, as the app receives it. */
    private fun apiAds(): List<ADBean> = javaClass.getResourceAsStream("/apiserver/ads.json")!!.reader().use {
        Gson().fromJson(it, object : TypeToken<List<ADBean>>() {}.type)
    }

    private fun id(tag: String) = ads.first { it.tag == tag }.advId!!

    @Before
    fun reset() {
        (AdCacheManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        VpnManager.setConnected(false)
        ads = apiAds()
        AdCacheManager.adBeans = ads
    }

    @Test
    fun switchedOffTagShowsNothingAndLoadsNothing() {
        ads.first { it.tag == "map_native" }.switch = 0
        ads.first { it.tag == "map_interstitial" }.switch = 0
        AdCacheManager.cacheNativeAd("home_native", null)
        idle()
        // a held home ad would be shown in an enabled map slot, not in a switched-off one
        val view = TemplateView(app)
        assertFalse(AdCacheManager.commonShow(view, "map_native"))
        assertEquals(0, view.childCount)
        var done = 0
        AdCacheManager.cacheBothAds("map_interstitial", "map_native") { done++ }
        assertEquals(1, done)
        AdCacheManager.showInterstitialAd(Robolectric.buildActivity(Activity::class.java).setup().get(), "map_interstitial")
        idle()
        assertTrue(AdCacheManager.isCache(id("map_native")) && AdCacheManager.isCache(id("map_interstitial")))
        assertFalse(AdCacheManager.isInterstitialConnected())
    }

    @Test
    fun isCacheIsFalseWhileRequestingOrFreshAndTrueAgainAfterAnHour() {
        val home = id("home_native")
        assertTrue(AdCacheManager.isCache(home))
        AdCacheManager.cacheNativeAd("home_native", null)
        assertFalse(AdCacheManager.isCache(home))
        idle()
        assertFalse(AdCacheManager.isCache(home))
        AdCacheManager.findCachedAd(home, "0").second!!.loadTime -= 60 * 60 * 1000
        assertTrue(AdCacheManager.isCache(home))
    }

    @Test
    fun findCachedAdPrefersAdsLoadedWhileConnectedThenTheAskedId() {
        AdCacheManager.cacheNativeAd("home_native", null)
        AdCacheManager.cacheInterstitialAd("start_interstitial", null)
        idle()
        VpnManager.setConnected(true)
        AdCacheManager.cacheNativeAd("map_native", null)
        idle()
        assertEquals(id("map_native"), AdCacheManager.findCachedAd(id("home_native"), "0").first)
        assertEquals(id("start_interstitial"), AdCacheManager.findCachedAd(id("home_native"), "3").first)
        AdCacheManager.cacheNativeAd("speed_native", null)
        idle()
        assertEquals(id("speed_native"), AdCacheManager.findCachedAd(id("speed_native"), "0").first)
        assertEquals(id("map_native"), AdCacheManager.findCachedAd(id("map_native"), "0").first)
        assertTrue(AdCacheManager.findNativeCache(id("home_native")).second)
    }

    @Test
    fun reportSlotsUseStartAndHomeIdsWhileDisconnected() {
        AdCacheManager.cacheInterstitialAd("report_interstitial", null)
        AdCacheManager.cacheNativeAd("report_native", null)
        idle()
        assertEquals(id("start_interstitial"), AdCacheManager.findInterstitialCache(id("report_interstitial")).third)
        assertEquals(id("home_native"), AdCacheManager.findNativeCache(id("report_native")).third)
        // with the start/home ads held, the report slots load nothing more and still call back
        var calls = 0
        AdCacheManager.cacheBothAds("report_interstitial", "report_native") { calls++ }
        assertEquals(1, calls)
        idle()
        assertTrue(AdCacheManager.isCache(id("report_interstitial")))
        assertTrue(AdCacheManager.isCache(id("report_native")))
    }

    @Test
    fun cacheBothAdsCallsBackOnceAfterBothSidesLoaded() {
        var calls = 0
        AdCacheManager.cacheBothAds("start_interstitial", "home_native") { calls++ }
        assertEquals(0, calls)
        idle()
        assertEquals(1, calls)
        assertTrue(AdCacheManager.isAllConnected())
        ads.first { it.tag == "home_native" }.switch = 0
        AdCacheManager.cacheBothAds("server_interstitial", "home_native") { calls++ }
        assertEquals(1, calls)
        idle()
        assertEquals(2, calls)
    }

    @Test
    fun paidEventOfAdLoadedWhileConnectedReachesServer() {
        val queries = CopyOnWriteArrayList<String>()
        val rec = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        rec.createContext("/api/ip/value") { queries.add(it.requestURI.query); it.sendResponseHeaders(500, -1); it.close() }
        rec.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        try {
            AdCacheManager.cacheInterstitialAd("start_interstitial", null)
            idle()
            System.setProperty("api.base.url", "http://127.0.0.1:${rec.address.port}/")
            AdCacheManager.showInterstitialAd(activity, "start_interstitial")
            idle()
            Thread.sleep(300)
            idle(100)
            assertEquals(listOf<String>(), queries)
            VpnManager.setConnected(true)
            AdCacheManager.cacheInterstitialAd("map_interstitial", null)
            idle()
            AdCacheManager.showInterstitialAd(activity, "map_interstitial")
            waitFor { queries.isNotEmpty() }
            val q = queries.single()
            assertTrue(q, "posterKey=${id("map_interstitial")}" in q && "publicityValues=1000" in q && "adsLayout=3" in q)
        } finally {
            System.setProperty("api.base.url", server.baseUrl())
            rec.stop(0)
        }
    }
}
