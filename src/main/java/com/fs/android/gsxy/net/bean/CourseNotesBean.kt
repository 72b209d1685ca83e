package com.fs.android.gsxy.net.bean

/**
 * Both the list and each entry in it may be null.
 */
data class CourseNotesBean(
    var limit: Int?,
    var list: List<CourseNotesListBean?>?,
    var page: Int?,
    var total: Int?
)
