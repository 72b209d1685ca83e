/*
 * Shows one web page in a WebView, taking the address and toolbar title from the intent extras
 * "url" and "title". initData reads url, so it must run after initView has stored it. It then
 * loads the page, keeps link clicks in the same view and registers the script bridge. Lifecycle
 * callbacks go to a lazily built CustomWebHelper around the same WebView.
 */
package com.fs.android.gsxy

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.CustomWebHelper
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    var url: String? = null
    private val webHelper: CustomWebHelper by lazy {
        CustomWebHelper(webView)
    }

    override fun initView(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        val toolbar=findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar,R.color.white)
        setTitle(toolbar_title,intent.getStringExtra("title"))
    }

    override fun initData() {
        // With no url nothing is loaded, and neither the client nor the script bridge is
        // installed.
        if (url.isNullOrEmpty()) {
            return
        }
        webView.loadUrl(url!!)
        // Keep every navigation inside this WebView
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (!url.isNullOrEmpty()) {
                    view.loadUrl(url)
                }
                // Returning true marks every navigation as handled, so a null or empty target is
                // silently dropped.
                return true
            }
        }
        webView.addJavascriptInterface(JsObject(), "android")
    }

    override fun onResume() {
        super.onResume()
        webHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        webHelper.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        webHelper.onDestroy()
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.color_white)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_web
    }

    /**
     * Object exposed to page scripts as "android"
     */
    inner class JsObject {
        /**
         * Page script can call this; it opens MainActivity and finishes this screen so Back does
         * not return here.
         */
        @JavascriptInterface
        fun jumpToMain() {
            startActivity(Intent(this@WebActivity, MainActivity::class.java))
            finish()
        }
    }
}
