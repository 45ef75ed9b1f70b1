/*
 * Tests the ad cache against the ad list the API server serves, read here from the same ads.json
 * resource. Before each test, reflection empties the static cache map, the VPN is marked
 * disconnected and a fresh list is handed to AdCacheManager, so no held ad or switch change
 * carries over between tests. Native loads through the AdLoader stub finish only when the main
 * looper runs, which is why each cache call is followed by idle().
 */
package unnamed

import android.app.Activity
import com.brarelor.vpn.manager.bean.ADBean
import com.google.android.ads.nativetemplates.TemplateView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import testutil.AppTest

class AdCacheManagerTest : AppTest() {
    private lateinit var ads: List<ADBean>

    /** The API server's ad list, as the app receives it. */
    private fun apiAds(): List<ADBean> = javaClass.getResourceAsStream("/apiserver/ads.json")!!.reader().use {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds ADBean objects
        // rather than plain maps.
        Gson().fromJson(it, object : TypeToken<List<ADBean>>() {}.type)
    }

    private fun id(tag: String) = ads.first { it.tag == tag }.advId!!

    @Before
    fun reset() {
        (AdCacheManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        VpnManager.connected = false
        ads = apiAds()
        // Tests later set switch on elements of this list and expect the manager to see it, which
        // relies on the manager reading these same objects.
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
        // With both sides switched off, the callback is expected at once, before any idle.
        AdCacheManager.cacheBothAds("map_interstitial", "map_native") { done++ }
        assertEquals(1, done)
        AdCacheManager.showInterstitialAd(Robolectric.buildActivity(Activity::class.java).setup().get(), "map_interstitial")
        idle()
        // Nothing was requested for the switched-off ids, so both can still load, and the show
        // left no interstitial loaded.
        assertTrue(AdCacheManager.shouldLoad(id("map_native")) && AdCacheManager.shouldLoad(id("map_interstitial")))
        assertFalse(AdCacheManager.isInterstitialLoaded())
    }

    @Test
    fun isCacheIsFalseWhileRequestingOrFreshAndTrueAgainAfterAnHour() {
        val home = id("home_native")
        assertTrue(AdCacheManager.shouldLoad(home))
        AdCacheManager.cacheNativeAd("home_native", null)
        assertFalse(AdCacheManager.shouldLoad(home))
        idle()
        assertFalse(AdCacheManager.shouldLoad(home))
        // Backdates the held ad by 60 * 60 * 1000 = 3,600,000 ms, one hour, after which the test
        // expects its id may load again.
        AdCacheManager.findCachedAd(home, "0").second!!.loadTime -= 60 * 60 * 1000
        assertTrue(AdCacheManager.shouldLoad(home))
    }

    @Test
    fun findCachedAdPrefersAdsLoadedWhileConnectedThenTheAskedId() {
        AdCacheManager.cacheNativeAd("home_native", null)
        AdCacheManager.cacheInterstitialAd("start_interstitial", null)
        idle()
        VpnManager.connected = true
        AdCacheManager.cacheNativeAd("map_native", null)
        idle()
        // Home and map ads are both held, but the one loaded while connected wins; with "3" as the
        // second argument the start interstitial is expected instead.
        assertEquals(id("map_native"), AdCacheManager.findCachedAd(id("home_native"), "0").first)
        assertEquals(id("start_interstitial"), AdCacheManager.findCachedAd(id("home_native"), "3").first)
        AdCacheManager.cacheNativeAd("speed_native", null)
        idle()
        // Among ads loaded while connected, the asked id wins: speed for speed, map for map.
        assertEquals(id("speed_native"), AdCacheManager.findCachedAd(id("speed_native"), "0").first)
        assertEquals(id("map_native"), AdCacheManager.findCachedAd(id("map_native"), "0").first)
        assertTrue(AdCacheManager.findNativeCache(id("home_native")).second)
    }

    @Test
    fun reportSlotsUseStartAndHomeIdsWhileDisconnected() {
        AdCacheManager.cacheInterstitialAd("report_interstitial", null)
        AdCacheManager.cacheNativeAd("report_native", null)
        idle()
        // While disconnected the report slots resolve to the start and home ids, so the report
        // loads above are expected under those ids.
        assertEquals(id("start_interstitial"), AdCacheManager.findInterstitialCache(id("report_interstitial")).third)
        assertEquals(id("home_native"), AdCacheManager.findNativeCache(id("report_native")).third)
        // with the start/home ads held, the report slots load nothing more and still call back
        var calls = 0
        AdCacheManager.cacheBothAds("report_interstitial", "report_native") { calls++ }
        assertEquals(1, calls)
        idle()
        assertTrue(AdCacheManager.shouldLoad(id("report_interstitial")))
        assertTrue(AdCacheManager.shouldLoad(id("report_native")))
    }

    @Test
    fun cacheBothAdsCallsBackOnceAfterBothSidesLoaded() {
        var calls = 0
        AdCacheManager.cacheBothAds("start_interstitial", "home_native") { calls++ }
        assertEquals(0, calls)
        idle()
        assertEquals(1, calls)
        assertTrue(AdCacheManager.isAllLoaded())
        ads.first { it.tag == "home_native" }.switch = 0
        // With the native side off, the callback still waits for the interstitial load: still 1
        // before idle, 2 after.
        AdCacheManager.cacheBothAds("server_interstitial", "home_native") { calls++ }
        assertEquals(1, calls)
        idle()
        assertEquals(2, calls)
    }

    @Test
    fun shownAdsAreUsedOnceAndLoadedAnew() {
        var shown = 0
        var failed = 0
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdCacheManager.cacheInterstitialAd("start_interstitial", null)
        idle()
        repeat(2) {
            // Each show uses up the held interstitial and starts a new load, so after idle the
            // second show succeeds too.
            AdCacheManager.showInterstitialAd(activity, "start_interstitial", { shown++ }, { failed++ })
            idle()
        }
        assertEquals(2 to 0, shown to failed)

        AdCacheManager.cacheNativeAd("home_native", null)
        idle()
        val first = AdCacheManager.findNativeCache(id("home_native")).first
        assertTrue(AdCacheManager.showNativeAdView(TemplateView(app), "home_native"))
        idle()
        assertNotSame(first, AdCacheManager.findNativeCache(id("home_native")).first!!)
    }

    @Test
    fun paidEventOfAdLoadedWhileConnectedReachesServer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val before = server.adValues().size
        AdCacheManager.cacheInterstitialAd("start_interstitial", null)
        idle()
        AdCacheManager.showInterstitialAd(activity, "start_interstitial")
        idle()
        // Uploads run in the background; the sleep and idle give a report time to arrive, so its
        // absence means an ad loaded while disconnected sends none.
        Thread.sleep(300)
        idle(100)
        assertEquals(before, server.adValues().size)
        VpnManager.connected = true
        AdCacheManager.cacheInterstitialAd("map_interstitial", null)
        idle()
        AdCacheManager.showInterstitialAd(activity, "map_interstitial")
        waitFor { server.adValues().size > before }
        val q = server.adValues().single { it["posterKey"] == id("map_interstitial") }
        // The paid event's posterKey is the ad's id; the other two fields are expected as the
        // fixed strings "1000" and "3".
        assertEquals(listOf("1000", "3"), listOf(q["publicityValues"], q["adsLayout"]))
    }
}
