/*
 * Shows a titled page whose URL and title arrive as intent extras through start, with a loading
 * view over it. initParams turns a missing or null extra into an empty string, and initData then
 * sets the title and loads the URL. The loading view is hidden when the page finishes or after
 * three seconds, whichever comes first.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import android.content.Intent
import com.linkword.manager.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityCommonWebviewBinding

class CommonWebViewActivity :
    BaseActivity<ActivityCommonWebviewBinding>(R.layout.activity_common_webview) {

    private var url: String = ""
    private var title: String = ""

    override fun initParams() {
        super.initParams()
        url = when (intent.hasExtra(KEY_URL)) {
            true -> {
                intent.getStringExtra(KEY_URL) ?: ""
            }

            else -> {
                ""
            }
        }
        title = when (intent.hasExtra(KEY_TITLE)) {
            true -> {
                intent.getStringExtra(KEY_TITLE) ?: ""
            }

            else -> {
                ""
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (binding.webView != null) {
            binding.webView.destroy()
        }
    }

    override fun initData() {
        super.initData()
        binding.titleView.setTitle(title)
        binding.webView.loadUrl(url)
        binding.webView.setOnPageFinished {
            binding.loadingView.hide()
        }
        // This fallback keeps the loading view from staying up when the page-finished callback is
        // slow or never fires. The coroutine is cancelled with the scope if the screen is
        // destroyed first.
        scope.launch {
            delay(3000L)
            binding.loadingView.hide()
        }
    }

    companion object {

        private const val KEY_URL = "KEY_URL"
        private const val KEY_TITLE = "KEY_TITLE"

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }
    }

}
