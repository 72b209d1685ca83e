package com.fs.android.gsxy.ui.fragment.course

import android.view.View
import com.fs.android.gsxy.net.bean.Question
import com.fs.android.gsxy.utils.onCallback
import com.calderix.dev.ruina.net.apiService
import kotlin.jvm.internal.Ref

internal class CollectClickAction(
    private val item: Ref.ObjectRef<Question>,
    private val fragment: DoHomeWorkFragment
) : Function1<View, Unit> {

    /**
     * Toggles the collect state. A flag of 1 sends collectCancel; any other value, including a
     * null question, sends collectPost. The stored flag, text colour and icon change only inside
     * the request callback (CollectCancelCallback, CollectPostCallback).
     */
    override fun invoke(it: View) {
        if (item.element?.is_collect == 1) {
            apiService().collectCancel(item.element!!.question_id.toString())
                .onCallback(fragment.context, success = CollectCancelCallback(fragment, item))
        } else {
            apiService().collectPost(fragment.courseId!!, item.element?.question_id.toString())
                .onCallback(fragment.context, success = CollectPostCallback(fragment, item))
        }
    }
}
