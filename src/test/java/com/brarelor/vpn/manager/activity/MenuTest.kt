/*
 * Checks that each menu row opens its screen and closes the menu. tapRow builds a fresh menu for
 * every tap and verifies the row's title before it clicks. It then asserts that the menu is
 * finishing. Rows 0 to 4 map to Setting, Feedback, About, Help and Privacy Policy. The last two
 * open the shared web page with the row's title and an https URL that ends in the matching page.
 */
package com.brarelor.vpn.manager.activity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testutil.AppTest

class MenuTest : AppTest() {

    /** Starts the menu, taps row [row] (checking its title) and returns the menu. */
    private fun tapRow(row: Int, title: String): MenuActivity {
        val menu = start<MenuActivity>(Intent(app, MenuActivity::class.java))
        idle()
        // The holder exists only after the list has been laid out. A missing row fails here
        // through the !!.
        val item = menu.findViewById<RecyclerView>(R.id.rv_menu).findViewHolderForAdapterPosition(row)!!.itemView
        assertEquals(title, item.findViewById<TextView>(R.id.title_text).text.toString())
        // The click goes to the row's click_area view, not to the item's root view.
        item.findViewById<android.view.View>(R.id.click_area).performClick()
        assertTrue("menu closes after $title", menu.isFinishing)
        return menu
    }

    private fun opened(menu: Activity) = shadowOf(menu).nextStartedActivity.component!!.className

    @Test
    fun eachEntryOpensItsScreenAndClosesTheMenu() {
        assertEquals(SettingActivity::class.java.name, opened(tapRow(0, "Setting")))
        assertEquals(FeedBackActivity::class.java.name, opened(tapRow(1, "Feedback")))
        assertEquals(AboutActivity::class.java.name, opened(tapRow(2, "About")))
        // Help and Privacy Policy both open CommonWebViewActivity, so they are told apart by title
        // and URL suffix rather than by class.
        for ((row, title, page) in listOf(Triple(3, "Help", "help.html"), Triple(4, "Privacy Policy", "privacy-policy.html"))) {
            val web = next<CommonWebViewActivity>(tapRow(row, title))
            assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text.toString())
            val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertTrue(url, url.startsWith("https://") && url.endsWith("/$page"))
        }
    }
}
