package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * 题目类型
 */
data class QuestionTitle(
    var fraction: Int?,
    var list: List<QuestionTitleListBean>?,
    var num: Int?,
    var question_title: String?
) : Serializable
