/*
 * Shows a Google Maps web view centred on a looked-up location, together with a location card, an
 * optional native ad and two masks that block touches. start refuses to open the screen while a
 * VPN connection is in progress and, when connected, passes the selected node's name and IP as
 * extras. initParams reads the origin and node name from those extras. initData loads the map home
 * page first and then replaces it each time the view model publishes location info.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.linkword.manager.R
import com.linkword.manager.databinding.ActivityMapBinding
import com.brarelor.vpn.manager.bean.LocationInfo
import com.brarelor.vpn.manager.bean.NodeItemBean
import unnamed.AdCacheManager
import unnamed.AppSessionStore
import unnamed.EventManager
import unnamed.MapViewModel
import unnamed.TrackEvent
import unnamed.VpnManager

class MapActivity : BaseViewModelActivity<ActivityMapBinding, MapViewModel>(
    R.layout.activity_map,
    MapViewModel::class.java
) {

    companion object {
        const val ORIGIN_TOP = "ORIGIN_MAIN_TOP"

        const val ORIGIN_MIDDLE = "ORIGIN_MAIN_MIDDLE"
        fun start(context: Context, origin: String) {
            if (VpnManager.isActive()) {
                Toast.makeText(context, "Connecting! please try again later", Toast.LENGTH_SHORT).show()
                return
            }
            // When the VPN is not connected both values stay empty, so the location card is bound
            // with an empty node name.
            var ip = ""
            var nodeName = ""
            if (VpnManager.connected) {
                val node: NodeItemBean? = AppSessionStore.selectedNode
                ip = node?.locationIp ?: ""
                nodeName = node?.nodeTitle?.en ?: ""
            }
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra("KEY_IP", ip)
            intent.putExtra("KEY_NODE_NAME", nodeName)
            intent.putExtra("KEY_ORIGIN", origin)
            context.startActivity(intent)
        }

        private fun consumeTouchFirst(v: View, event: MotionEvent): Boolean {
            return true
        }

        private fun consumeTouchSecond(v: View, event: MotionEvent): Boolean {
            return true
        }
    }

    private var origin: String = ""

    private var nodeName = ""
    override fun initData() {
        super.initData()
        binding.webView.loadUrl("https://www.google.com/maps/")
        viewModel.locationInfo.observe(this) {
            updateMapUrl(it)
        }
        // The observer is attached before the fetch starts, so the location the fetch posts
        // reaches updateMapUrl.
        viewModel.fetchLocation("")

        // On failure the ad view is set to INVISIBLE rather than GONE, so the space it takes in
        // the layout stays reserved.
        if (AdCacheManager.isMapNativeEnabled()) {
            binding.adView.visibility = View.VISIBLE
            val result = AdCacheManager.showNativeAdView(binding.adView, "map_native")
            binding.adView.visibility = if (result) View.VISIBLE else View.INVISIBLE
        }

        // This event uses origin, so initParams must have run before it.
        EventManager.track(
            TrackEvent.TRACK_CLICK_MAP,
            "来源:${origin}"
        )
    }

    override fun initParams() {
        super.initParams()
        origin = if (intent.hasExtra("KEY_ORIGIN"))
            intent.getStringExtra("KEY_ORIGIN") ?: ""
        else ""
        nodeName = if (intent.hasExtra("KEY_NODE_NAME"))
            intent.getStringExtra("KEY_NODE_NAME") ?: ""
        else ""
    }

    override fun initListener() {
        super.initListener()
        // The fab is hidden after each page load finishes, including the load of the coordinate
        // URL.
        binding.webView.setOnPageFinished { binding.fab.hide() }
        // Both mask handlers return true and consume every touch, so the web view gets no input in
        // the areas the masks cover.
        binding.maskFirst.setOnTouchListener { v, event -> consumeTouchFirst(v, event) }
        binding.maskSecond.setOnTouchListener { v, event -> consumeTouchSecond(v, event) }
    }

    /**
     * webView load url
     */
    private fun updateMapUrl(loc: LocationInfo?) {
        // Both fields are null when loc is null.
        val lon: String? = loc?.heiLevel
        val lat: String? = loc?.about
        // The map URL takes latitude first (about), then longitude (heiLevel); 10z sets zoom level
        // 10, for example "@lat,lon,10z".
        val url = "https://www.google.com/maps/@$lat,$lon,10z"
        binding.webView.loadUrl(url)
        binding.locationView.bindLocation(nodeName, loc)
    }
}
