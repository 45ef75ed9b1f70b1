/*
 * Shows five menu entries, each pairing an icon and a label with a callback that opens another
 * screen and then closes this menu. initData passes the list to MenuAdapter and forwards item
 * child clicks to the callback of the clicked item.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.linkword.manager.R
import com.linkword.manager.databinding.ActivityMenuBinding
import com.brarelor.vpn.manager.bean.MenuItemBean
import unnamed.MenuAdapter

class MenuActivity : BaseActivity<ActivityMenuBinding>(R.layout.activity_menu) {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MenuActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        binding.rvMenu.run {
            layoutManager = LinearLayoutManager(this@MenuActivity)
            val adapter = MenuAdapter(this@MenuActivity.context, buildMenuItems())
            this.adapter = adapter
            // The adapter data at position p is cast to MenuItemBean and its callback runs. The
            // callback starts the target screen and finishes this activity.
            adapter.setOnItemChildClickListener { a, v, p ->
                val item = a.data[p] as MenuItemBean
                item.callback.invoke()
            }
        }
    }

    /**
     * The order of the add calls is the display order. Every callback calls finish after starting
     * its screen, so going back from that screen skips the menu.
     */
    private fun buildMenuItems(): List<MenuItemBean> {
        return mutableListOf<MenuItemBean>().apply {
            add(MenuItemBean(R.drawable.icon_menu_setting, "Setting") {
                SettingActivity.start(context)
                finish()
            })
            add(MenuItemBean(R.drawable.icon_menu_feedback, "Feedback") {
                FeedBackActivity.start(context)
                finish()
            })
            add(MenuItemBean(R.drawable.icon_menu_about_us, "About") {
                AboutActivity.start(context)
                finish()
            })
            add(MenuItemBean(R.drawable.icon_menu_help, "Help") {
                // Help and Privacy Policy both open a fixed page in the shared web view screen,
                // with the entry's label passed as the second argument.
                CommonWebViewActivity.start(context,
                    "https://app.service-host.example/help.html",
                    "Help"
                )
                finish()
            })
            add(MenuItemBean(R.drawable.icon_menu_private_police, "Privacy Policy") {
                CommonWebViewActivity.start(context,
                    "https://app.service-host.example/privacy-policy.html",
                    "Privacy Policy"
                )
                finish()
            })
        }
    }
}
