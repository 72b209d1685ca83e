package com.fs.android.gsxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class FaceAuthLandscapeDialog(
    context: Context?,
    var callback: ((Dialog) -> Unit)
) : BaseDialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auth_face_landscape)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        // Back and outside taps are ignored, so the only way out is through the button and
        // `callback`.
        setCancelable(false)

        findViewById<SuperButton>(R.id.bt_authface)
            .setOnSingleClickListener {
                // Passes this dialog instead of dismissing it. `callback` must dismiss it, or the
                // dialog stays on screen.
                callback.invoke(this)
            }
    }

}
