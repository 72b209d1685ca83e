/*
 * After an answer post succeeds, sets user_answer to a fixed status string and does not read the
 * reply body.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PostAnswerBean
import com.jallelin.common.ccc.net.BaseBean

internal class PostAnswerSuccessHandler(private val fragment: DoHomeWorkFragment) : (BaseBean<PostAnswerBean>) -> Unit {
    override fun invoke(it: BaseBean<PostAnswerBean>) {
        fragment.view?.findViewById<TextView>(R.id.user_answer)?.setText("已上传答案")
    }
}
