/*
 * Short Wi-Fi scan screen: it starts the scan animation, tracks where it was opened from, and
 * after two seconds opens WifiDetailActivity and finishes itself. Removing the pending runnable in
 * onDestroy keeps a screen destroyed before the delay from launching the detail page.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.KeyEvent
import android.widget.Toast
import com.linkword.manager.R
import unnamed.EventManager
import unnamed.TrackEvent
import unnamed.VpnManager
import unnamed.WifiBinding

class WifiActivity : BaseActivity<WifiBinding>(R.layout.activity_wifi) {

    private val handler = Handler()
    private val finishRunnable = Runnable {
        WifiDetailActivity.launch(context)
        finish()
    }

    override fun initData() {
        super.initData()
        binding.scanView.start()
        handler.postDelayed(
            finishRunnable,
            2000L
        )
        trackEntry()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(finishRunnable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses are consumed, so this screen closes through finishRunnable rather than the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * wifi扫描入口的埋点
     */
    private fun trackEntry() {
        // This reads the origin extra set in start. If the extra is absent, toString on the null
        // value yields the text null, and that text is what gets tracked.
        val from: String = intent.getStringExtra(paramOriginKey).toString()
        EventManager.track(TrackEvent.TRACK_IN_WIFI, from)
    }

    companion object {
        /**
         * 启动来源标识及来源参数的key
         */
        val originMainKey: String = "ORIGIN_MAIN"
        val originReportKey: String = "ORIGIN_REPORT"
        val paramOriginKey: String = "PARAM_ORIGIN"
        val originSpeedDetailKey: String = "ORIGIN_SPEED_DETAIL"

        fun start(context: Context, from: String) {

            // Opening is refused with a toast while VpnManager is active, and no intent is sent.
            if (VpnManager.isActive()) {
                Toast.makeText(context, "Connecting! please try again later", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val intent = Intent(context, WifiActivity::class.java)
            intent.putExtra(paramOriginKey, from)
            context.startActivity(intent)
        }
    }
}
