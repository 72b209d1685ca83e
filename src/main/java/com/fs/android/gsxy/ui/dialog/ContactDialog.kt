/*
 * Shows a centered, full-width contact dialog over a background dimmed to 0.7, with a close label
 * and a number label. Tapping the number opens the phone dialer with a fixed tel: URI and then
 * dismisses the dialog.
 */
package com.fs.android.gsxy.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

class ContactDialog(context: Context?) : BaseDialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_contact)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

        findViewById<TextView>(R.id.close)
            .setOnSingleClickListener {
                dismiss()
            }
        findViewById<TextView>(R.id.number)
            .setOnSingleClickListener {
                // ACTION_DIAL only fills in the dialer and needs no call permission, so the user
                // still has to place the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
                context.startActivity(intent)
                dismiss()
            }
    }
}
