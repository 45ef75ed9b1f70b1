/*
 * Shows the app version as "V" followed by AppInfo's version name, so a version name of 1.2.0
 * reads V1.2.0; start opens it with no extras.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import com.linkword.manager.R
import unnamed.ActivityAboutBinding
import unnamed.AppInfo

class AboutActivity : BaseActivity<ActivityAboutBinding>(R.layout.activity_about) {

    override fun initData() {
        super.initData()
        binding.tvVersion.text = "V${AppInfo.getVersionName()}"
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }

    }


}
