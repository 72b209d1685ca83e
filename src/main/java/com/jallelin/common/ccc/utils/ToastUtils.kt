/*
 * Shows short centred toasts from the application context, always on the main thread.
 */
package com.jallelin.common.ccc.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.jallelin.common.ccc.base.BaseApplication

object ToastUtils {

    private val handler = Handler(Looper.getMainLooper())

    /** Shows [msg] centred on the screen; callable from any thread. */
    fun showCenter(msg: String?) {
        if (msg.isNullOrEmpty()) return
        val show = Runnable {
            Toast.makeText(BaseApplication.app, msg, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }
        // On the main thread it shows at once; otherwise it is posted and shows after work already
        // queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else handler.post(show)
    }
}
