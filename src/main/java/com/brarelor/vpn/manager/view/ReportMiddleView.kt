/*
 * Inflates view_report_middle into itself, and all three constructors route to initBinding, so XML
 * and code creation give the same children. It has no other behaviour or public members.
 */
package com.brarelor.vpn.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import unnamed.ViewReportMiddleBinding

class ReportMiddleView : ConstraintLayout {

    private fun initBinding(context: Context?, attrs: AttributeSet?) {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding is only a local, so callers get no handles to the inner widgets.
        val binding: ViewReportMiddleBinding =
            DataBindingUtil.inflate(inflater, R.layout.view_report_middle, this, true)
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


}
