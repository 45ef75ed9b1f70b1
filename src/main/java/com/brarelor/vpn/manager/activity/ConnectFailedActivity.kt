/*
 * Offers two ways out of a failed connection: pick another server, or return to the caller asking
 * for a reconnect. Wiring the buttons also records a tracking event.
 */
package com.brarelor.vpn.manager.activity

import android.content.Intent
import android.view.View
import com.linkword.manager.R
import unnamed.ActivityConnectFailedBinding
import unnamed.AppSessionStore
import unnamed.EventManager
import unnamed.TrackEvent

class ConnectFailedActivity :
    BaseActivity<ActivityConnectFailedBinding>(R.layout.activity_connect_failed) {

    override fun initListener() {
        super.initListener()
        binding.btnChooseServer.setOnClickListener { onChooseServerClick(it) }
        binding.btnRelink.setOnClickListener { onRelinkClick(it) }
        EventManager.track(TrackEvent.TRACK_IN_FAIL_ACTIVITY)
    }

    /**
     * 选择服务器重连的点击事件
     * @param v View
     */
    private fun onChooseServerClick(v: View) {
        val node = AppSessionStore.selectedNode
        // With no selected node, the null-safe call yields null, and toString turns it into the
        // text "null".
        val simpleName = node?.testamentNo.toString()
        ChooseLocationActivity.start(context, simpleName)
        finish()
    }

    /**
     * 回传重连结果并关闭页面
     * @param v View
     */
    private fun onRelinkClick(v: View) {
        val intent = Intent()
        intent.putExtra("action", "relink")
        // Only a caller that started this screen for a result receives this. It must compare the
        // result code with 200, not RESULT_OK, and then read the action extra.
        setResult(200, intent)
        finish()
    }

}
