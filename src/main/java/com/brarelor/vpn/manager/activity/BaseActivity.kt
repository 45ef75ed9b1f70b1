/*
 * Base screen that inflates a data-binding layout and then calls its subclass hooks in a fixed
 * order: initViews, status bar setup, initParams, initListener, initData. Because of that order,
 * subclasses can read intent extras in initParams and rely on them in initListener and initData.
 * The shared coroutine scope runs on the main thread and is cancelled in onDestroy, which stops
 * work launched by any subclass.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.linkword.manager.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import com.gyf.immersionbar.ImmersionBar

open class BaseActivity<T : ViewDataBinding>(private val layoutId: Int) : AppCompatActivity() {

    protected val scope = MainScope()

    protected lateinit var context: Context

    protected lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        binding = DataBindingUtil.setContentView(this, layoutId)
        initViews()
        initStatusBar()
        initParams()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    open fun initViews() {}

    private fun initStatusBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.titleBar(R.id.title_view)
        statusBar.transparentStatusBar()
        statusBar.statusBarDarkFont(true)
        statusBar.init()
    }

    open fun initParams() {}

    open fun initListener() {}

    open fun initData() {}
}
