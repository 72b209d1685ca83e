/*
 * Shows a startup notice whose text is HTML containing two links, one to the user agreement and
 * one to the privacy policy. Its close and ok labels report the choice through the optional
 * `clickFun` and then dismiss the dialog.
 */
package com.fs.android.gsxy.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

/**
 * 启动提示弹窗
 * click 0 关闭  1 确定
 */
class StartNoticeDialog(
    context: Context,
    private val clickFun: ((Int) -> Unit)? = null
) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_start_notice)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        // Html.fromHtml turns the two anchor tags into URL spans, so the two bracketed titles show
        // up as links.
        findViewById<TextView>(R.id.content).text =
            Html.fromHtml("感谢您选择信任并使用自考乐APP！在您使用时，需要链接数据网络或者WLAN网络，产生的流量费用请咨询当地运营商。自考乐非常重视您的隐私好个人信息保护。在您使用自考乐APP服务前，请认真阅读<a class='intent' href ='${
            "https://app.example/#/appRule"
            }'>《用户服务协议》</a>及<a class='intent' href ='${
            "https://app.example/#/appPrivacy"
            }'>《隐私政策》</a>全部条款，你同意并接受全部条款后再开始使用我们的服务。")
        // Without LinkMovementMethod the link spans are drawn but tapping them does nothing. With
        // it set, a tap opens the link's URL.
        findViewById<TextView>(R.id.content).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.close)
            .setOnSingleClickListener {
                // The callback runs before dismiss, and a null `clickFun` simply skips the report.
                clickFun?.invoke(0)
                dismiss()
            }
        findViewById<TextView>(R.id.ok)
            .setOnSingleClickListener {
                clickFun?.invoke(1)
                dismiss()
            }
    }
}
