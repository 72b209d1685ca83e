/*
 * Shows a portrait face-authentication prompt that cannot be cancelled. When bt_authface is tapped
 * it hands itself to `callback`, which decides the next step and when to dismiss.
 */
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

class FaceAuthPortaitDialog(
    context: Context?,
    val callback: ((Dialog) -> Unit)
) : BaseDialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_auth_face_portrait)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        setCancelable(false)

        findViewById<SuperButton>(R.id.bt_authface)
            .setOnSingleClickListener {
                // The dialog is not dismissed here, and cancelling is turned off above. Unless
                // `callback` calls dismiss on the passed Dialog, the dialog stays up.
                callback.invoke(this)
            }
    }

}
