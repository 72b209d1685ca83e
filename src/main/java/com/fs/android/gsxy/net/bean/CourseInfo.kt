/*
 * Holds one course record as a data class whose fields are all nullable and mutable, so any value
 * may be absent or changed after construction.
 */
package com.fs.android.gsxy.net.bean

/**
 * No defaults are given, so every constructor argument must be passed, null included; is_ fields
 * stay Int? rather than Boolean, and face_recognition alone is Long?.
 */
data class CourseInfo(
    var act_status: Int?,
    var class_hours: Int?,
    var course_id: Int?,
    var course_type: Int?,
    var created_at: String?,
    var credit: Int?,
    var day_hours: Int?,
    var face_recognition: Long?,
    var id: Int?,
    var is_assess: Int?,
    var is_forward: Int?,
    var is_hours_complete: Int?,
    var is_job_complete: Int?,
    var is_job_complete_course: Int?,
    var is_next: Int?,
    var job_qualified: Int?,
    var material_id: Int?,
    var profession_id: Int?,
    var request_hours: Int?,
    var score_line: Int?,
    var score_offline: Int?,
    var score_total: Int?,
    var score_usual: Int?,
    var semester: Int?,
    var status: Int?,
    var title: String?,
    var type: Int?,
    var updated_at: String?
)
