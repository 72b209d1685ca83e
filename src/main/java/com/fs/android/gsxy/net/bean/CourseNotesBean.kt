package com.fs.android.gsxy.net.bean

/**
 * The list may be null; its entries are the notes the adapters show.
 */
data class CourseNotesBean(
    var limit: Int?,
    var list: List<CourseNotesListBean>?,
    var page: Int?,
    var total: Int?
)
