/*
 * Shows the privacy terms in a WebView inside a centered, full-width dialog, with two buttons for
 * the outcome. Agree passes the dialog to `callback`, which must dismiss it. Cancel dismisses the
 * dialog without calling `callback`.
 */
package com.fs.android.gsxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.CustomWebHelper
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class PrivacyDialog(
    context: Context?,
    val callback: ((Dialog) -> Unit)
) : BaseDialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        // The WebView is handed to CustomWebHelper before loadUrl, so whatever set-up that helper
        // applies is in place when the page starts loading.
        CustomWebHelper(findViewById<WebView>(R.id.web))
        findViewById<WebView>(R.id.web).loadUrl("https://webview.example/v1-webview?type=2")
        findViewById<SuperButton>(R.id.agree)
            .setOnSingleClickListener {
                callback.invoke(this)
            }
        findViewById<SuperButton>(R.id.cancel)
            .setOnSingleClickListener {
                dismiss()
            }
    }
}
