package com.fs.android.gsxy.ui.fragment.course

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.fs.android.gsxy.R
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
     * the request callback.
     */
    override fun invoke(it: View) {
        if (item.element?.is_collect() == 1) {
            apiService().collectCancel(item.element!!.question_id.toString()).onCallback(fragment.context) {
                item.element?.set_collect(0)
                fragment.requireView().findViewById<TextView>(R.id.tv_collect).setTextColor(Color.WHITE)
                fragment.requireView().findViewById<TextView>(R.id.tv_collect)
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_collect_n, 0, 0)
            }
        } else {
            apiService().collectPost(fragment.courseId!!, item.element?.question_id.toString()).onCallback(fragment.context) {
                fragment.view!!.findViewById<TextView>(R.id.tv_collect).setTextColor(Color.parseColor("#FB791C"))
                fragment.view!!.findViewById<TextView>(R.id.tv_collect)
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_collect, 0, 0)
                item.element?.set_collect(1)
            }
        }
    }
}
