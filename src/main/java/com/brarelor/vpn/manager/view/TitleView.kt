/*
 * A header bar holds a back area, a title and up to two right-hand image areas, configured from
 * XML attributes. init inflates the layout into this view first, because readAttributes writes to
 * binding. readAttributes then sets visibility, icons and the title. bindClickListeners makes the
 * back area finish the host Activity. The setOn*Click methods replace those listeners afterwards,
 * and setOnLeftImageClick drops the default finish behaviour.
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
import unnamed.TitleViewBinding

class TitleView : ConstraintLayout {

    private lateinit var binding: TitleViewBinding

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
        val attribute = context.obtainStyledAttributes(attributeSet, R.styleable.TitleView)
        // The back area is shown by default with icon_back, so a plain TitleView in XML already
        // has a working back button.
        val showBackIcon = attribute.getBoolean(R.styleable.TitleView_titleShowBack, true)
        val backIcon = attribute.getResourceId(R.styleable.TitleView_titleBackIcon, R.drawable.icon_back)
        val showRightImage = attribute.getBoolean(R.styleable.TitleView_titleShowRight, false)
        // -1 marks that no icon was given. A right area stays visible only when its show flag is
        // true and an icon id exists. For example, titleShowRight true with no titleRightIcon
        // still ends GONE, because the check below overrides the line above it.
        val rightImg = attribute.getResourceId(R.styleable.TitleView_titleRightIcon, -1)
        val showTwoRightImage = attribute.getBoolean(R.styleable.TitleView_titleShowTwoRight, false)
        val rightTwoImg = attribute.getResourceId(R.styleable.TitleView_titleTwoRightIcon, -1)
        val title = attribute.getString(R.styleable.TitleView_titleText)
        attribute.recycle()

        binding.backLayout.visibility = if (showBackIcon) View.VISIBLE else View.GONE
        binding.ivBack.setBackgroundResource(backIcon)
        binding.rightLayout.visibility = if (showRightImage) View.VISIBLE else View.GONE
        if (rightImg == -1)
            binding.rightLayout.visibility = View.GONE
        else
            binding.ivRight.setBackgroundResource(rightImg)
        binding.twoRightLayout.visibility = if (showTwoRightImage) View.VISIBLE else View.GONE
        // Same rule as the first right area: the missing-icon check runs after the flag and wins
        // over it.
        if (rightTwoImg == -1)
            binding.twoRightLayout.visibility = View.GONE
        else
            binding.ivTwoRight.setBackgroundResource(rightTwoImg)
        // Gets null when titleText is not set, which leaves the title showing no text.
        binding.tvTitle.text = title
    }

    fun init(context: Context?, attrs: AttributeSet?) {
        binding = DataBindingUtil.inflate(context?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater, R.layout.view_title_view, this, true)
        readAttributes(attrs)
        bindClickListeners()
    }

    fun bindClickListeners() {
        binding.backLayout.setOnClickListener {
            // The view's context may be a wrapper rather than an Activity, and in that case
            // tapping back does nothing.
            val activity = context
            if (activity is Activity)
                activity.finish()
        }
    }

    fun setOnLeftImageClick(callBack: View.OnClickListener){
        // Replaces the default finish-on-tap listener, so the caller must finish the Activity
        // itself if it wants that.
        binding.backLayout.setOnClickListener(callBack)
    }

    fun setOnRightImageClick(callBack: View.OnClickListener) {
        binding.rightLayout.setOnClickListener(callBack)
    }

    fun setOnTwoRightImageClick(callBack: View.OnClickListener) {
        binding.twoRightLayout.setOnClickListener(callBack)
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }
}
