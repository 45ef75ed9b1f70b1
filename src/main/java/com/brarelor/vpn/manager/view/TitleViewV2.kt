/*
 * A simpler header inflates its own layout and takes only the title from XML, reusing the
 * TitleView attribute set. init inflates the layout, sets the title and then makes the back area
 * finish the host Activity. setOnLeftImageClick and setOnRightImageClick swap in caller listeners.
 * Unlike TitleView, it has no setTitle method and no second right area.
 */
package com.brarelor.vpn.manager.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import unnamed.TitleViewV2Binding

class TitleViewV2 : ConstraintLayout {

    private lateinit var binding: TitleViewV2Binding

    constructor(context: Context) : super(context) {
        init(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    fun readAttributes(attributeSet: AttributeSet?) {
        // Uses the TitleView styleable. Only
        // the title is read; back and right layouts keep the visibility and images set in the
        // layout file.
        val attribute = context.obtainStyledAttributes(attributeSet, R.styleable.TitleView)
        val title = attribute.getString(R.styleable.TitleView_titleText)
        attribute.recycle()
        binding.tvTitle.text = title
    }

    fun init(context: Context?, attrs: AttributeSet?) {
        binding = DataBindingUtil.inflate(context?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater, R.layout.view_title_view_v2, this, true)
        readAttributes(attrs)
        bindClickListeners()
    }

    fun bindClickListeners() {
        binding.backLayout.setOnClickListener {
            // Finishes only when the context is an Activity itself; with a wrapper context the tap
            // has no effect.
            val activity = context
            if (activity is Activity)
                activity.finish()
        }
    }

    fun setOnLeftImageClick(callBack: View.OnClickListener) {
        // Replaces the default finish listener set in init.
        binding.backLayout.setOnClickListener(callBack)
    }

    fun setOnRightImageClick(callBack: View.OnClickListener) {
        binding.rightLayout.setOnClickListener(callBack)
    }

}
