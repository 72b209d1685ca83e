/*
 * Handles a successful judgment-answer submission. It writes the chosen option's key, converted by
 * numberToWord, into user_answer. For typeNo 1, 3 or 7 it also reveals the analysis panel and
 * marks the current question so the panel stays shown.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PostAnswerBean
import com.jallelin.common.ccc.net.BaseBean

internal class JudgmentAnswerCallback(
    private val fragment: DoHomeWorkFragment,
    private val position: Int
) : Function1<BaseBean<PostAnswerBean>, Unit> {

    override fun invoke(it: BaseBean<PostAnswerBean>) {
        fragment.view?.findViewById<TextView>(R.id.user_answer)?.text = fragment
            .numberToWord(fragment.judgmentAdapter.data[position].key.toString())
        if (fragment.typeNo == 3 || fragment.typeNo == 7 || fragment.typeNo == 1) {
            // A null result also counts as not equal to 1, so the analysis is shown.
            if (it.result?.make_status != 1) {
                fragment.dataBean?.question?.get(fragment.questPosition!!)?.showAnalysisLayout = true
                fragment.view?.findViewById<LinearLayout>(R.id.ll_analysis)?.visibility = View.VISIBLE

            }
        }
    }
}
