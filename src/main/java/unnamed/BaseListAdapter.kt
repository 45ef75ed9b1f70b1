package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter of one row layout. Subclasses fill a row in convert and pass the views that
 * report clicks to addChildClick; those clicks reach the item child click listener.
 */
abstract class BaseListAdapter(
    protected val context: Context,
    private val layoutId: Int,
    items: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data: MutableList<Any> = ArrayList(items)
    private var childClickListener: ((BaseListAdapter, View, Int) -> Unit)? = null

    fun setOnItemChildClickListener(listener: (BaseListAdapter, View, Int) -> Unit) {
        childClickListener = listener
    }

    fun setNewData(items: List<Any>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        convert(holder, data[position])
    }

    abstract fun convert(holder: RecyclerView.ViewHolder, item: Any)

    protected fun addChildClick(holder: RecyclerView.ViewHolder, view: View) {
        view.setOnClickListener { childClickListener?.invoke(this, it, holder.adapterPosition) }
    }
}
