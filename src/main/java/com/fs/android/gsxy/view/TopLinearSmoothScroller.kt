package com.fs.android.gsxy.view

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls its target to the top (or start) of the list. */
class TopLinearSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
}
