/*
 * ConstraintLayout that inflates view_link_state into itself via data binding at construction and
 * has no further behaviour.
 */
package com.brarelor.vpn.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.linkword.manager.databinding.ViewLinkStateBinding

class DownloadUploadView : ConstraintLayout {
    /**
     * The shorter constructors pass null attributes and default style 0 down to the three-argument
     * one, so initView always runs once.
     */
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }
    fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true adds the layout as children, and since the binding stays a local, this
        // class keeps no handle on those views.
        val binding  =  DataBindingUtil.inflate<ViewLinkStateBinding>(layoutInflater, R.layout.view_link_state,this, true)
    }
}
