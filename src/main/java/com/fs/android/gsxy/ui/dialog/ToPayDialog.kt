/*
 * Shows caller-supplied text in a centered pay prompt that cannot be cancelled. Its tv_change
 * label reports 0 through `clickFun`.
 */
package com.fs.android.gsxy.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

/**
 * 显示传入内容的支付提示弹窗
 * click 0 点击更换
 */
class ToPayDialog(
    context: Context,
    private val content: String,
    private val clickFun: ((Int) -> Unit)? = null
) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_topay)
        // Back and outside taps are disabled, so tv_change is the only control this dialog reacts
        // to.
        setCancelable(false)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_change)
            .setOnSingleClickListener{
                // The dialog is not dismissed here, so the caller must dismiss it from `clickFun`.
                // If `clickFun` is null, a tap does nothing.
                clickFun?.invoke(0)
            }
    }
}
