/*
 * Holds one section practice entry as mutable, nullable fields, with a nested list of
 * SectionPracticeListNode items.
 */
package com.fs.android.gsxy.net.bean

/**
 * Only isOpen has a default (false), so callers may leave it out, while every other argument must
 * be passed, even as null.
 */
data class SectionPracticeListBean(
    var com_task: Int?,
    var course_id: String?,
    var course_type: Int?,
    var courseware: String?,
    var created_at: String?,
    var file_id: String?,
    var id: Int?,
    var institution_id: Int?,
    var node: List<SectionPracticeListNode?>?,
    var ratio: Int?,
    var section_id: Int?,
    var sort: Int?,
    var status: Int?,
    var sum_task: Int?,
    var title: String?,
    var updated_at: String?,
    var video_duration: Int?,
    var isOpen:Boolean = false
)
