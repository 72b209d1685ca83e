package com.fs.android.gsxy.utils

import android.content.Context
import com.luck.picture.lib.style.PictureParameterStyle

object UIUtils {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The picture preview's style. */
    fun ofDefaultStyle(): PictureParameterStyle = PictureParameterStyle.ofDefaultStyle()
}
