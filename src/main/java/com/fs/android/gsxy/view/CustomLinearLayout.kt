package com.fs.android.gsxy.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list whose smooth scroll brings the chosen item to the top. */
class CustomLinearLayout(context: Context) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        startSmoothScroll(TopLinearSmoothScroller(recyclerView.context).apply { targetPosition = position })
    }
}
