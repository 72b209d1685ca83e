/*
 * Holds one course note with its course, section, sort order, status flags and student.
 */
package com.fs.android.gsxy.net.bean

/**
 * All properties are nullable, so absent values stay null.
 */
data class CourseNotesListBean(
    var content: String?,
    var course_id: String?,
    var created_at: String?,
    var id: Int?,
    var is_open: Int?,
    var section_id: Int?,//关联课时id
    var sort: Int?,//排序
    var status: Int?,
    var student_id: Int?,
    var updated_at: String?,
    var student_title:String?,var student_thumb:String?
)
