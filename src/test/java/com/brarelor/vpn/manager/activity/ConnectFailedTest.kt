/*
 * Checks the two exits of the failed-connection screen. Choose server starts
 * ChooseLocationActivity, passes the selected node's testamentNo as a string extra
 * "KEY_SIMPLE_NAME", and finishes. Relink finishes with result code 200 and an "action" extra of
 * "relink".
 */
package com.brarelor.vpn.manager.activity

import com.linkword.manager.R
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testutil.AppTest
import unnamed.AppSessionStore

class ConnectFailedTest : AppTest() {
    @Test
    fun chooseServerOpensChooseLocationAndRelinkReturns200() {
        // The list is refreshed first because the test indexes node 4 and so needs at least five
        // entries.
        AppSessionStore.refreshNodeList()
        AppSessionStore.selectedNode = AppSessionStore.nodeList!![4]
        val failed = start<ConnectFailedActivity>()
        failed.findViewById<View>(R.id.btn_choose_server).performClick()
        val choose = shadowOf(failed).nextStartedActivity
        assertEquals(ChooseLocationActivity::class.java.name, choose.component!!.className)
        assertEquals(AppSessionStore.nodeList!![4].testamentNo.toString(), choose.getStringExtra("KEY_SIMPLE_NAME"))
        assertTrue(failed.isFinishing)

        // A fresh screen is started for relink because the first one has already finished.
        val again = start<ConnectFailedActivity>()
        again.findViewById<View>(R.id.btn_relink).performClick()
        assertEquals(200, shadowOf(again).resultCode)
        assertEquals("relink", shadowOf(again).resultIntent.getStringExtra("action"))
        assertTrue(again.isFinishing)
    }
}
