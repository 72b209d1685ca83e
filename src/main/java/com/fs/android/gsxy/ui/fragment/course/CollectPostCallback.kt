package com.fs.android.gsxy.ui.fragment.course

import android.graphics.Color
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.Question
import com.jallelin.common.ccc.net.BaseBean
import kotlin.jvm.internal.Ref

internal class CollectPostCallback(
    private val fragment: DoHomeWorkFragment,
    private val item: Ref.ObjectRef<Question>
) : Function1<BaseBean<Any>, Unit> {

    override fun invoke(it: BaseBean<Any>) {
        fragment.view!!.findViewById<TextView>(R.id.tv_collect)
            .setTextColor(Color.parseColor("#FB791C"))
        fragment.view!!.findViewById<TextView>(R.id.tv_collect)
            .setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_collect, 0, 0)
        // Setting the flag to 1 makes the next tap in CollectClickAction take the cancel branch,
        // which checks is_collect == 1.
        item.element?.is_collect = 1
    }
}
