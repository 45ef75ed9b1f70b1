/*
 * Exercises the home screen's navigation and its connect flow with node selection. Each test
 * starts from the same state: VPN consent already given, the VPN idle and disconnected, and the
 * config read from a test resource. The node list is rebuilt from that config with the second node
 * selected, and there is no current key and no cached ad. The first test follows the header
 * buttons and the location row, then starts a connect and checks that the location row and the map
 * are refused with a toast meanwhile. The second test picks a node in the chooser and confirms it
 * through the dialog, then picks another node and expects a disconnect dialog that moves the
 * connection over.
 */
package com.brarelor.vpn.manager.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarelor.vpn.manager.bean.GetPublicInfoBean
import com.brarelor.vpn.manager.bean.NodeItemBean
import com.google.gson.Gson
import com.linkword.manager.R
import org.junit.Assert.assertEquals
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
import unnamed.ViewModelRegistry
import unnamed.VpnMainViewModel
import unnamed.VpnManager

class HomeTest : AppTest() {
    private lateinit var nodes: List<NodeItemBean>

    @Before
    fun reset() {
        ShadowVpnService.setPrepareResult(null) // VPN consent already given
        VpnManager.type = VpnManager.TYPE_UNCONNECT
        VpnManager.connected = false
        AppSessionStore.publicInfo = javaClass.getResourceAsStream("/apiserver/config.json")!!.reader()
            .use { Gson().fromJson(it, GetPublicInfoBean.DataDTO::class.java) }
        // nodes keeps this exact list instance. The chooser test later waits for
        // AppSessionStore.nodeList to become a different instance, which shows that a refresh
        // replaced it.
        AppSessionStore.refreshNodeList()
        nodes = AppSessionStore.nodeList!!
        AppSessionStore.selectedNode = nodes[1]
        // An empty key means no node config is held yet, so a later key that contains a node's
        // address shows a fresh auth.
        AppSessionStore.currentKey = ""
        AdCacheManager.adBeans = null
        (AdCacheManager::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private fun VPNMainActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun VPNMainActivity.location() = findViewById<TextView>(R.id.location_name).text.toString()

    /**
     * Consumes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    private fun VPNMainActivity.opened() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun homeShowsTheLocationAndOpensMenuMapAndChooseLocationUnlessConnecting() {
        val home = start<VPNMainActivity>().also { idle() }
        assertEquals("UnitedKingdom", home.location())
        home.click(R.id.back_layout)
        assertEquals(MenuActivity::class.java.name, home.opened())
        home.click(R.id.right_layout)
        assertEquals(MapActivity::class.java.name, home.opened())
        home.click(R.id.select_view)
        val choose = shadowOf(home).nextStartedActivity
        assertEquals(ChooseLocationActivity::class.java.name, choose.component!!.className)
        // The chooser receives the selected node's testamentNo, as a string, under
        // KEY_SIMPLE_NAME.
        assertEquals(nodes[1].testamentNo.toString(), choose.getStringExtra("KEY_SIMPLE_NAME"))

        // while connecting, the location row and the map are refused
        home.click(R.id.start_button)
        val toasts = ShadowToast.shownToastCount()
        home.click(R.id.select_view)
        home.click(R.id.right_layout)
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertEquals("Connecting! please try again later", ShadowToast.getTextOfLatestToast())
        assertNull(home.opened())
        // Lets the started connect reach connected before the test ends.
        waitFor { VpnManager.connected }
    }

    @Test
    fun nodeChosenInChooseLocationAsksByDialogThenConnectsAndWhenConnectedSwitches() {
        val home = start<VPNMainActivity>().also { idle() }
        home.click(R.id.select_view)
        val choose = next<ChooseLocationActivity>(home)
        val list = choose.findViewById<RecyclerView>(R.id.rv_choose_location)
        // Both conditions are needed: the node list is refreshed in the background, and the holder
        // at position 2 exists only once the adapter has bound it.
        waitFor { AppSessionStore.nodeList !== nodes && list.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is Singapore, as the dialog check confirms. Picking it closes the chooser and
        // shows a confirm dialog on home.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(choose.isFinishing)
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("Singapore", dialog.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        assertEquals("Connect", dialog.findViewById<TextView>(R.id.btn_action).text.toString())
        dialog.findViewById<View>(R.id.btn_action).performClick()
        // The location label changes as soon as the dialog is confirmed, before the connection
        // finishes.
        assertEquals("Singapore", home.location())
        waitFor { VpnManager.connected }
        assertTrue(AppSessionStore.currentKey!!.contains("remote 203.0.113.3 1194"))

        // connected: a node chosen again asks to disconnect, then moves the connection over
        ViewModelRegistry.getViewModel<VpnMainViewModel>("KEY_VPN_HOME")!!.selectedNode.value = nodes[3]
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("Disconnect", dialog.findViewById<TextView>(R.id.btn_action).text.toString())
        dialog.findViewById<View>(R.id.btn_action).performClick()
        assertEquals("France", home.location())
        // Both conditions are checked together because connected alone could still be true from
        // the old Singapore connection.
        waitFor { VpnManager.connected && AppSessionStore.currentKey!!.contains("remote 203.0.113.4 1194") }
    }
}
