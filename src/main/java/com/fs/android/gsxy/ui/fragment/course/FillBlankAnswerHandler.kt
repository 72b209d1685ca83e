/*
 * Handles the reply to a fill-in-the-blank answer: it stores fillBlankOption as a JSON string in
 * the current question's choice_correct_item and shows the option values joined by commas in
 * user_answer; when typeNo is 3 and the result does not report make_status 1, it also shows the
 * analysis section.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PostAnswerBean
import com.jallelin.common.ccc.net.BaseBean

internal class FillBlankAnswerHandler(private val fragment: DoHomeWorkFragment) : (BaseBean<PostAnswerBean>) -> Unit {
    override fun invoke(it: BaseBean<PostAnswerBean>) {
        (fragment.dataBean?.question?.get(fragment.questPosition!!))?.choice_correct_item = JSON.toJSONString(fragment.fillBlankOption)

        fragment.view?.findViewById<TextView>(R.id.user_answer)?.text = fragment.fillBlankOption.joinToString(
            separator = ",",
            transform = FillBlankOptionTextMapper)

        if (fragment.typeNo == 3) {
            val result = it.result
            // A missing result is treated like any status other than 1, so status 0 or no result
            // both reveal ll_analysis.
            if (result == null || result.make_status != 1) {
                (fragment.dataBean?.question?.get(fragment.questPosition!!))?.showAnalysisLayout = true
                fragment.view?.findViewById<LinearLayout>(R.id.ll_analysis)?.visibility = android.view.View.VISIBLE
            }
        }
    }
}
