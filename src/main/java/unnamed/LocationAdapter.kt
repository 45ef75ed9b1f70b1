package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarelor.vpn.manager.bean.NodeItemBean
import com.linkword.manager.R

/** Node rows: flag, name, and a mark on the selected node. */
class LocationAdapter(context: Context, items: ArrayList<NodeItemBean>) :
    BaseListAdapter(context, R.layout.item_location, items) {

    override fun convert(holder: RecyclerView.ViewHolder, item: Any) {
        val node = item as NodeItemBean
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.iv_flag).setImageBitmap(FlagUtils.getBitmap(context, node.casualEnTitle))
        view.findViewById<TextView>(R.id.tv_name).text = node.nodeTitle?.en
        view.findViewById<View>(R.id.selected_mark).visibility = if (node.select) View.VISIBLE else View.GONE
        addChildClick(holder, view)
    }
}
