/*
 * Shows a four-page swipeable guide with a row of dots that marks the current page, then opens the
 * ad screen with the main-jump type and closes itself. initData must call initPages before
 * addDots, because addDots creates one dot for each entry in pageViews. The pager adapter serves
 * the same four pre-inflated views, and the page-change listener keeps currentPage and the
 * highlighted dot in step. The guide is left by a fling past either end of the pages or by a tap
 * on the last page's image.
 */
package com.brarelor.vpn.manager.activity

import android.graphics.BitmapFactory
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.linkword.manager.R
import com.linkword.manager.databinding.ActivityGuideBinding

class GuideActivity : BaseActivity<ActivityGuideBinding>(R.layout.activity_guide)  {
    /**
     * Changed only by onPageSelected. The fling handler reads it to tell whether a swipe goes past
     * the first or the last page.
     */
    private var currentPage = 0

    /**
     * Filled once by initPages. Its size sets the pager count, the number of dots and the index of
     * the last page.
     */
    private var pageViews: MutableList<View> = mutableListOf()

    private val dotViews: MutableList<ImageView> = mutableListOf()

    override fun initData() {
        initPages()
        addDots()
    }

    private fun jumpToMain() {
        ADActivity.start(context, ADActivity.TYPE_JUMP_MAIN)
        finish()
    }

    /**
     * add dots
     */
    private fun addDots() {
        for (i in pageViews.indices) {
            val dot = ImageView(this)
            // Set the size of dots
            val layoutParams = LinearLayout.LayoutParams(20, 20)
            // LayoutParams take raw pixels, so each dot is 20px square with a 20px gap, and these
            // sizes are not scaled by screen density.
            layoutParams.rightMargin = 20
            dot.layoutParams = layoutParams
            dot.setBackgroundResource(R.drawable.dot_normal_white)
            dotViews.add(dot)
            binding.dotsLayout.addView(dot)
        }
        // The pager starts on page 0, so the first dot is highlighted here. Indexing dotViews[0]
        // needs at least one page, which is why the pages must be built before the dots.
        dotViews[0].setBackgroundResource(R.drawable.dot_select_black)
    }

    private fun initPages() {
        val inflater: LayoutInflater = layoutInflater
        // The first three pages share one layout and the fourth uses the end layout. Each layout
        // must contain an iv_guide image view, or the findViewById calls below fail.
        val page0: View = inflater.inflate(R.layout.guide_layout, null)
        val page1: View = inflater.inflate(R.layout.guide_layout, null)
        val page2: View = inflater.inflate(R.layout.guide_layout, null)
        val page3: View = inflater.inflate(R.layout.guide_layout_end, null)

        val image0: ImageView = page0.findViewById(R.id.iv_guide)
        val image1: ImageView = page1.findViewById(R.id.iv_guide)
        val image2: ImageView = page2.findViewById(R.id.iv_guide)
        val image3: ImageView = page3.findViewById(R.id.iv_guide)

        image0.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.guide_1))
        image1.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.guide_2))
        image2.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.guide_3))
        image3.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.guide_4))

        // Tapping the image on the last page is the only way to leave without a fling.
        image3.setOnClickListener {
            jumpToMain()
        }

        pageViews.add(page0)
        pageViews.add(page1)
        pageViews.add(page2)
        pageViews.add(page3)

        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // Every dot is reset before the selected one is highlighted. For example, moving
                // to page 2 leaves only dotViews[2] marked.
                for (i in pageViews.indices) {
                    dotViews[i].setBackgroundResource(R.drawable.dot_normal_white)
                }
                dotViews[position].setBackgroundResource(R.drawable.dot_select_black)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        val gestureListener: GestureDetector.SimpleOnGestureListener = GestureListener()
        val gestureDetector = GestureDetector(gestureListener)
        // The gesture detector sees each touch first so it can catch flings. The value the
        // listener returns comes from the activity's inherited onTouchEvent, and that value
        // decides whether the pager also handles the event.
        binding.viewPager.setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event); super.onTouchEvent(event) }
    }

    /**
     * slide gesture
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Only flings that are more horizontal than vertical count. With four pages, a left fling
         * while currentPage is 3, or a right fling while it is 0, leaves the guide. The method
         * returns true in every case.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // velocityX: Scroll speed in x-axis direction
            // velocityY: Scroll speed in Y-axis direction
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (e1.x > e2.x) {
                    //Slide left
                    if (currentPage == pageViews.size - 1) {
                        jumpToMain()
                    }
                } else if (e1.x < e2.x) {
                    // Slide right
                    if (currentPage == 0) {
                        jumpToMain()
                    }
                }
            }
            return true
        }

    }

    /**
     * Serves the prebuilt views directly. instantiateItem adds the view for a position and returns
     * that view as its key, which is why isViewFromObject compares by identity. destroyItem
     * removes the same view so it can be added again when the user pages back.
     */
    var pagerAdapter: PagerAdapter = object : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pageViews[position])
        }

        override fun getCount(): Int {
            return pageViews.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
