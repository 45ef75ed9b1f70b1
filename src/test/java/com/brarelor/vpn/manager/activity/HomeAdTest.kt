/*
 * Checks how the home screen's native ad depends on the ad list and on the ad cache filled during
 * splash. Before each test the static cache map, reached by reflection, is emptied, the VPN is
 * marked disconnected and the ad list is cleared. This keeps one test's cached ad out of the next
 * test. One test runs the real splash flow and expects home to show the ad whose text names the
 * home_native id. The other test switches that tag off and expects home to stay empty.
 */
package com.brarelor.vpn.manager.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brarelor.vpn.manager.bean.ADBean
import com.google.android.ads.nativetemplates.TemplateView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.AppTest
import unnamed.AdCacheManager
import unnamed.VpnManager

class HomeAdTest : AppTest() {
    @Before
    fun clearAds() {
        (AdCacheManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        VpnManager.connected = false
        AdCacheManager.adBeans = null
    }

    /**
     * Counts the welcome events logged by the server; the count serves as a marker that the
     * splash's background work reached the server.
     */
    private fun welcomeLogs() = server.logs().count { it["eventName"] == "TRACK_IN_WELCOME" }

    @Test
    fun splashCachesTheHomeAdAndHomeShowsIt() {
        val before = welcomeLogs()
        val splash = start<WelcomeActivity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val home = next<VPNMainActivity>(splash)
        val adView = home.findViewById<TemplateView>(R.id.ad_view)
        val homeId = AdCacheManager.adBeans!!.first { it.tag == "home_native" }.advId
        assertEquals(View.VISIBLE, adView.visibility)
        // The template's first child group holds the expected text as its second child. That text
        // is "Test ad " plus the id, which ties the shown ad to the home_native entry.
        assertEquals("Test ad $homeId", ((adView.getChildAt(0) as ViewGroup).getChildAt(1) as TextView).text.toString())
        // let the splash's background refresh (which replaces the ad list) end within this test
        waitFor { welcomeLogs() > before }
    }

    @Test
    fun switchedOffHomeTagShowsAndLoadsNothing() {
        val ads: List<ADBean> = javaClass.getResourceAsStream("/apiserver/ads.json")!!.reader().use {
            Gson().fromJson(it, object : TypeToken<List<ADBean>>() {}.type)
        }
        // A switch value of 0 marks the entry off. The list comes from the test resource, so every
        // other entry keeps its served values.
        ads.first { it.tag == "home_native" }.switch = 0
        AdCacheManager.adBeans = ads
        val adView = start<VPNMainActivity>().findViewById<TemplateView>(R.id.ad_view)
        idle(100)
        // INVISIBLE, rather than GONE, keeps the ad's space in the layout. Zero children and
        // isNativeLoaded false together show that no load was started.
        assertEquals(View.INVISIBLE, adView.visibility)
        assertEquals(0, adView.childCount)
        assertFalse(AdCacheManager.isNativeLoaded())
    }
}
