/*
 * Plain class, so equality is by reference; it groups nullable counts with a QuestionListBean
 * list, and is_select starts false.
 */
package com.fs.android.gsxy.net.bean

class QuestionIntelDisBean(
    var style: Int?,
    var title: String?,
    var total: Int?,
    var make: Int?,
    var correct: Int?,
    var accuracy: Int?,
    var list: List<QuestionListBean>?,
    var is_select: Boolean = false
)
