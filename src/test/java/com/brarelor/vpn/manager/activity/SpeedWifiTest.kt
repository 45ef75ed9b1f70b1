/*
 * Covers the speed and Wi-Fi screens. Their start helpers refuse with the connecting toast while
 * the VPN is running or pre-running, and open normally once it is connected. The second test walks
 * through speed, speed detail, Wi-Fi scan, Wi-Fi detail and back to speed; each step finishes the
 * screen it leaves. The shown values must fall in ranges that depend on the connection: low speeds
 * when disconnected, and 50 to 149 KB/S when connected.
 */
package com.brarelor.vpn.manager.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.widget.TextView
import com.linkword.manager.R
import de.blinkt.openvpn.core.NetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import testutil.AppTest
import unnamed.VpnManager

class SpeedWifiTest : AppTest() {

    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Asserts [shown] is a whole number in [range] followed by [unit]. */
    private fun assertIn(range: IntRange, unit: String, shown: String) {
        // toInt throws on non-numeric text, which also fails the test.
        assertTrue(shown, shown.endsWith(unit) && shown.removeSuffix(unit).toInt() in range)
    }

    private fun vpn(type: String, connected: Boolean) {
        VpnManager.type = type
        VpnManager.connected = connected
    }

    @Test
    fun bothAreRefusedWithToastWhileVpnIsStarting() {
        // Both starting states are tried, and in each one neither helper may launch anything.
        for (type in listOf(VpnManager.TYPE_RUNNING, VpnManager.TYPE_PRE_RUNNING)) {
            vpn(type, false)
            SpeedActivity.start(host, SpeedActivity.ORIGIN_MAIN)
            WifiActivity.start(host, WifiActivity.originMainKey)
            assertNull(shadowOf(host).nextStartedActivity)
            assertEquals("Connecting! please try again later", ShadowToast.getTextOfLatestToast())
        }
        vpn(VpnManager.TYPE_CONNECTED, true)
        WifiActivity.start(host, WifiActivity.originMainKey)
        assertEquals(WifiActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun speedAndWifiScreensMoveOnToDetailsAndOpenEachOther() {
        vpn(VpnManager.TYPE_UNCONNECT, false)
        // Gives the Wi-Fi service a connection with a known SSID, so the detail screen has a name
        // to show.
        val wifiInfo = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeNet") }
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)

        ShadowChoreographer.setPaused(true) // frames of the endless spin animation wait for the clock
        SpeedActivity.start(host, SpeedActivity.ORIGIN_MAIN)
        val speedRun = Robolectric.buildActivity(SpeedActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val speed = speedRun.get()
        // The speed screen must not move on before two seconds; 1900 ms and then 100 ms more
        // bracket the switch.
        idle(1900)
        assertNull(shadowOf(speed).nextStartedActivity)
        // Waits because the speed text is set from another thread.
        waitFor { text(speed, R.id.speed_text).isNotEmpty() } // set from the timer thread
        assertIn(0..19, "KB/S", text(speed, R.id.speed_text))
        idle(100)
        val detail = next<SpeedDetailActivity>(speed)
        assertTrue(speed.isFinishing)
        // After destroy the rotation is read, and it must be unchanged 300 ms later.
        speedRun.destroy()
        val spin = speed.findViewById<android.view.View>(R.id.loading_icon).rotation
        idle(300)
        assertEquals(spin, speed.findViewById<android.view.View>(R.id.loading_icon).rotation) // the spin ended with the screen
        // Values when disconnected: ping 20 to 119 ms, download and upload 0 to 19 KB/S.
        assertIn(20..119, "ms", text(detail, R.id.ping_text))
        assertIn(0..19, "KB/S", text(detail, R.id.download_text))
        assertIn(0..19, "KB/S", text(detail, R.id.upload_text))

        detail.findViewById<android.view.View>(R.id.wifi_button).performClick()
        val scan = next<WifiActivity>(detail)
        assertTrue(detail.isFinishing)
        // The scan screen also moves on at two seconds, checked the same way as the speed screen.
        idle(1900)
        assertNull(shadowOf(scan).nextStartedActivity)
        idle(100)
        val wifi = next<WifiDetailActivity>(scan)
        assertTrue(scan.isFinishing)
        assertEquals("HomeNet", text(wifi, R.id.wifi_name_view))
        // The signal is shown as a whole number from 20 to 69 followed by dBm.
        assertIn(20..69, "dBm", text(wifi, R.id.signal_view))
        assertEquals(NetworkUtils.getLocalIpAddress(app), text(wifi, R.id.ip_view))

        wifi.findViewById<android.view.View>(R.id.detail_button).performClick()
        assertEquals(SpeedActivity::class.java.name, shadowOf(wifi).nextStartedActivity.component!!.className)
        assertTrue(wifi.isFinishing)

        // Being connected changes the detail ranges: ping 0 to 19 ms, and speeds 50 to 149 KB/S.
        vpn(VpnManager.TYPE_CONNECTED, true)
        val connected = start<SpeedDetailActivity>(Intent(app, SpeedDetailActivity::class.java))
        assertIn(0..19, "ms", text(connected, R.id.ping_text))
        assertIn(50..149, "KB/S", text(connected, R.id.download_text))
        assertIn(50..149, "KB/S", text(connected, R.id.upload_text))
    }
}
