/*
 * Shows a centered, full-width completion dialog with two action buttons and a close icon. It
 * reports which action was chosen through an optional callback and then dismisses itself. The
 * dowork button passes 0 and the next button passes 1. The close icon dismisses without calling
 * back, and with no callback both buttons only dismiss.
 */
package com.fs.android.gsxy.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class WatchCompleteDialog(context: Context, private val clickFun: ((Int) ->Unit)?=null) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_watch_complete)

        window?.attributes?.apply {
            dimAmount = 0.7f
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        findViewById<SuperButton>(R.id.dowork).setOnSingleClickListener {
            // The callback runs before dismiss, so the caller can act while the dialog is still
            // showing.
            clickFun?.invoke(0)
            dismiss()
        }

        findViewById<SuperButton>(R.id.next).setOnSingleClickListener {
            clickFun?.invoke(1)
            dismiss()
        }

        findViewById<ImageView>(R.id.close).setOnSingleClickListener {
           dismiss()
        }

    }

}
