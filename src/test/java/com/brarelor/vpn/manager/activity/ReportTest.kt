/*
 * Tests the report screen that follows a connect or a stop. Each test starts connected for 90
 * seconds with Singapore, the third node of the test config, selected. The activity tracker is
 * emptied first. The report helper opens a connect-failed screen and starts the report from it,
 * and the report must finish that screen. A success report shows the node, a ping, a ticking
 * elapsed time and a rating bar; after 1.5 seconds a star leads to feedback or to the store. A
 * stop report freezes the time and hides the rating bar, and a config flag set to "0" also hides
 * the bar.
 */
package com.brarelor.vpn.manager.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.brarelor.vpn.manager.bean.GetPublicInfoBean
import com.google.gson.Gson
import com.linkword.manager.R
import de.blinkt.openvpn.core.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testutil.AppTest
import unnamed.AdCacheManager
import unnamed.AppSessionStore
import unnamed.VpnManager

class ReportTest : AppTest() {
    @Before
    fun reset() {
        AppSessionStore.publicInfo = javaClass.getResourceAsStream("/apiserver/config.json")!!.reader()
            .use { Gson().fromJson(it, GetPublicInfoBean.DataDTO::class.java) }
        AppSessionStore.refreshNodeList()
        AppSessionStore.selectedNode = AppSessionStore.nodeList!![2]
        AdCacheManager.adBeans = null
        VpnManager.connected = true
        // 90 000 ms back gives 00:01:30 at first. The checks use the 00:01:3 prefix, which allows
        // a few seconds of delay.
        VpnManager.connectTime = System.currentTimeMillis() - 90_000
        // Reporting every live activity as destroyed removes screens left over from earlier tests.
        MyApplication.activityTracker.liveActivities().forEach { MyApplication.activityTracker.onActivityDestroyed(it) }
    }

    /** The report of [type], opened over a still open connect-failed screen as the app does. */
    private fun report(type: String): Pair<ReportActivity, ConnectFailedActivity> {
        val failed = start<ConnectFailedActivity>()
        ReportActivity.start(failed, type)
        return next<ReportActivity>(failed).also { idle() } to failed
    }

    private fun ReportActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ReportActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun ReportActivity.opened(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun connectionReportShowsNodeTicksTimeAndClosesConnectFailed() {
        val (report, failed) = report(ReportActivity.TYPE_CONNECT_SUCCESS)
        // The report finishes the connect-failed screen beneath it as soon as it opens.
        assertTrue(failed.isFinishing)
        assertEquals("Connection Report", report.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.connected_layout).visibility)
        assertEquals("Singapore", report.text(R.id.tv_node_name))
        assertTrue(report.text(R.id.tv_ping).matches(Regex("Ping:\\d+ ms")))
        assertTrue(report.text(R.id.tv_time).startsWith("00:01:3"))
        // Moving connectTime one minute earlier and waiting one second must show 00:02:3x. This
        // proves the time is recomputed from connectTime on each tick.
        VpnManager.connectTime -= 60_000
        idle(1000)
        assertTrue(report.text(R.id.tv_time).startsWith("00:02:3"))
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.bottom_button).visibility)
    }

    @Test
    fun lowRatingsOpenFeedbackHighOnesTheStoreAndShortcutsOpenWifiAndSpeed() {
        val report = report(ReportActivity.TYPE_CONNECT_SUCCESS).first
        // view_xinxin3 opens feedback after 1.5 s and also hides the rating bar.
        report.click(R.id.view_xinxin3)
        idle(1500)
        assertEquals(FeedBackActivity::class.java.name, report.opened().component!!.className)
        assertEquals(View.GONE, report.findViewById<View>(R.id.bottom_button).visibility)
        // view_xinxin4 leads to a VIEW intent for the store page of this package.
        report.click(R.id.view_xinxin4)
        idle(1500)
        val store = report.opened()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.linkword.manager", store.dataString)
        report.click(R.id.wifi_layout)
        assertEquals(WifiActivity::class.java.name, report.opened().component!!.className)
        report.click(R.id.speed_button)
        assertEquals(SpeedActivity::class.java.name, report.opened().component!!.className)

        // a second star within 1.5 s replaces the first one's choice
        val again = report(ReportActivity.TYPE_CONNECT_SUCCESS).first
        again.click(R.id.view_xinxin5)
        again.click(R.id.view_xinxin2)
        idle(1500)
        assertEquals(FeedBackActivity::class.java.name, again.opened().component!!.className)
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun breakReportAndASwitchedOffFlagHideTheRatingBar() {
        val report = report(ReportActivity.TYPE_STOP_CONNECT).first
        assertEquals("Break Report", report.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(View.GONE, report.findViewById<View>(R.id.bottom_button).visibility)
        val time = report.text(R.id.tv_time)
        assertTrue(time.startsWith("00:01:3"))
        VpnManager.connectTime -= 60_000
        idle(2000)
        assertEquals(time, report.text(R.id.tv_time)) // a break report's time stands still

        // Turning this config flag off hides the rating bar even on a success report.
        AppSessionStore.publicInfo!!.isShowPinFen = "0"
        val success = report(ReportActivity.TYPE_CONNECT_SUCCESS).first
        assertEquals(View.GONE, success.findViewById<View>(R.id.bottom_button).visibility)
    }
}
