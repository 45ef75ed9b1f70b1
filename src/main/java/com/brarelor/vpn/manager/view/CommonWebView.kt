/*
 * WebView that enables JavaScript, disables geolocation and keeps link navigation inside itself.
 * It reports each finished page load to one optional callback set through setOnPageFinished.
 */
package com.brarelor.vpn.manager.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

class CommonWebView : WebView {
    constructor(context: Context) : super(context) {
        init(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Null until setOnPageFinished is called; a later call replaces the earlier callback.
     */
    private var pageFinished :(()->Unit)? = null

    fun init(context: Context?, attrs: AttributeSet?) {
        // clientHandler is a property initializer, so it is already built when the constructor
        // body calls init.
        webViewClient = clientHandler
        configureSettings()
    }

    private val clientHandler = object :WebViewClient(){
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every finished load and does nothing if no callback was set.
            pageFinished?.invoke()
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // Loading the URL here and returning true keeps tapped links inside this view instead
            // of handing them to another app.
            webView.loadUrl(url)
            return true
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings() {
        settings.javaScriptEnabled = true
        settings.setGeolocationEnabled(false)
    }
    fun setOnPageFinished(callBack:()->Unit){
        pageFinished = callBack
    }
}
