/*
 * Plain class of nullable counts; isSelect defaults to false when not passed.
 */
package com.fs.android.gsxy.net.bean

class QuestionRandomBean(
    var title: String?,
    var total: Int?,
    var make: Int?,
    var correct: Int?,
    var accuracy: Int?,
    var isSelect:Boolean = false
)
