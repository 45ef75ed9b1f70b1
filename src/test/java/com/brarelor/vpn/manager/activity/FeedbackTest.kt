/*
 * Tests the feedback screen against the fake server. A submit sends the chosen reason's title and
 * the text once, toasts success and closes. A failed send hides the loading view, keeps the text
 * and the screen, and allows a resend. Each test counts server.feedbacks() first and drops that
 * many, so it checks only its own requests.
 */
package com.brarelor.vpn.manager.activity

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import testutil.AppTest

class FeedbackTest : AppTest() {
    /**
     * The spinner position picks the title the server receives: position 2 gives "Unknown Error"
     * and position 0 gives "Connection Failed".
     */
    private fun FeedBackActivity.fill(reason: Int, text: String) {
        findViewById<Spinner>(R.id.spinner).setSelection(reason)
        findViewById<EditText>(R.id.et_content).setText(text)
    }

    private fun FeedBackActivity.submit() = findViewById<View>(R.id.btn_submit).performClick()

    @Test
    fun submitSendsReasonAndTextOnceThenToastsAndCloses() {
        val screen = start<FeedBackActivity>()
        screen.fill(2, "Drops every few minutes")
        val before = server.feedbacks().size

        screen.submit()
        idle() // the send has started
        screen.submit() // a second tap while sending
        waitFor { screen.isFinishing }

        assertEquals("FeedBack Success!", ShadowToast.getTextOfLatestToast())
        val sent = server.feedbacks().drop(before)
        // Exactly one request despite two taps shows that a tap during the send is ignored.
        assertEquals(1, sent.size)
        assertEquals("Drops every few minutes", sent[0]["substance"])
        assertEquals("Unknown Error", sent[0]["title"])
    }

    @Test
    fun failedSubmitKeepsTheTextAndTheScreenAndCanBeSentAgain() {
        val screen = start<FeedBackActivity>()
        screen.fill(0, "Cannot connect")
        val before = server.feedbacks().size
        // Only the next feedback request fails, so the second submit goes through.
        server.failNext("api/feedback")

        screen.submit()
        idle()
        val loading = screen.findViewById<View>(R.id.loading)
        assertEquals(View.VISIBLE, loading.visibility)
        waitFor { loading.visibility == View.GONE }
        assertFalse(screen.isFinishing)
        // The failed send shows no toast, and the server records nothing for it.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals("Cannot connect", screen.findViewById<EditText>(R.id.et_content).text.toString())
        assertEquals(before, server.feedbacks().size)

        screen.submit()
        waitFor { screen.isFinishing }
        assertEquals("Connection Failed", server.feedbacks().drop(before).single()["title"])
    }
}
