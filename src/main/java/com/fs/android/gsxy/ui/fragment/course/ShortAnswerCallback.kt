/*
 * Handles the reply to a short-answer post: the submitted text is put into user_answer. When
 * typeNo is 3 and the result is missing or its make_status is not 1, the current question is
 * marked to show its analysis and ll_analysis is made visible.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.text.Editable
import android.widget.LinearLayout
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PostAnswerBean
import com.jallelin.common.ccc.net.BaseBean

internal class ShortAnswerCallback(
    private val fragment: DoHomeWorkFragment,
    private val editable: Editable?,
) : (BaseBean<PostAnswerBean>) -> Unit {

    override fun invoke(it: BaseBean<PostAnswerBean>) {
        fragment.view?.findViewById<TextView>(R.id.user_answer)?.setText(editable.toString())

        if (fragment.typeNo == 3) {
            val result = it.result
            if (result == null || result.make_status != 1) {
                (fragment.dataBean?.question?.get(fragment.questPosition!!))?.showAnalysisLayout = true
                fragment.view?.findViewById<LinearLayout>(R.id.ll_analysis)?.visibility = android.view.View.VISIBLE
            }
        }
    }
}
