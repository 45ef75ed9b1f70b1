package unnamed

/** The list adapter the screens' click callbacks receive: BaseRecyclerViewAdapterHelper's BaseQuickAdapter. */
typealias BaseListAdapter = com.chad.library.adapter.base.BaseQuickAdapter<*, *>
