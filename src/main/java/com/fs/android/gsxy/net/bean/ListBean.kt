/*
 * Holds a read-only count, a numeric question style and that style's name.
 */
package com.fs.android.gsxy.net.bean

data class ListBean(
    val num: Int,
    val question_style: Int,
    val style_name: String
)
