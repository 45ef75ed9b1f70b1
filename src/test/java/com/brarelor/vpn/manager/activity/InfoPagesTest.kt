/*
 * Covers the small screens: about, the web page, the ad page, a rating demo and a speed-test
 * layout. Intents come from each screen's own start helper, called on a plain host activity, so
 * each screen reads the extras those helpers set. The web-page test covers both ways the loading
 * view goes away: when the page finishes, or after about three seconds. The ad-page test checks
 * that only the main-jump type leads to home.
 */
package com.brarelor.vpn.manager.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RatingBar
import android.widget.TextView
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppTest

class InfoPagesTest : AppTest() {

    /** The Intent the app's own start helper builds when called from [host]. */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Runs the helper and returns the intent it started from host. nextStartedActivity consumes
     * that intent.
     */
    private fun intentOf(startHelper: () -> Unit): Intent {
        startHelper()
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun aboutShowsVersionName() {
        val about = start<AboutActivity>(intentOf { AboutActivity.start(host) })
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun webPageHidesLoadingOnPageEndOrAfterThreeSeconds() {
        val intent = intentOf { CommonWebViewActivity.start(host, "https://pages.test/help.html", "Help") }
        val finished = Robolectric.buildActivity(CommonWebViewActivity::class.java, intent).setup().get()
        val loading = finished.findViewById<View>(R.id.loading_view)
        assertEquals(View.VISIBLE, loading.visibility)
        val web = finished.findViewById<WebView>(R.id.web_view)
        // The shadow keeps the WebViewClient the activity set, so calling onPageFinished with the
        // last loaded URL drives the activity's page-end handling.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl) // the page ends
        idle()
        assertEquals(View.GONE, loading.visibility)

        val slow = Robolectric.buildActivity(CommonWebViewActivity::class.java, intent).setup().get()
        val slowLoading = slow.findViewById<View>(R.id.loading_view)
        // The loading view stays until just before three seconds. 200 ms more crosses the limit,
        // and the view is hidden although no page end was reported.
        idle(2900)
        assertEquals(View.VISIBLE, slowLoading.visibility)
        idle(200)
        assertEquals(View.GONE, slowLoading.visibility)
    }

    @Test
    fun adPageButtonOpensHomeOnlyForJumpMain() {
        // With any type other than TYPE_JUMP_MAIN the button does nothing: no screen starts and
        // the page stays open.
        val other = start<ADActivity>(intentOf { ADActivity.start(host, "TYPE_JUMP_REPORT") })
        other.findViewById<View>(R.id.btn_jump).performClick()
        assertNull(shadowOf(other).nextStartedActivity)
        assertFalse(other.isFinishing)

        val ad = start<ADActivity>(intentOf { ADActivity.start(host, "TYPE_JUMP_MAIN") })
        ad.findViewById<View>(R.id.btn_jump).performClick()
        next<VPNMainActivity>(ad)
        assertTrue(ad.isFinishing)
    }

    @Test
    fun ratingChangeToastsRating() {
        val test = start<TestActivity>()
        val stars = test.findViewById<RatingBar>(R.id.rb_normal)
        // Setting the rating in code also fires the change listener, which toasts "rating:"
        // followed by the float value.
        stars.rating = 3f
        assertEquals("rating:3.0", ShadowToast.getTextOfLatestToast())
        stars.rating = 5f
        assertEquals("rating:5.0", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun speedTestLayoutPageShowsItsLayout() {
        val page = start<SpeedTestActivity>()
        // The content frame's first view must be the TextView itself.
        val content = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("Speed test", content.text.toString())
    }
}
