/*
 * Holds a count, a numeric question_style and its style_name, all read-only.
 */
package com.fs.android.gsxy.net.bean

data class WrongQuestListBean(
    val num: Int,
    val question_style: Int,
    val style_name: String
)
