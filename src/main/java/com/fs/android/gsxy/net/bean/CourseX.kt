/*
 * Holds one course record; every property is nullable and mutable, so any field may be absent.
 */
package com.fs.android.gsxy.net.bean

data class CourseX(
    var act_status: Int?,
    var code: String?,
    var content: String?,
    var courseware: String?,
    var created_at: String?,
    var id: Int?,
    var status: Int?,
    var teacher_id: Int?,
    var thumb: String?,
    var title: String?,
    var updated_at: String?
)
