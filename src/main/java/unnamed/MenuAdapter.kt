package unnamed

import android.content.Context
import com.brarelor.vpn.manager.bean.MenuItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.linkword.manager.R

/** Menu rows in the menu item layout: icon, title, and a click area reporting the row's click. */
class MenuAdapter(context: Context, items: List<MenuItemBean>) :
    BaseQuickAdapter<MenuItemBean, BaseViewHolder>(R.layout.view_menu_item, items.toMutableList()) {
    init {
        addChildClickViewIds(R.id.click_area)
    }

    override fun convert(holder: BaseViewHolder, item: MenuItemBean) {
        holder.setBackgroundResource(R.id.bg_view, item.menuIconRes)
        holder.setText(R.id.title_text, item.menuTitle)
    }
}
