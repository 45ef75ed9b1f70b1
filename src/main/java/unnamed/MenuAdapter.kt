package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarelor.vpn.manager.bean.MenuItemBean
import com.linkword.manager.R

/** Menu rows in the menu item layout: icon, title, and a click area reporting the row's click. */
class MenuAdapter(context: Context, items: List<MenuItemBean>) :
    BaseListAdapter(context, R.layout.view_menu_item, items) {

    override fun convert(holder: RecyclerView.ViewHolder, item: Any) {
        val menuItem = item as MenuItemBean
        val view = holder.itemView
        view.findViewById<View>(R.id.bg_view).setBackgroundResource(menuItem.menuIconRes)
        view.findViewById<TextView>(R.id.title_text).text = menuItem.menuTitle
        addChildClick(holder, view.findViewById(R.id.click_area))
    }
}
