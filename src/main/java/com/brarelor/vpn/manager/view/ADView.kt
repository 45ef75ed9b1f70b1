/*
 * Custom ConstraintLayout that inflates view_ad_layout into itself through data binding at
 * construction and has no other behaviour or state.
 */
package com.brarelor.vpn.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.linkword.manager.databinding.ViewAdLayoutBinding

class ADView : ConstraintLayout {
    /**
     * The one- and two-argument constructors pass null attributes and default style 0 down to the
     * three-argument one, so initView runs once on every path.
     */
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the layout becomes this view's children; the binding is only a
        // local, so no child view is reachable through this class afterwards.
        val binding: ViewAdLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_ad_layout,this, true)
    }
}
