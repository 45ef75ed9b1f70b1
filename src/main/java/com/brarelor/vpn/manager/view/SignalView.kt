/*
 * Shows a latency figure with a signal icon and text colour chosen by threshold. initBinding
 * inflates the layout, then runs the listener and view setup hooks, so the binding exists before
 * any later setNetRate call. setNetRate is the only public entry and rewrites the text, colour and
 * icon together on each call.
 */
package com.brarelor.vpn.manager.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import unnamed.LayoutSinglaViewBinding

class SignalView : ConstraintLayout {
    private lateinit var binding: LayoutSinglaViewBinding

    private fun initBinding(context: Context?, attrs: AttributeSet?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding must be assigned before the setup hooks below, because anything they touch
        // goes through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_singla_view, this, true)
        // 设置点击监听器
        setupListeners()

        // 初始化视图内容
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context, attrs)
    }

    constructor(context: Context) : super(context) {
        initBinding(context, null)
    }

    private fun setupViews() {
    }

    private fun setupListeners() {

    }

    /**
     * Branches are tested from the highest threshold down, and the first match wins. For example,
     * 1200 gives red with the big icon, 600 gives red with the small icon, 250 gives yellow, and
     * 150 or any negative value gives green. The label reads the value followed by ms, e.g.
     * "250ms".
     */
    @SuppressLint("ResourceType")
    fun setNetRate(value: Int) {

        binding.tvRate.text = value.toString() + "ms"
        val drawableId: Int
        val colorId: Int
        when {
            value >= 1000 -> {
                colorId = R.color.color_red
                drawableId = R.drawable.icon_signal_red_big
            }

            value >= 500 -> {
                colorId = R.color.color_red
                drawableId = R.drawable.icon_signal_red_small
            }

            value >= 200 -> {
                colorId = R.color.color_yellow
                drawableId = R.drawable.icon_signal_yellow
            }

            else -> {
                colorId = R.color.color_green
                drawableId = R.drawable.icon_signal_green
            }
        }
        // colorId is a colour resource id and is resolved to a colour value before it is applied.
        binding.tvRate.setTextColor(resources.getColor(colorId))
        // The icon is set as the background, not the image source, so it is drawn to the view's
        // bounds.
        binding.ivSignal.setBackgroundResource(drawableId)
    }
}
