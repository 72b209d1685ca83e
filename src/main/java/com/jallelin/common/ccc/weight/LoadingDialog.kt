/*
 * Set up in onCreate as a centred, wrap-sized, dimmed box that back cannot cancel; show and
 * dismiss share one counter.
 */
package com.jallelin.common.ccc.weight

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.fs.android.gsxy.R

/**
 * The modal "loading" dialog of a screen. One instance may serve overlapping requests: it stays up
 * until each [show] has had its [dismiss].
 */
class LoadingDialog(context: Context) : BaseDialog(context) {

    /**
     * Shows not yet matched by a dismiss: two shows then one dismiss leave 1, and the dialog stays
     * up.
     */
    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_uploading)
        setCancelable(false)
        window?.attributes?.apply {
            dimAmount = 0.3f
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    override fun show() {
        count++
        if (!isShowing) super.show()
    }

    override fun dismiss() {
        // Held at 0, so a surplus dismiss cannot make the next show need two dismisses.
        if (count > 0) count--
        if (count == 0 && isShowing) super.dismiss()
    }
}
