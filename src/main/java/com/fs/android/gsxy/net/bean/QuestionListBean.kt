/*
 * Plain class of three nullable fields; equality compares references, not values.
 */
package com.fs.android.gsxy.net.bean

class QuestionListBean(
    var start: Int?,
    var make_status: Int?,
    var title: String?
)
