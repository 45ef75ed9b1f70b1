/*
 * Wi-Fi detail screen that fills in the network name, a signal value and the local IP, then
 * requests the Wi-Fi native and interstitial ads when each is enabled. Its button opens the speed
 * test and finishes this screen, so going back from SpeedActivity does not return here.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.linkword.manager.R
import de.blinkt.openvpn.core.NetworkUtils
import unnamed.AdCacheManager
import unnamed.WifiDetailBinding
import unnamed.WifiUtils

class WifiDetailActivity : BaseActivity<WifiDetailBinding>(R.layout.activity_wifi_detail) {

    override fun initData() {
        super.initData()
        fillWifiInfo()
        loadAds()
    }

    override fun initListener() {
        super.initListener()
        binding.detailButton.setOnClickListener {
            openSpeedTest(it)
        }

    }

    /**
     * 打开测速页
     */
    private fun openSpeedTest(view: View?) {
        SpeedActivity.start(context, SpeedActivity.ORIGIN_WIFI_DETAIL)
        finish()
    }

    /**
     * 设置wifi信息
     */
    private fun fillWifiInfo() {
        binding.wifiNameView.text = WifiUtils.getWifiName()
        binding.signalView.text = ((Math.random() * 50 + 20).toInt()).toString() + "dBm"
        binding.ipView.text = NetworkUtils.getLocalIpAddress(context)
    }

    /**
     * 加载广告
     */
    private fun loadAds() {
        if (AdCacheManager.isTypeEnabled("wifi_native")) {

            // The slot is made visible before the ad call and stays visible only if
            // showNativeAdView reports success. When the type is disabled, the layout's own
            // visibility is left unchanged.
            binding.adView.visibility = View.VISIBLE
            val showNativeAdView = AdCacheManager.showNativeAdView(
                binding.adView,
                "wifi_native"
            )
            binding.adView.visibility = if (showNativeAdView) View.VISIBLE else View.INVISIBLE
        }
        // The interstitial is checked separately from the native ad, so both can be requested on
        // the same entry.
        if (AdCacheManager.isTypeEnabled("wifi_interstitial")) {
            AdCacheManager.showInterstitialAd(
                this, "wifi_interstitial"
            )

        }
    }

    companion object {
        /**
         * 启动 Activity 的工具方法
         *
         * @param context Android 上下文
         */
        fun launch(context: Context) {
            val intent = Intent(context, WifiDetailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
