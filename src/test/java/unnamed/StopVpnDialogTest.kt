/*
 * Opens a fresh StopVpnDialog over ConnectFailedActivity three times and closes it with the cancel
 * button, the sure button and the back key. The expected order cancel, sure, cancel shows that
 * back runs the cancel listener, and every dialog must end closed.
 */
package unnamed

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import com.brarelor.vpn.manager.activity.ConnectFailedActivity
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import testutil.AppTest

class StopVpnDialogTest : AppTest() {
    @Test
    fun cancelSureAndBackRunTheirListenersAndClose() {
        val host = start<ConnectFailedActivity>()
        val calls = mutableListOf<String>()
        fun open(): Dialog {
            StopVpnDialog(host).setCancelListener { calls += "cancel" }.setSureListener { calls += "sure" }.show()
            // This is the dialog just shown, so each open() returns its own dialog.
            return ShadowDialog.getLatestDialog()
        }
        val cancelled = open()
        cancelled.findViewById<View>(R.id.btn_cancel).performClick()
        val sure = open()
        sure.findViewById<View>(R.id.btn_sure).performClick()
        val back = open()
        back.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(listOf("cancel", "sure", "cancel"), calls)
        listOf(cancelled, sure, back).forEach { assertFalse(it.isShowing) }
    }
}
