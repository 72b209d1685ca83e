/*
 * Plain data holder with eighteen nullable properties, so any of them may be absent and readers
 * must check for null.
 */
package com.fs.android.gsxy.net.bean

/**
 * Unlike QuestionTitleListBean, it does not implement Serializable; full_marks is its only Float
 * property.
 */
data class RateBean(
    var course_id: String?,
    var created_at: String?,
    var fulfil_status: Int?,
    var full_marks: Float?,
    var id: Int?,
    var is_task: Int?,
    var last_node: Int?,
    var last_node_format: String?,
    var learn_status: Int?,
    var long_node: Int?,
    var long_node_format: String?,
    var section_id: Int?,
    var status: Int?,
    var student_id: Int?,
    var task_score: String?,
    var task_status: Int?,
    var updated_at: String?,
    var video_duration: Int?
)
