/*
 * Plain holder for one section's fields, where every property is nullable.
 */
package com.fs.android.gsxy.net.bean

/**
 * Callers must null-check each field; last_rate and video_duration are Long rather than Int.
 */
data class SectionInfo(
    var course_id: Int?,
    var course_type: Int?,
    var courseware: String?,
    var courseware_title: String?,
    var created_at: String?,
    var face_recognition: Int?,
    var file_id: String?,
    var id: Int?,
    var last_rate: Long?,
    var learn_status: Int?,
    var question_num: Int?,
    var section_id: Int?,
    var sort: Int?,
    var status: Int?,
    var title: String?,
    var updated_at: String?,
    var video: String?,
    var video_duration: Long?,
    var video_title: String?
)
