/*
 * Runs a short speed test animation. initData starts an endless spin of the loading icon, a timer
 * that writes a random speed figure every 500 ms, and a 2000 ms delayed hand-off to
 * SpeedDetailActivity, after which this screen finishes. The figures depend only on whether
 * VpnManager reports a connection. Back is swallowed during the run, and onDestroy cancels the
 * timer, the pending hand-off and the animator.
 */
package com.brarelor.vpn.manager.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Toast
import com.linkword.manager.R
import unnamed.EventManager
import unnamed.SpeedBinding
import unnamed.TrackEvent
import unnamed.VpnManager
import java.util.Timer

class SpeedActivity : BaseActivity<SpeedBinding>(R.layout.activity_speed), View.OnClickListener {

    /**
     * Holds one background thread; once cancelled in onDestroy it accepts no new tasks.
     */
    private val timer = Timer()
    private val handler = Handler()
    private var rotationAnimator: ObjectAnimator? = null

    private val openDetailRunnable = Runnable { openDetailAndFinish() }

    override fun onClick(v: View?) {
        // No click handling needed.
    }

    override fun initData() {
        super.initData()
        startRotationAnimation()
        startSpeedUpdates()
        // The same runnable instance is kept in a field so onDestroy can remove exactly this
        // pending post.
        handler.postDelayed(openDetailRunnable, 2000)
        trackOrigin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All are cancelled so that neither the timer task, the delayed open nor the endless spin
        // runs after destroy.
        timer.cancel()
        handler.removeCallbacks(openDetailRunnable)
        rotationAnimator?.cancel()
    }

    // Back is blocked while the speed test runs
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun startRotationAnimation() {
        val animator = ObjectAnimator.ofFloat(binding.loadingIcon, "rotation", 0f, 360f)
        animator.duration = 1000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
        rotationAnimator = animator
    }

    private fun startSpeedUpdates() {
        val task = object : java.util.TimerTask() {
            override fun run() {
                // The task runs on the timer thread, so the view update is posted to the UI
                // thread.
                runOnUiThread {
                    val speed = if (VpnManager.connected) {
                        // Connected gives 50 up to under 150, shown as 50 to 149 after toInt;
                        // otherwise 0 to 19.
                        50 + Math.random() * 100
                    } else {
                        Math.random() * 20
                    }
                    binding.speedText.text = speed.toInt().toString() + "KB/S"
                }
            }
        }
        timer.schedule(task, 0, 500)
    }

    private fun openDetailAndFinish() {
        SpeedDetailActivity.start(context)
        finish()
    }

    private fun trackOrigin() {
        // A missing extra becomes the text "null" rather than null.
        val origin = intent.getStringExtra(EXTRA_ORIGIN).toString()
        EventManager.track(TrackEvent.TRACK_IN_SPEED, "$$origin")
    }

    companion object {
        const val ORIGIN_MAIN: String = "ORIGIN_MAIN"
        const val ORIGIN_REPORT: String = "ORIGIN_REPORT"
        const val ORIGIN_WIFI_DETAIL: String = "ORIGIN_WIFI_DETAIL"
        const val EXTRA_ORIGIN: String = "PARAM_ORIGIN"

        fun start(context: Context, origin: String) {
            // While VpnManager is active the test is refused with a toast and no activity starts.
            if (VpnManager.isActive()) {
                Toast.makeText(context, "Connecting! please try again later", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(context, SpeedActivity::class.java)
            intent.putExtra(EXTRA_ORIGIN, origin)
            context.startActivity(intent)
        }
    }
}
