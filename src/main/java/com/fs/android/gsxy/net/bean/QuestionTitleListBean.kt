/*
 * Serializable element type of QuestionTitle.list, holding four nullable integer fields.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

data class QuestionTitleListBean(
    var is_make: Int?,
    var make_status: Int?,
    var question_sort: Int?,
    var sort: Int?
) : Serializable
