/*
 * Wraps one WebView: the constructor applies its settings once, and the hosting screen forwards
 * onResume, onPause and onDestroy to it.
 */
package com.jallelin.common.ccc.weight

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Sets up a WebView for the app's pages (scripts, DOM storage) and passes the screen's lifecycle on
 * to it. It leaves any WebViewClient already set in place.
 */
@SuppressLint("SetJavaScriptEnabled")
class CustomWebHelper(private val webView: WebView) {

    init {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
        }
    }

    fun onResume() = webView.onResume()

    fun onPause() = webView.onPause()

    /**
     * Takes the WebView out of its parent, then destroys it; no other helper call may follow.
     */
    fun onDestroy() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }
}
