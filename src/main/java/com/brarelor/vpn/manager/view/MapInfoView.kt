/*
 * Panel that shows a location's flag, title, country, city, coordinates and IP. Construction
 * inflates view_map_info, and each call to bindLocation overwrites every field from a node name
 * and an optional LocationInfo.
 */
package com.brarelor.vpn.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.linkword.manager.R
import com.linkword.manager.databinding.ViewMapInfoBinding
import com.brarelor.vpn.manager.bean.LocationInfo
import unnamed.FlagUtils

class MapInfoView : ConstraintLayout {
    /**
     * Assigned in initView during construction, so bindLocation can run any time after the view
     * exists.
     */
    lateinit var binding: ViewMapInfoBinding
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    fun initView(context: Context?, attrs: AttributeSet?) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding  =  DataBindingUtil.inflate(layoutInflater, R.layout.view_map_info,this, true)
    }
    fun bindLocation(nodeName: String, info: LocationInfo?) {
        // A null info passes a null code to FlagUtils.getBitmap.
        binding.flagImage.setImageBitmap(FlagUtils.getBitmap(context,info?.landscapeCode))
        var title = nodeName
        // Only an empty nodeName falls back to nationality: "" with nationality "France" gives the
        // title "France", and an empty nodeName with a null info gives an empty title.
        if (title == ""){
            title = info?.nationality?:""
        }
        binding.titleText.text = title
        // Each label is kept even when its value is missing, so a null info shows "Country:",
        // "City:" and the rest with nothing after them.
        binding.countryText.text = "Country:"+(info?.nationality?:"")
        binding.cityText.text = "City:"+(info?.urTown?:"")
        binding.longitudeText.text = "Longitude:"+(info?.heiLevel?:"")
        binding.latitudeText.text = "Latitude:"+(info?.about?:"")
        binding.ipText.text = "IP:"+(info?.IP?:"")
    }
}
