/*
 * Connect control that shows the start button, stoppedView or connectingView according to a
 * VpnManager state string given to setState, and runs looping animators to match. The break,
 * speed, wifi and map icons float while idle or connected, and rotationView moves while a
 * connection is in progress. The animators are lazy, so none exists until the first state change.
 * Tapping speed, wifi or map opens the matching activity with an origin key, while setOnClick
 * routes the start button and breakView to the caller's listener.
 */
package com.brarelor.vpn.manager.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.linkword.manager.databinding.ViewClickStartBinding
import com.brarelor.vpn.manager.activity.MapActivity
import com.brarelor.vpn.manager.activity.SpeedActivity
import com.brarelor.vpn.manager.activity.WifiActivity
import unnamed.VpnManager

class ClickStartView : ConstraintLayout {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // binding must be assigned before setClickListeners runs, because the listeners are
        // attached to bound child views.
        binding =
            DataBindingUtil.inflate(layoutInflater, R.layout.view_click_start, this, true)
        setClickListeners()
    }

    /**
     * Set in the constructor; the lazy animators read it only on first access, which is after
     * inflation.
     */
    lateinit var binding: ViewClickStartBinding

    private fun onSpeedClick(view: View) {
        SpeedActivity.start(context, SpeedActivity.ORIGIN_MAIN)
    }

    private fun onWifiClick(view: View) {
        WifiActivity.start(context, WifiActivity.originMainKey)
    }

    private fun onMapClick(view: View) {
        MapActivity.start(context, MapActivity.ORIGIN_MIDDLE)
    }

    // Animators are created once so that cancel() stops the instance that was started
    private val breakAni: ObjectAnimator by lazy {
            val ani =
                ObjectAnimator.ofFloat(binding.breakView, "translationX", 0f, 40f, 0f)
            setAnimationParams(ani)
            ani
        }
    private val mapAni: ObjectAnimator by lazy {
            val ani =
                ObjectAnimator.ofFloat(binding.mapView, "translationY", 0f, 40f, 0f)
            setAnimationParams(ani)
            ani
        }
    private val rotationAni: ObjectAnimator by lazy {
            val ani =
                ObjectAnimator.ofFloat(binding.rotationView, "rotation", 0f, 40f, 0f)
            setAnimationParams(ani)
            ani
        }
    private val speedAni: ObjectAnimator by lazy {
            val ani =
                ObjectAnimator.ofFloat(binding.speedView, "translationY", 0f, -40f, 0f)
            setAnimationParams(ani)
            ani
        }
    private val wifiAni: ObjectAnimator by lazy {
            val ani =
                ObjectAnimator.ofFloat(binding.wifiView, "translationY", 0f, 40f, 0f)
            setAnimationParams(ani)
            ani
        }

    private fun setAnimationParams(objectAnimator: ObjectAnimator) {
        // Each cycle lasts 1000 ms, and INFINITE repeat keeps the animator running until a later
        // state change calls cancel().
        objectAnimator.duration = 1000
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.repeatMode = ValueAnimator.RESTART
    }

    fun setClickListeners() {
        binding.speedView.setOnClickListener {
            onSpeedClick(it)
        }
        binding.wifiView.setOnClickListener {
            onWifiClick(it)
        }
        binding.mapView.setOnClickListener {
            onMapClick(it)
        }
    }

    /**
     * setState calls this for TYPE_CONNECTED. It shows connectingView and runs the four floating
     * animations while the rotation is stopped.
     */
    fun showConnected() {
        binding.startButton.visibility = GONE
        binding.stoppedView.visibility = GONE
        binding.connectingView.visibility = VISIBLE
        rotationAni.cancel()

        breakAni.start()
        speedAni.start()
        wifiAni.start()
        mapAni.start()
    }

    /**
     * setState calls this for TYPE_RUNNING and TYPE_PRE_RUNNING. It shows stoppedView, spins
     * rotationView and halts the floating animations.
     */
    fun showConnecting() {
        binding.startButton.visibility = GONE
        binding.stoppedView.visibility = VISIBLE
        binding.connectingView.visibility = GONE
        binding.loadingAnimation.stop()

        rotationAni.start()

        // cancel() leaves each icon at its current offset rather than returning it to 0, and
        // calling it on an animator that never started does nothing.
        breakAni.cancel()
        speedAni.cancel()
        wifiAni.cancel()
        mapAni.cancel()
    }

    /**
     * Same animations as showConnected, but the start button is shown instead of connectingView.
     */
    fun showDisconnected() {
        binding.startButton.visibility = VISIBLE
        binding.stoppedView.visibility = GONE
        binding.connectingView.visibility = GONE

        // cancel() leaves rotationView at whatever angle it had reached when the state changed.
        rotationAni.cancel()

        breakAni.start()
        speedAni.start()
        wifiAni.start()
        mapAni.start()
    }

    fun setOnClick(onClickListener: OnClickListener) {
        // Both views share one listener, so a tap on either reaches the caller the same way.
        binding.startButton.setOnClickListener(onClickListener)
        binding.breakView.setOnClickListener(onClickListener)
    }

    /**
     * States are matched by string equality; null or any unlisted value matches no branch and
     * leaves the visuals and animators as they were.
     */
    fun setState(s: String?) {
        // The idle, permission-missing and failed states all share the disconnected look.
        if (s == VpnManager.TYPE_UNCONNECT || s == VpnManager.TYPE_UN_PERMISSION || s == VpnManager.TYPE_FAILED) {
            showDisconnected()
        } else if (s == VpnManager.TYPE_RUNNING || s == VpnManager.TYPE_PRE_RUNNING) {
            showConnecting()
        } else if (s == VpnManager.TYPE_CONNECTED) {
            showConnected()
        }
    }
}
