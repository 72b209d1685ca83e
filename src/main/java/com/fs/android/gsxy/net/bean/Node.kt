/*
 * Carries a node's data in a data class whose 24 properties are all nullable and mutable, so any
 * value may be absent or changed after construction.
 */
package com.fs.android.gsxy.net.bean

/**
 * As a data class, equals and hashCode compare all 24 properties; courseware and updated_at are
 * typed Any? and so accept a value of any type.
 */
data class Node(
        var course_id: Int?,
        var courseware: Any?,
        var courseware_title: String?,
        var created_at: String?,
        var file_id: String?,
        var id: Int?,
        var last_score: Float?,
        var last_time: String?,
        var learn_status: Int?,
        var make_id: Int?,
        var section_id: Int?,
        var sort: Int?,
        var status: Int?,
        var task_num: Int?,
        var task_status: Int?,
        var title: String?,
        var updated_at: Any?,
        var video_duration: Int?,
        var video_duration_format: String?,
        var video_title: String?,
        var practice_num: Int?,
        var make_record: MakeRecordBean?,
        var subject_total: Int?,
        var fulfil_number: Int?
)
