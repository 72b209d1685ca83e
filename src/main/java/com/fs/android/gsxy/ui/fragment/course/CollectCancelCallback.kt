package com.fs.android.gsxy.ui.fragment.course

import android.graphics.Color
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.Question
import com.jallelin.common.ccc.net.BaseBean
import kotlin.jvm.internal.Ref

/**
 * After the reply, shows the uncollected state (grey text, uncollect icon) and clears is_collect on
 * the captured question.
 */
internal class CollectCancelCallback(
    private val fragment: DoHomeWorkFragment,
    private val item: Ref.ObjectRef<Question>,
) : (BaseBean<Any>) -> Unit {
    override fun invoke(it: BaseBean<Any>) {
        fragment.view?.findViewById<TextView>(R.id.tv_collect)!!.setTextColor(Color.parseColor("#999999"))
        // The icon goes in the top slot of the compound drawables.
        fragment.view?.findViewById<TextView>(R.id.tv_collect)!!.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_uncollect, 0, 0)
        // Reads the captured question at call time, so a later reassignment is seen
        item.element.is_collect = 0
    }
}
