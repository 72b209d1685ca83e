/*
 * Holds one course record as a plain data holder in which every field, including ids, hours,
 * credits and scores, is a nullable String, so callers must parse numbers and handle null
 * themselves.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all thirty-one properties; because it is
 * Serializable, any property added later needs a serializable type too.
 */
data class Course(
    var act_status: String?,
    var class_hours: String?,
    var code: String?,
    var content: String?,
    var course_exam_id: String?,
    var courseware: String?,
    var created_at: String?,
    var credit: String?,
    var day_hours: String?,
    var face_recognition: String?,
    var id: String?,
    var institution_id: String?,
    var is_assess: String?,
    var is_forward: String?,
    var is_hours_complete: String?,
    var is_job_complete: String?,
    var is_job_complete_course: String?,
    var is_next: String?,
    var job_qualified: String?,
    var profession_id: String?,
    var request_hours: String?,
    var score_line: String?,
    var score_offline: String?,
    var score_total: String?,
    var score_usual: String?,
    var status: String?,
    var teacher_id: String?,
    var text_book: String?,
    var thumb: String?,
    var title: String?,
    var updated_at: String?
) : Serializable
