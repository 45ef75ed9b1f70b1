/*
 * Menu row whose title and background come from the MenuItemView styleable attributes in XML.
 * initView inflates the layout, then readAttributes fills title and backgroundRes, then bindData
 * pushes them onto the bound views. This order matters because bindData needs binding assigned.
 * Clicks on clickArea go to the listener given to setOnCheckListener.
 */
package com.brarelor.vpn.manager.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.linkword.manager.databinding.ViewMenuItemBinding

class MenuItemView : ConstraintLayout {
    lateinit var binding: ViewMenuItemBinding;
    var title: String = ""
    /**
     * Holds -1 when no menuBackground attribute is given, because readAttributes passes -1 as the
     * default to getResourceId.
     */
    var backgroundRes: Int = -1

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context,attrs)
    }

    fun readAttributes(attrs: AttributeSet?) {
        val ts: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView)
        // getString returns null when menuTitle is absent, and the elvis turns that into an empty
        // title.
        title = ts.getString(R.styleable.MenuItemView_menuTitle) ?: ""
        backgroundRes = ts.getResourceId(R.styleable.MenuItemView_menuBackground, -1)
        // recycle hands the TypedArray back to the framework, so every read must come before it.
        ts.recycle()
    }
    /**
     * Can be called again after changing title or backgroundRes to refresh the row.
     */
    fun bindData(){
        binding.bgView.setBackgroundResource(backgroundRes)
        binding.titleText.text = title
    }
    fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding  = DataBindingUtil.inflate(layoutInflater, R.layout.view_menu_item,this, true)
        readAttributes(attrs)
        bindData()
    }

    fun setOnCheckListener(listener: OnClickListener) {
        binding.clickArea.setOnClickListener(listener)
    }
}
