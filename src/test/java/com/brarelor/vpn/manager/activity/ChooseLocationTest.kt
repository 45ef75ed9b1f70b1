/*
 * Drives the location chooser in Robolectric. The test seeds the session with one saved node,
 * opens the chooser from the home screen and checks the one-row list. It then forces a refresh,
 * checks the eight-row list and the kept selection, and taps a row to see the choice reach the
 * home view model. Small extension helpers read a row's name, flag bitmap and selection mark from
 * its item view, and pull triggers a refresh without a touch gesture.
 */
package com.brarelor.vpn.manager.activity

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brarelor.vpn.manager.bean.NodeItemBean
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowVpnService
import testutil.AppTest
import unnamed.AppSessionStore
import unnamed.VpnManager

class ChooseLocationTest : AppTest() {
    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the !!
     * makes row fail for any position not yet on screen.
     */
    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.name() = findViewById<TextView>(R.id.tv_name).text.toString()
    /**
     * The cast expects a BitmapDrawable; any other drawable type throws ClassCastException and
     * fails the test.
     */
    private fun View.flag() = (findViewById<ImageView>(R.id.iv_flag).drawable as BitmapDrawable).bitmap
    private fun View.marked() = findViewById<View>(R.id.selected_mark).visibility == View.VISIBLE

    /** Runs the refresh listener the screen set on its SwipeRefreshLayout, as a pull gesture would. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // The listener is held in a private field, so it is read by reflection. isRefreshing is
        // set to true first so that the later wait can see the screen clear it when the refresh
        // ends.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun pullToRefreshReplacesTheListThenATapPublishesTheNodeToHome() {
        VpnManager.type = VpnManager.TYPE_UNCONNECT
        val saved = NodeItemBean().apply {
            nodeTitle = NodeItemBean.LinknodeNamesDTO().apply { en = "America" }
            casualEnTitle = "us"; locationIp = "203.0.113.1"; testamentNo = 1591025781472276481
        }
        // The list and the selection hold the same saved node, so the first checks expect one row
        // and expect it marked.
        AppSessionStore.nodeList = listOf(saved)
        AppSessionStore.selectedNode = saved
        ShadowVpnService.setPrepareResult(null) // VPN consent given before
        val home = start<VPNMainActivity>()
        home.findViewById<View>(R.id.select_view).performClick()
        val choose = next<ChooseLocationActivity>(home)
        val list = choose.findViewById<RecyclerView>(R.id.rv_choose_location)
        // Lets the chooser's startup work finish before any row is read.
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("America", list.row(0).name())
        assertTrue(list.row(0).marked())

        val swipe = choose.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // After the refresh the list has eight rows, with America still first and still marked, so
        // the selection survives the replaced list.
        pull(swipe)
        // Polls until the screen itself ends the refresh.
        waitFor { !swipe.isRefreshing }
        assertEquals(8, list.adapter!!.itemCount)
        assertEquals(listOf("America", "UnitedKingdom"), listOf(list.row(0).name(), list.row(1).name()))
        assertTrue(list.row(0).marked())
        assertFalse(list.row(1).marked())
        assertNotNull(list.row(0).flag())
        assertNotNull(list.row(1).flag())

        // Tapping row 1 closes the chooser and puts that node into the home screen's view model,
        // read back through home.viewModel.
        list.row(1).performClick()
        assertTrue(choose.isFinishing)
        assertEquals("UnitedKingdom", home.viewModel.selectedNode.value!!.nodeTitle.en)
    }
}
