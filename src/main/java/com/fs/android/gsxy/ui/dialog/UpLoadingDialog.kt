/*
 * Shows a centered, full-width uploading dialog over a background dimmed to 0.7. It has no logic
 * beyond its layout and window sizing.
 */
package com.fs.android.gsxy.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog

class UpLoadingDialog(context: Context?) : BaseDialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_uploading)
        // The window is null-checked, so these size and dim settings are skipped if the dialog has
        // no window.
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

    }

}
