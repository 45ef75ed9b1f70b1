/*
 * Lets the user pick a server node from a two-column grid and hands the choice back through a
 * shared view model. The node id passed to start is kept as selectedNodeId and marks the matching
 * item, compared against the text of its testamentNo. initData fills the grid from the session
 * node cache, loading the cache first if it is empty, and pull-to-refresh replaces the grid with a
 * fresh request. Tapping an item child selects only that item, publishes it and closes the screen.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.linkword.manager.R
import com.brarelor.vpn.manager.bean.NodeItemBean
import kotlinx.coroutines.launch
import unnamed.ActivityChooseLocationBinding
import unnamed.EventManager
import unnamed.RetrofitHelper
import unnamed.TrackEvent
import unnamed.AppSessionStore
import com.chad.library.adapter.base.BaseQuickAdapter
import unnamed.VpnMainViewModel
import unnamed.LocationAdapter
import unnamed.ViewModelRegistry

class ChooseLocationActivity :
    BaseActivity<ActivityChooseLocationBinding>(R.layout.activity_choose_location) {

    private var selectedNodeId = ""

    /**
     * Nullable. When no VpnMainViewModel is registered under this key, a chosen node is not published
     * anywhere.
     */
    private val homeViewModel = ViewModelRegistry.getViewModel<VpnMainViewModel>("KEY_VPN_HOME")

    private var adapter: LocationAdapter? = null

    override fun initParams() {
        super.initParams()
        selectedNodeId = if (intent.hasExtra(KEY_SIMPLE)) {
            intent.getStringExtra(KEY_SIMPLE) ?: ""
        } else {
            ""
        }
    }

    override fun initListener() {
        super.initListener()
        initSwipeRefresh()
        initRecyclerView()
    }

    override fun initData() {
        scope.launch {
            var list = AppSessionStore.nodeList
            // When the session cache holds no list yet, it is refreshed once and read again; if it
            // is still null, the grid stays empty.
            if (list == null) {
                AppSessionStore.refreshNodeList("ChooseLocationActivity")
                list = AppSessionStore.nodeList
            }
            if (list != null) {
                // Ping values are reset to 0 on every item before the list is shown.
                for (item in list) {
                    item.ping = 0
                }
                for (item in list) {
                    // For example, an id of 12 marks only the item whose testamentNo prints as 12.
                    item.select = item.testamentNo.toString() == selectedNodeId
                }
                adapter?.data?.addAll(list)
                adapter?.notifyDataSetChanged()
            }
            // This request also runs after a cached list has been shown, but its result is not put
            // into the adapter here.
            RetrofitHelper.requestNodeListAndUpdateCache()
        }
        EventManager.track(TrackEvent.TRACK_CLICK_CHOOSE_SERVER)
    }

    private fun initRecyclerView() {
        val rv = binding.rvChooseLocation
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv.layoutManager = layoutManager
        adapter = LocationAdapter(context, ArrayList())
        rv.adapter = adapter
        adapter?.setOnItemChildClickListener { a, v, p ->
            onItemChildClick(a, v, p)
        }
        binding.titleView.setOnLeftImageClick { onBackClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * For p = 2 in a five-item list, only index 2 ends with select true and indices 0, 1, 3 and 4
     * are cleared, so at most one item stays marked. That item is then published to selectedNode
     * and the screen closes.
     */
    private fun onItemChildClick(a: BaseQuickAdapter<*, *>, v: View, p: Int) {
        val items = a.data
        for (i in items.indices) {
            val item = items[i] as NodeItemBean
            item.select = (i == p)
        }
        val item = items[p] as NodeItemBean
        a.notifyDataSetChanged()
        homeViewModel?.selectedNode?.value = item
        finish()
    }

    private fun initSwipeRefresh() {
        binding.swipeRefreshLayout.setColorSchemeColors(Color.RED)
        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        scope.launch {
            // Unlike initData, a non-null response replaces the adapter data entirely. The spinner
            // is stopped whether or not the request returned a list.
            val resp = RetrofitHelper.requestNodeListAndUpdateCache()
            if (resp != null) {
                for (item in resp) {
                    item.select = (item.testamentNo.toString() == selectedNodeId)
                }
                adapter?.setNewData(resp.toMutableList())
            }
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    companion object {
        private const val KEY_SIMPLE = "KEY_SIMPLE_NAME"

        fun start(context: Context, id: String) {
            val intent = Intent(context, ChooseLocationActivity::class.java)
            intent.putExtra(KEY_SIMPLE, id)
            context.startActivity(intent)
        }
    }
}
