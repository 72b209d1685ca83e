/*
 * Guards a view's taps by elapsed time: a tap within 600 ms of the last accepted one goes to
 * onLastClick instead.
 */
package com.jallelin.common.ccc.weight.view

import android.os.SystemClock
import android.view.View

interface OnSingleClickListener {
    fun onSingleClick(v: View)

    /** Told of a tap that came too soon after the last one, and was ignored. */
    fun onLastClick(v: View) {}
}

/** Taps closer together than this count as one. */
private const val MIN_CLICK_INTERVAL = 600L

fun View.setOnSingleClickListener(listener: OnSingleClickListener) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Taps at 1000, 1400 and 1600 ms: the second is refused and the third passes, since
        // refused taps leave last as it was.
        if (last == 0L || now - last >= MIN_CLICK_INTERVAL) {
            last = now
            listener.onSingleClick(it)
        } else {
            listener.onLastClick(it)
        }
    }
}

fun View.setOnSingleClickListener(click: (View) -> Unit) {
    setOnSingleClickListener(object : OnSingleClickListener {
        override fun onSingleClick(v: View) = click(v)
    })
}
