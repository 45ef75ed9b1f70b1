/*
 * A compound view shows a title, a subtitle, an optional state icon and a switch, all filled from
 * XML attributes. Each constructor calls init. init inflates the layout attached to this view,
 * reads the attributes into the three fields, installs an empty check listener and then copies the
 * fields into the bound views. Callers later replace that listener through setOnCheckListener and
 * drive the switch with setSwitch. Changing title, subtitle or showIcon afterwards only shows once
 * applyAttributes runs again.
 */
package com.brarelor.vpn.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import unnamed.SwitcherViewBinding

class SwitcherView : ConstraintLayout {

    /**
     * Becomes null when the XML attribute is absent, because getString returns null for a missing
     * attribute; applyAttributes shows null as empty text.
     */
    var title: String? = ""
    var subtitle: String? = ""
    var showIcon = false

    private lateinit var binding: SwitcherViewBinding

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
        // The TypedArray is recycled as soon as the three values are copied into fields, so it is
        // never read after this method.
        val attribute = context.obtainStyledAttributes(attributeSet, R.styleable.SwitcherView)
        title = attribute.getString(R.styleable.SwitcherView_switcherTitle)
        subtitle = attribute.getString(R.styleable.SwitcherView_switcherSubtitle)
        showIcon = attribute.getBoolean(R.styleable.SwitcherView_switcherShowIcon, false)
        attribute.recycle()
    }

    fun applyAttributes() {
        binding.tvTitle.text = title ?: ""

        if (showIcon)
            binding.ivStateIcon.visibility = View.VISIBLE
        else
            binding.ivStateIcon.visibility = View.GONE

        binding.itemLayout.setBackgroundResource(R.drawable.icon_item_bg_v2)
        binding.tvSubTitle.text = subtitle ?: ""
    }

    fun init(context: Context?, attrs: AttributeSet?) {
        binding = DataBindingUtil.inflate(context?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater, R.layout.layout_switcher_view, this, true)
        readAttributes(attrs)
        // Runs before applyAttributes, so the switch has a listener, even an empty one, from the
        // moment the view is built.
        attachCheckListener()
        applyAttributes()
    }

    fun attachCheckListener() {
        binding.switchButton.setOnCheckedChangeListener { _, _ -> }
    }

    fun setOnCheckListener(callBack:(checked: Boolean)-> Unit) {
        // Replaces any earlier listener, including the empty one from init, so only the latest
        // callback is held.
        binding.switchButton.setOnCheckedChangeListener { _, isChecked ->
            callBack.invoke(isChecked)
        }
    }

    fun setSwitch(isChecked: Boolean) {
        // The check-change listener fires here too when the state actually changes, so a callback
        // from setOnCheckListener also sees these changes.
        binding.switchButton.isChecked = isChecked
    }

}
