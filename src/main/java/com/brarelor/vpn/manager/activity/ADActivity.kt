/*
 * Shows a screen whose jump button acts on a type string passed in through start. initParams reads
 * that string before initListener wires the button, and the click handler switches on it:
 * TYPE_JUMP_MAIN opens the main VPN screen and closes this one, while any other value leaves the
 * screen open.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.linkword.manager.R
import unnamed.ActivityAdactivityBinding

class ADActivity : BaseActivity<ActivityAdactivityBinding>(R.layout.activity_adactivity) {

    private var type = ""

    override fun initParams() {
        super.initParams()
        // A missing extra and a null extra both become the empty string, which matches no case in
        // onJumpClick.
        type = if (intent.hasExtra(KEY_TYPE))
            intent.getStringExtra(KEY_TYPE) ?: ""
        else ""
    }

    override fun initListener() {
        super.initListener()
        binding.btnJump.setOnClickListener { onJumpClick(it) }
    }

    private fun onJumpClick(v: View) {
        when (type) {
            TYPE_JUMP_MAIN -> {
                VPNMainActivity.start(context, "")
                finish()
            }

            TYPE_JUMP_REPORT -> {

            }
        }
    }

    companion object {
        const val TYPE_JUMP_MAIN = "TYPE_JUMP_MAIN"
        private const val TYPE_JUMP_REPORT = "TYPE_JUMP_REPORT"
        private const val KEY_TYPE = "KEY_TYPE"
        fun start(context: Context, type: String) {
            val intent = Intent(context, ADActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
