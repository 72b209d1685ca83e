/*
 * After a delete reply, posts 1 on the DeleteNotes event bus channel and then finishes the hosting
 * activity, so the post happens before the screen closes.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.app.Activity
import com.jallelin.common.ccc.net.BaseBean
import com.jeremyliao.liveeventbus.LiveEventBus

internal class FinishAfterDeleteHandler(private val fragment: DoHomeWorkFragment) : (BaseBean<Any>) -> Unit {
    override fun invoke(it: BaseBean<Any>) {
        LiveEventBus.get<Any>("DeleteNotes").post(1)
        (fragment.context as Activity).finish()
    }
}
