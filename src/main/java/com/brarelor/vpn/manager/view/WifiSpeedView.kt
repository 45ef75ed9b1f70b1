/*
 * A panel with a Wi-Fi entry and a speed-test entry switches between a connected layout and a
 * disconnected one. Building the view inflates the layout and wires both the areas and the
 * buttons, so either opens the matching activity. setState shows the connected layout and starts
 * two looping arrow animations, or shows the disconnected layout and cancels them. Detaching from
 * the window also cancels them. arrowAnimators is the shared state: an empty list means nothing is
 * running.
 */
package com.brarelor.vpn.manager.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.brarelor.vpn.manager.activity.SpeedActivity
import com.brarelor.vpn.manager.activity.WifiActivity
import unnamed.VpnManager
import unnamed.WifiSpeedViewBinding

class WifiSpeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: WifiSpeedViewBinding

    /** The running arrow animators, started once while connected and cancelled when that ends. */
    private var arrowAnimators: List<ObjectAnimator> = emptyList()

    init {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.view_wifi_speed,
            this,
            true
        )

        setupListeners()
    }

    fun setupListeners() {

        binding.wifiLayout.setOnClickListener {
            openWifiActivity()
        }

        binding.speedLayout.setOnClickListener {
            openSpeedActivity()
        }

        binding.wifiButton.setOnClickListener {
            openWifiActivity()
        }

        binding.speedButton.setOnClickListener {
            openSpeedActivity()
        }
    }

    fun openSpeedActivity() {
        SpeedActivity.start(
            context,
            SpeedActivity.ORIGIN_REPORT
        )
    }

    fun openWifiActivity() {
        // The origin string is the report key, a space and the current connected flag, so the key
        // is followed by " true" or " false".
        WifiActivity.start(
            context,
            WifiActivity.originReportKey +
                    " " +
                    VpnManager.connected.toString()
        )
    }

    fun setState(state: String?) {
        // Any other value, including null, counts as disconnected. The placeholder is hidden in
        // both branches, so after the first call it never shows again.
        if (state == VpnManager.TYPE_CONNECTED) {

            binding.placeholderLayout.visibility = GONE
            binding.connectedLayout.visibility = VISIBLE
            binding.disconnectedLayout.visibility = GONE

            // Starts animators only when none are running, so repeated connected updates do not
            // stack extra animations on the same arrow views.
            if (arrowAnimators.isEmpty()) {
                // Both animators are started and stored so stopArrows can later cancel exactly
                // these instances.
                arrowAnimators = listOfNotNull(getSpeedMore(), getWifiMore()).onEach { it.start() }
            }

        } else {

            binding.placeholderLayout.visibility = GONE
            binding.connectedLayout.visibility = GONE
            binding.disconnectedLayout.visibility = VISIBLE
            stopArrows()
        }
    }

    private fun stopArrows() {
        arrowAnimators.forEach { it.cancel() }
        // Clearing the list lets the next connected state start fresh animators.
        arrowAnimators = emptyList()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animators repeat without end, so they are cancelled when the view leaves the window.
        stopArrows()
    }

    private fun getSpeedMore(): ObjectAnimator? {
        // Each 800 ms cycle moves the arrow 15 px right and back to 0, restarting until cancelled.
        val animator = ObjectAnimator.ofFloat(
            binding.ivSpeedMore,
            "translationX",
            0f,
            15f,
            0f
        )
        animator.duration = 800
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART

        return animator
    }

    private fun getWifiMore(): ObjectAnimator? {
        // Same motion and timing as the speed arrow, applied to the Wi-Fi arrow.
        val animator = ObjectAnimator.ofFloat(
            binding.ivWifiMore,
            "translationX",
            0f,
            15f,
            0f
        )
        animator.duration = 800
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART

        return animator
    }
}
