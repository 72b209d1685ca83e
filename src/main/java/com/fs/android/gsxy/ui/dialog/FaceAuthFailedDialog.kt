/*
 * Shows a face-authentication failure notice as a centered, full-width dialog over a background
 * dimmed to 0.7. Its single bt_next button only dismisses it and passes no result back to the
 * caller.
 */
package com.fs.android.gsxy.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

/**
 * The context is forced non-null with `!!`, so passing null throws before the dialog exists.
 */
class FaceAuthFailedDialog(context: Context?) : BaseDialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_faceauth_failed)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

        findViewById<SuperButton>(R.id.bt_next)
            .setOnSingleClickListener{
                dismiss()
            }
    }
}
