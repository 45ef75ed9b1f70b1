/*
 * Tests the splash's start-up: restoring saved data, the privacy prompt, the API refresh and the
 * move to home. Each test first clears the session token, node list, selection, config and key. On
 * a first start the saved node list is restored and its first node is selected before the prompt
 * is answered. After agreement the token, config, ads and nodes are fetched and saved, the first
 * node's auth is requested, a welcome event is logged and home opens. The prompt returns on each
 * start until it is agreed. A later start with nothing saved uses the built-in list and opens home
 * after two seconds.
 */
package com.brarelor.vpn.manager.activity

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brarelor.vpn.manager.bean.ADBean
import com.brarelor.vpn.manager.bean.GetPublicInfoBean
import com.brarelor.vpn.manager.bean.NodeItemBean
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.AppTest
import unnamed.AdCacheManager
import unnamed.AppSessionStore
import unnamed.SettingsStore

class SplashTest : AppTest() {
    /**
     * Node names in the order the API's test list gives them; the built-in list must match this
     * order too.
     */
    private val serverNodes = listOf("America", "UnitedKingdom", "Singapore", "France", "Switzerland", "Germany", "Netherlands", "Spain")
    /**
     * A getter, so each use builds a new Intent; setClass in one test cannot change the intent
     * used by another.
     */
    private val launcher get() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    @Before
    fun clearSession() {
        AppSessionStore.token = null
        AppSessionStore.nodeList = null
        AppSessionStore.selectedNode = null
        AppSessionStore.publicInfo = null
        AppSessionStore.currentKey = ""
    }

    /** Waits until the splash's background work (API refresh and the first node's auth) has finished. */
    private fun waitForSplashWork(logsBefore: Int) = waitFor {
        AppSessionStore.currentKey != "" && server.logs().drop(logsBefore).any { it["eventName"] == "TRACK_IN_WELCOME" }
    }

    @Test
    fun firstStartRestoresSavedDataAsksPrivacyThenOpensHomeWithApiData() {
        val spain = NodeItemBean().apply {
            nodeTitle = NodeItemBean.LinknodeNamesDTO().apply { en = "Spain" }
            casualEnTitle = "es"; locationIp = "203.0.113.8"; testamentNo = 1599737023443558402
        }
        // The saved data differs from the server's data (one node, config XX, one ad), so the
        // checks below can tell restored values from fetched ones.
        AppSessionStore.saveNodeList(listOf(spain))
        AppSessionStore.saveConfig(GetPublicInfoBean.DataDTO().apply { incapacitateCountries = "XX" })
        AppSessionStore.saveAdList(listOf(ADBean().apply { tag = "home_native"; advId = "saved" }))
        val logsBefore = server.logs().size

        val splash = start<WelcomeActivity>(launcher)
        val privacy = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(privacy.isShowing)
        // the saved list is restored and its first node selected at once
        assertEquals(spain.testamentNo, AppSessionStore.selectedNode!!.testamentNo)
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForSplashWork(logsBefore)
        waitFor { splash.isFinishing }

        val home = next<VPNMainActivity>(splash)
        assertEquals("Spain", home.findViewById<TextView>(R.id.location_name).text.toString())
        // the first node's auth was pre-requested: the server's config for that node's address
        assertTrue(AppSessionStore.currentKey!!, AppSessionStore.currentKey!!.contains("remote 203.0.113.8 1194"))
        // token, config, ad list and node list from the API, in memory and in storage
        assertNotNull(AppSessionStore.token!!.encrypt)
        // The stored token's expiry must lie in the future.
        assertTrue(AppSessionStore.loadToken()!!.loseEfficacyTime > System.currentTimeMillis())
        assertEquals("CN,IR,KP,CU,SY", AppSessionStore.publicInfo!!.incapacitateCountries)
        assertEquals("CN,IR,KP,CU,SY", AppSessionStore.loadPublicInfo()!!.incapacitateCountries)
        // Twelve ads come from the API, and the ad cache must hold the same ids in the same order.
        assertEquals(12, AppSessionStore.getAdList()!!.size)
        assertEquals(AppSessionStore.getAdList()!!.map { it.advId }, AdCacheManager.adBeans!!.map { it.advId })
        assertEquals(serverNodes, AppSessionStore.nodeList!!.map { it.nodeTitle.en })
        assertEquals(serverNodes, AppSessionStore.loadNodeList()!!.map { it.nodeTitle.en })
    }

    @Test
    fun privacyPromptShowsOnEachStartUntilAgreed() {
        val logsBefore = server.logs().size
        val left = Robolectric.buildActivity(WelcomeActivity::class.java, launcher.setClass(app, WelcomeActivity::class.java)).setup()
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(first.isShowing)
        // Destroying the screen without an answer leaves agreement unset, so the next start
        // prompts again.
        left.pause().stop().destroy() // left without agreeing

        start<WelcomeActivity>(launcher)
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        // A different dialog object shows that a new prompt was built rather than the old one
        // reused.
        assertNotSame(first, second)
        assertTrue(second.isShowing)
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        start<WelcomeActivity>(launcher)
        // The latest dialog is still the second one, so the third start showed no prompt.
        assertSame(second, ShadowDialog.getLatestDialog())
        // Three welcome events, one per start, counting the start that was left without agreeing.
        waitFor { server.logs().drop(logsBefore).count { it["eventName"] == "TRACK_IN_WELCOME" } == 3 }
    }

    @Test
    fun laterStartWithNothingSavedUsesBuiltInListAndOpensHomeAfterTwoSeconds() {
        SettingsStore.agreePrivacy() // on an earlier start
        val logsBefore = server.logs().size

        val splash = start<WelcomeActivity>(launcher)
        // No dialog appears because agreement was stored earlier.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(serverNodes, AppSessionStore.loadNodeList()!!.map { it.nodeTitle.en })
        assertEquals("America", AppSessionStore.selectedNode!!.nodeTitle.en)
        // 1900 ms and then 200 ms more bracket the two-second delay before home opens.
        idle(1900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(200)
        assertEquals(VPNMainActivity::class.java.name, shadowOf(splash).peekNextStartedActivity()?.component?.className)
        assertTrue(splash.isFinishing)
        waitForSplashWork(logsBefore)
        // The first built-in node, America, gets authorized, and its key names that node's
        // address.
        assertTrue(AppSessionStore.currentKey!!.contains("remote 203.0.113.1 1194"))
    }
}
