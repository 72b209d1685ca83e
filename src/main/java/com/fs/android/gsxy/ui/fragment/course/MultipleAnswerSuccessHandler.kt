/*
 * On a successful multiple-choice post, fills user_answer with the option fields of the chosen
 * entries in multipleOption, joined by commas; for example, choices A and C give A,C.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PostAnswerBean
import com.jallelin.common.ccc.net.BaseBean

internal class MultipleAnswerSuccessHandler(private val fragment: DoHomeWorkFragment) : (BaseBean<PostAnswerBean>) -> Unit {
    override fun invoke(it: BaseBean<PostAnswerBean>) {
        fragment.view?.findViewById<TextView>(R.id.user_answer)?.text = fragment.multipleOption.joinToString(
            separator = ",",
            transform = MultipleOptionValueMapper)
    }
}
