/*
 * Location selector row that inflates view_choose_location, forwards clicks on its selectView to a
 * caller's listener, and shows a node's title and flag when setLocation is called. The binding is
 * assigned during construction, so setClickListener and setLocation can be used any time after the
 * view exists.
 */
package com.brarelor.vpn.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.linkword.manager.databinding.ViewChooseLocationBinding
import com.brarelor.vpn.manager.bean.NodeItemBean
import unnamed.FlagUtils

class ChooseLocationView : ConstraintLayout {
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }
    /**
     * lateinit is set in initView, which every constructor path reaches before returning.
     */
    lateinit var binding: ViewChooseLocationBinding
    fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding  = DataBindingUtil.inflate(layoutInflater, R.layout.view_choose_location,this, true)
        setupListeners()
    }

    /**
     * Empty hook, called at the end of initView after binding is assigned.
     */
    fun setupListeners() {

    }

    fun setClickListener(callBack: OnClickListener){
        binding.selectView.setOnClickListener(callBack)
    }

    fun setLocation(bean: NodeItemBean?) {
        // If bean, nodeTitle or en is null, the chain yields null and toString() turns it into the
        // text "null".
        binding.locationName.text = bean?.nodeTitle?.en.toString()
        // The flag is looked up by the bean's casualEnTitle, and null is passed when bean is null.
        binding.locationIcon.setImageBitmap(FlagUtils.getBitmap(context,bean?.casualEnTitle))
    }

}
