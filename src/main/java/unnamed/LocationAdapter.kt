package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.brarelor.vpn.manager.bean.NodeItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.linkword.manager.R

/** Node rows: flag, name, and a mark on the selected node; a tap on the row is an item child click. */
class LocationAdapter(context: Context, items: ArrayList<NodeItemBean>) :
    BaseQuickAdapter<NodeItemBean, BaseViewHolder>(R.layout.item_location, items) {
    init {
        addChildClickViewIds(R.id.item_location)
    }

    override fun convert(holder: BaseViewHolder, item: NodeItemBean) {
        holder.getView<ImageView>(R.id.iv_flag).setImageBitmap(FlagUtils.getBitmap(context, item.casualEnTitle))
        holder.setText(R.id.tv_name, item.nodeTitle?.en)
        holder.setGone(R.id.selected_mark, !item.select)
    }
}
