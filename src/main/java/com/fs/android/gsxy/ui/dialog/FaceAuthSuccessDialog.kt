/*
 * Shows a face-authentication success dialog that cannot be cancelled. Its bt_next button opens
 * ShouldKnowActivity and then finishes the Activity given at construction, which lets the dialog
 * close the screen that showed it.
 */
package com.fs.android.gsxy.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.ShouldKnowActivity
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class FaceAuthSuccessDialog(context: Context?, var activity: Activity) : BaseDialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_faceauth_success)
        window?.attributes?.apply {
            dimAmount = 0.7f
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        setCancelable(false)
        findViewById<SuperButton>(R.id.bt_next)
            .setOnSingleClickListener{
                // The new activity is started from the dialog's context before `activity.finish()`
                // runs, and this handler never dismisses the dialog itself.
                context.startActivity(Intent(context,ShouldKnowActivity::class.java))
                activity.finish()
            }
    }
}
