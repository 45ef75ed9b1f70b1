/*
 * Shows one set of random ping, download and upload figures when created, ranged by whether
 * VpnManager reports a connection, then places the speed ads. Its button opens WifiActivity with
 * this screen as the origin and finishes.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.linkword.manager.R
import unnamed.AdCacheManager
import unnamed.SpeedDetailBinding
import unnamed.VpnManager

class SpeedDetailActivity : BaseActivity<SpeedDetailBinding>(R.layout.activity_speed_detail) {

    override fun initData() {
        super.initData()
        showRandomStats()
        loadAds()
    }

    override fun initListener() {
        super.initListener()
        binding.wifiButton.setOnClickListener { openWifiCheck(it) }
    }

    private fun openWifiCheck(view: View) {
        WifiActivity.start(context, WifiActivity.originSpeedDetailKey)
        finish()
    }

    private fun loadAds() {
        if (AdCacheManager.isTypeEnabled("speed_native")) {
            binding.adView.visibility = View.VISIBLE
            val shown = AdCacheManager.showNativeAdView(binding.adView, "speed_native")
            // Visible is set before the native ad is drawn; a failed show falls back to INVISIBLE
            // so the slot keeps its space. When the type is disabled the view keeps its layout
            // visibility.
            binding.adView.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        }
        if (AdCacheManager.isTypeEnabled("speed_interstitial")) {
            AdCacheManager.showInterstitialAd(this, "speed_interstitial")
        }
    }

    private fun showRandomStats() {
        val ping = if (VpnManager.connected) {
            // Connected ping is 0 to 19 ms after toInt, otherwise 20 to 119 ms; download and
            // upload follow the ranges used in SpeedActivity.
            Math.random() * 20
        } else {
            20 + Math.random() * 100
        }
        val download = if (VpnManager.connected) {
            50 + Math.random() * 100
        } else {
            Math.random() * 20
        }
        val upload = if (VpnManager.connected) {
            50 + Math.random() * 100
        } else {
            Math.random() * 20
        }
        binding.pingText.text = ping.toInt().toString() + "ms"
        binding.downloadText.text = download.toInt().toString() + "KB/S"
        binding.uploadText.text = upload.toInt().toString() + "KB/S"
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SpeedDetailActivity::class.java))
        }
    }
}
