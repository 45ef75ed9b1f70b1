/*
 * Drives the onboarding pager the way a user would: it builds the screen, swipes it with synthetic
 * touch events, reads which indicator dot is dark, and checks the intent left behind. Each test
 * expects four pages with four dots and a dot that follows the current page. Each exit must start
 * the ad screen with the main-jump type and finish the guide. The exits are a fling past the last
 * page, a fling back from the first page, and a tap on the last page's clickable view.
 */
package com.brarelor.vpn.manager.activity

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testutil.AppTest

class GuideTest : AppTest() {

    /**
     * Every call launches a fresh guide and then runs idle, so one test can build several
     * independent guides.
     */
    private fun guide() = start<GuideActivity>(Intent(app, GuideActivity::class.java)).also { idle() }

    private fun pager(guide: GuideActivity) = guide.findViewById<ViewPager>(R.id.view_pager)

    /** Index of the one dark dot (the others are white). */
    private fun selectedDot(guide: GuideActivity): Int {
        val dots = guide.findViewById<LinearLayout>(R.id.dots_layout)
        // Dots are told apart only by fill colour: opaque white 0xFFFFFFFF is unselected and any
        // other colour counts as selected. The assertion below fails if no dot or more than one
        // dot is dark.
        val dark = (0 until dots.childCount).filter {
            (dots.getChildAt(it).background as GradientDrawable).color!!.defaultColor != 0xFFFFFFFF.toInt()
        }
        assertEquals(1, dark.size)
        return dark[0]
    }

    /** A quick horizontal swipe from [fromX] to [toX] across the pager, then its scroll settles. */
    private fun fling(guide: GuideActivity, fromX: Float, toX: Float) {
        val pager = pager(guide)
        val t = SystemClock.uptimeMillis()
        // All events share downTime t and y 200. The four moves step evenly, so a swipe from 300
        // to 50 passes x 237.5, 175, 112.5 and 50, ten milliseconds apart.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200f, 0))
        for (i in 1..4) {
            val x = fromX + (toX - fromX) * i / 4
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 200f, 0))
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200f, 0))
        idle(1000)
        pager.computeScroll() // what the next frame's draw would do
    }

    private fun assertOpensAd(guide: GuideActivity) {
        // nextStartedActivity consumes the intent, so a second call returns null. The safe calls
        // let a missing launch fail on the class-name check.
        val intent = shadowOf(guide).nextStartedActivity
        assertEquals(ADActivity::class.java.name, intent?.component?.className)
        assertEquals("TYPE_JUMP_MAIN", intent.getStringExtra("KEY_TYPE"))
        assertTrue(guide.isFinishing)
    }

    @Test
    fun swipingThroughFourPagesMovesTheDotAndFlingPastTheLastOpensAdPage() {
        val guide = guide()
        assertEquals(4, pager(guide).adapter!!.count)
        assertEquals(4, guide.findViewById<LinearLayout>(R.id.dots_layout).childCount)
        assertEquals(0, selectedDot(guide))
        for (page in 1..3) {
            // A right-to-left swipe moves forward one page. The null check confirms that no screen
            // starts before the last page is passed.
            fling(guide, 300f, 50f)
            assertEquals(page, pager(guide).currentItem)
            assertEquals(page, selectedDot(guide))
            assertNull(shadowOf(guide).nextStartedActivity)
        }
        fling(guide, 300f, 50f)
        assertOpensAd(guide)
    }

    @Test
    fun flingBackFromFirstPageOrTapOnLastPageOpensAdPage() {
        val first = guide()
        fling(first, 50f, 300f)
        assertOpensAd(first)

        val last = guide()
        // Jumps straight to page 3 without animation, so the tap check does not depend on swiping.
        pager(last).setCurrentItem(3, false)
        idle()
        assertEquals(3, selectedDot(last))
        val pager = pager(last)
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.isClickable }.performClick()
        assertOpensAd(last)
    }
}
