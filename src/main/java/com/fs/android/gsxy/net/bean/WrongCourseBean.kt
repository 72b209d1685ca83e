/*
 * Pairs a fixed id and title with a mutable isSelect flag, which is false by default.
 */
package com.fs.android.gsxy.net.bean

data class WrongCourseBean(
    val id: String,
    val title: String,
    var isSelect:Boolean = false
)
