/*
 * Runs the connect flow on the home screen under Robolectric. A tap starts the connection, the
 * button moves from start to connecting to connected, the report screen opens, and a second tap
 * disconnects through a dialog. Other cases cover pending VPN consent, a blocked SIM country, a
 * missing network, an unknown country, failed and timed-out auth, and the configured auto
 * disconnect. Before each test, reset rebuilds the static state in VpnManager, AppSessionStore and
 * AdCacheManager, which would otherwise carry over from earlier tests. Helpers read which face of
 * the button shows and the report title.
 */
package com.brarelor.vpn.manager.activity

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.brarelor.vpn.manager.bean.GetPublicInfoBean
import com.google.gson.Gson
import com.linkword.manager.R
import de.blinkt.openvpn.api.ConsentActivity
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.core.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import testutil.AppTest
import unnamed.AdCacheManager
import unnamed.AppSessionStore
import unnamed.VpnManager
import java.util.Locale

class ConnectTest : AppTest() {
    @Before
    fun reset() {
        ShadowVpnService.setPrepareResult(null) // VPN consent already given, so the auth timeout runs
        VpnManager.type = VpnManager.TYPE_UNCONNECT
        VpnManager.connected = false
        // publicInfo comes from the test resource /apiserver/config.json, so settings such as the
        // auth timeout and autoUnlinkMinute follow that file unless a test overrides them.
        AppSessionStore.publicInfo = javaClass.getResourceAsStream("/apiserver/config.json")!!.reader()
            .use { Gson().fromJson(it, GetPublicInfoBean.DataDTO::class.java) }
        // The node list is rebuilt and node 0 selected, and node 0's auth is what the first test
        // checks in currentKey.
        AppSessionStore.refreshNodeList()
        AppSessionStore.selectedNode = AppSessionStore.nodeList!![0]
        // An empty currentKey means no auth has run; the refused and failed starts below assert
        // that it stays empty.
        AppSessionStore.currentKey = ""
        // Clearing the ad beans and the private static cache map leaves no ad cached, which the
        // disconnect case relies on to get its confirm dialog.
        AdCacheManager.adBeans = null
        (AdCacheManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Reports each activity left alive by an earlier test as destroyed, so the tracker starts
        // empty.
        MyApplication.activityTracker.liveActivities().forEach { MyApplication.activityTracker.onActivityDestroyed(it) }
    }

    /**
     * Idling after start lets the engine binding and startup work settle before a test taps.
     */
    private fun home() = start<VPNMainActivity>().also { idle() }

    private fun VPNMainActivity.tap() = findViewById<View>(R.id.start_button).performClick()

    /** Which face of the connect button shows. */
    private fun VPNMainActivity.button() =
        mapOf(R.id.start_button to "start", R.id.stopped_view to "connecting", R.id.connecting_view to "connected")
            .filterKeys { findViewById<View>(it).visibility == View.VISIBLE }.values.joinToString()

    private fun ReportActivity.title() = findViewById<Toolbar>(R.id.toolbar).title.toString()

    @Test
    fun tapConnectsWithTheNodesAuthOpensReportAndSecondTapStopsThroughDialog() {
        val home = home()
        assertEquals("start", home.button())
        home.tap()
        assertEquals("connecting", home.button())
        // Polls until the engine reports the connection up.
        waitFor { VpnManager.connected }
        assertEquals("connected", home.button())
        // The stored key carries the remote host and port of the selected node, so the auth reply
        // reached the config.
        assertTrue(AppSessionStore.currentKey!!.contains("remote 203.0.113.1 1194"))
        // One second of idle lets the home screen open the report.
        idle(1000)
        val report = next<ReportActivity>(home)
        idle()
        assertEquals("Connection Report", report.title())
        val time = report.findViewById<TextView>(R.id.tv_time)
        // Right after connecting, the timer shows under ten seconds. Moving connectTime back by 60
        // s then makes the next tick show 00:01:0x.
        assertTrue(time.text.startsWith("00:00:0"))
        VpnManager.connectTime -= 60_000 // the time shown is read again on each tick
        idle(1000)
        assertTrue(time.text.startsWith("00:01:0"))

        // no ads cached: the second tap asks through the disconnect dialog
        home.findViewById<View>(R.id.break_view).performClick()
        assertTrue(VpnManager.connected)
        // Confirming through btn_action opens a report titled "Break Report". After 200 ms the
        // connection is down and the button is back at start.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_action).performClick()
        assertEquals("Break Report", next<ReportActivity>(home).title())
        idle(200)
        assertFalse(VpnManager.connected)
        assertEquals("start", home.button())
    }

    /** Answers the consent screen the engine opened for the start. */
    private fun answerConsent(home: VPNMainActivity, result: Int) {
        // The engine opens the consent screen asynchronously, so the helper waits until a started
        // activity appears.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val consent = shadowOf(next<ConsentActivity>(home))
        if (result == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null) // the system records the consent
        // Feeds the answer back as if the system consent dialog had returned it.
        consent.receiveResult(consent.nextStartedActivityForResult.intent, result, null)
    }

    @Test
    fun pendingConsentIsAskedWhenStartingAndItsAnswerDecides() {
        // A non-null prepare intent means consent is still missing.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val home = home()
        assertNull(shadowOf(home).peekNextStartedActivity()) // binding the engine asks nothing

        home.tap()
        // Cancelling sets TYPE_UN_PERMISSION and leaves the button at start. A second tap asks
        // again, and approving moves the state to TYPE_SURE_PERMISSION and then connects.
        answerConsent(home, Activity.RESULT_CANCELED)
        assertEquals(VpnManager.TYPE_UN_PERMISSION, VpnManager.type)
        idle(1000)
        assertEquals(VpnManager.TYPE_UN_PERMISSION, VpnManager.type) // the engine did not start
        assertEquals("start", home.button())

        home.tap()
        answerConsent(home, Activity.RESULT_OK)
        assertEquals(VpnManager.TYPE_SURE_PERMISSION, VpnManager.type)
        waitFor { VpnManager.connected }
        assertEquals("connected", home.button())
    }

    @Test
    fun startIsRefusedInABlockedCountryAndWithoutNetwork() {
        val home = home()
        // The SIM country drives the block check: "ir" brings up the refusal dialog with its
        // message, and no auth key is fetched.
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        phone.setSimCountryIso("ir")
        home.tap()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Sorry, this service is not available in your country or region.",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        idle(1000)
        assertEquals("start", home.button())
        assertEquals("", AppSessionStore.currentKey)

        // With a permitted country but no active network, the start stops with a toast instead,
        // again leaving currentKey empty.
        phone.setSimCountryIso("fr")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        home.tap()
        assertEquals("Network disconnected. Please check your network!", ShadowToast.getTextOfLatestToast())
        idle(1000)
        assertEquals("start", home.button())
        assertEquals("", AppSessionStore.currentKey)
    }

    @Test
    fun anUnknownCountryIsNotBlocked() {
        // The default locale is saved here and restored in finally, so the change does not reach
        // other tests.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.ENGLISH) // no SIM country and a locale without one
        try {
            val home = home()
            home.tap()
            waitFor { VpnManager.connected }
            // No dialog at all means the unknown country passed the check.
            assertNull(ShadowDialog.getLatestDialog())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun failedAuthAndAuthTimeoutGiveTheFailedState() {
        val home = home()
        // Makes the fake server fail the next auth request, which ends in TYPE_FAILED with the
        // relink toast and no key.
        server.failNext("api/node/auth")
        home.tap()
        waitFor { VpnManager.type == VpnManager.TYPE_FAILED }
        assertEquals("Timed out,maybe you can try to relink", ShadowToast.getTextOfLatestToast())
        assertEquals("start", home.button())
        assertEquals("", AppSessionStore.currentKey)

        // an engine that never answers: the configured 30 s auth timeout fails the start
        VpnManager.service = object : IOpenVPNAPIService.Stub() {
            override fun startVPN(config: String?) {}
            override fun disconnect() {}
        }
        // The toast count taken before the tap lets the test check that exactly one toast follows
        // the timeout.
        val toasts = ShadowToast.shownToastCount()
        // tapAt anchors the clock: at 29.5 s after the tap the button still shows connecting, and
        // at 30.5 s the state is TYPE_FAILED.
        val tapAt = SystemClock.uptimeMillis()
        home.tap()
        // A non-empty key shows the auth succeeded, so what follows depends only on the silent
        // engine.
        waitFor { AppSessionStore.currentKey != "" }
        // idle takes a duration, so the target time minus now gives the remaining wait. For
        // example, tapAt 1000 and now 1200 idle 29300 ms.
        idle(tapAt + 29_500 - SystemClock.uptimeMillis())
        assertEquals("connecting", home.button())
        idle(1_000)
        assertEquals(VpnManager.TYPE_FAILED, VpnManager.type)
        assertEquals("start", home.button())
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun configuredOnlineMinutesEndTheConnectionAndCloseTheReport() {
        // 0.5 minutes is 30 s. The connection is checked alive 25 s after connecting and gone 31 s
        // after, with the report finishing too.
        AppSessionStore.publicInfo!!.autoUnlinkMinute = 0.5
        val home = home()
        home.tap()
        waitFor { VpnManager.connected }
        val connectedAt = SystemClock.uptimeMillis() // the button's animations move the clock on a little
        idle(1000)
        val report = next<ReportActivity>(home)
        idle(connectedAt + 25_000 - SystemClock.uptimeMillis())
        assertTrue(VpnManager.connected)
        assertFalse(report.isFinishing)
        idle(6_000)
        assertTrue(report.isFinishing)
        assertFalse(VpnManager.connected)
        assertEquals("start", home.button())
    }
}
