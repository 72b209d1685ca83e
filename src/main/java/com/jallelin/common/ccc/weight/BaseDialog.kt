/*
 * Prepares each subclass's window in onCreate; subclasses call super first, then set their content
 * and attributes.
 */
package com.jallelin.common.ccc.weight

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * A dialog without a title on a transparent window; subclasses set their layout and size.
 */
open class BaseDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before any content is added, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
