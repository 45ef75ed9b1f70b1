/*
 * A five-star rating prompt fills as many stars as the one tapped. After 1.5 s it marks the app
 * rated, hides itself and opens either the feedback screen or the store page. Building the view
 * inflates the layout, gathers the five star images, loads an animated GIF background and resets
 * every star to unselected. Both paths go through the single pendingLeave runnable, so a later tap
 * within the delay cancels the earlier one. Only the last choice runs.
 */
package com.brarelor.vpn.manager.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.brarelor.vpn.manager.activity.FeedBackActivity
import unnamed.ActivityTracker
import unnamed.AppInfo
import unnamed.GifLoader
import unnamed.SettingsStore
import unnamed.XinXinViewBinding

class XinXinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {


    private lateinit var binding: XinXinViewBinding
    /**
     * The time between a star tap and leaving, which leaves the filled stars visible until the
     * delay ends.
     */
    private val delayMillis = 1500L

    /**
     * Star images in order; index 0 is the first star, which is how updateStars maps a count onto
     * them.
     */
    private lateinit var viewArr: Array<View>

    /** The leave queued by the latest tap; a new tap replaces it. */
    private var pendingLeave: Runnable? = null

    init {

        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.view_xin_xin,
            this,
            true
        )

        viewArr = arrayOf(
            binding.ivXinxin1,
            binding.ivXinxin2,
            binding.ivXinxin3,
            binding.ivXinxin4,
            binding.ivXinxin5
        )

        setupViews()
    }

    fun updateStars(count: Int) {

        // Hides the animated background as soon as a star is picked.
        binding.ivBg.visibility = GONE

        viewArr.forEachIndexed { index, imageView ->

            if (index <= count - 1) {
                imageView.setBackgroundResource(R.drawable.icon_xinxin_select)
            } else {
                imageView.setBackgroundResource(R.drawable.icon_xinxin_unselect)
            }
        }
    }

    /* ---------------- DELAYED NAVIGATION ---------------- */

    fun scheduleFeedback() {
        // Cancels a leave queued by an earlier tap, so switching from 2 stars to 5 within 1.5 s
        // runs only the store path.
        removeCallbacks(pendingLeave)
        pendingLeave = Runnable {

            SettingsStore.markRated()

            visibility = View.GONE

            FeedBackActivity.start(context)

        }
        // Runs on the UI thread after the delay; the stored reference is what the next tap
        // cancels.
        postDelayed(pendingLeave, delayMillis)
    }

    fun scheduleStore() {
        removeCallbacks(pendingLeave)
        pendingLeave = Runnable {

            SettingsStore.markRated()

            visibility = View.GONE

            // Starting the store intent can throw, for example when no app handles it. Any
            // exception is caught, so the view just stays hidden.
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details?id=${AppInfo.getPackageName()}"
                    )
                ).apply {
                    // Restricts the intent to the Google Play Store app instead of letting any
                    // browser open the link.
                    setPackage("com.android.vending")
                }

                context.startActivity(intent)

            } catch (e: Exception) {
            }

        }
        postDelayed(pendingLeave, delayMillis)
    }

    fun setupViews() {

        // GifLoader is given the view's own Activity when there is one, otherwise whatever
        // ActivityTracker returns.
        val targetContext = if (context is Activity) {
            context as Activity
        } else {
            ActivityTracker.getCurrentContext()
        }

        GifLoader.loadGif(
            targetContext,
            binding.ivBg,
            "file:///android_asset/icon_report_xinxin.gif"
        )

        // Every star starts unselected until the first tap.
        viewArr.forEach {
            it.setBackgroundResource(R.drawable.icon_xinxin_unselect)
        }

        // Ratings 1-3 lead to feedback, 4-5 lead to the store page
        binding.viewXinxin1.setOnClickListener {

            updateStars(1)

            scheduleFeedback()
        }

        binding.viewXinxin2.setOnClickListener {

            updateStars(2)

            scheduleFeedback()
        }

        binding.viewXinxin3.setOnClickListener {

            updateStars(3)

            scheduleFeedback()
        }

        binding.viewXinxin4.setOnClickListener {

            updateStars(4)

            scheduleStore()
        }

        binding.viewXinxin5.setOnClickListener {

            updateStars(5)

            scheduleStore()
        }
    }


}
