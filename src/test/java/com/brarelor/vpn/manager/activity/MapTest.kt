/*
 * Follows the home screen's map button into the map screen. When disconnected, the map asks the
 * location API about the caller's own address. It then loads a map URL at that latitude and
 * longitude and fills in the title, country, coordinates and IP. A second test puts the VPN into
 * its running state after home is built. It expects the button to show the connecting toast and
 * start nothing.
 */
package com.brarelor.vpn.manager.activity

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.AppTest
import unnamed.VpnManager

class MapTest : AppTest() {
    private fun MapActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mapMovesToTheLocationFromTheApiAndShowsItsDetails() {
        VpnManager.type = VpnManager.TYPE_UNCONNECT
        VpnManager.connected = false
        ShadowVpnService.setPrepareResult(null) // VPN consent given before
        val home = start<VPNMainActivity>()
        home.findViewById<View>(R.id.right_layout).performClick()
        val map = next<MapActivity>(home)
        val web = shadowOf(map.findViewById<WebView>(R.id.web_view))
        // not connected: the API locates the caller's own address (here the loopback, its default entry)
        waitFor { web.lastLoadedUrl != "https://www.google.com/maps/" }
        // The URL carries the point as @latitude,longitude,zoom: here 37.751, -97.822 and zoom 10.
        assertEquals("https://www.google.com/maps/@37.751,-97.822,10z", web.lastLoadedUrl)
        assertEquals("United States", map.text(R.id.title_text))
        assertEquals("Country:United States", map.text(R.id.country_text))
        assertEquals("Longitude:-97.822", map.text(R.id.longitude_text))
        assertEquals("Latitude:37.751", map.text(R.id.latitude_text))
        assertEquals("IP:127.0.0.1", map.text(R.id.ip_text))
    }

    @Test
    fun mapIsRefusedWhileConnecting() {
        ShadowVpnService.setPrepareResult(null) // VPN consent given before
        val home = start<VPNMainActivity>()
        VpnManager.type = VpnManager.TYPE_RUNNING // a connect has started
        home.findViewById<View>(R.id.right_layout).performClick()
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals("Connecting! please try again later", ShadowToast.getTextOfLatestToast())
    }
}
