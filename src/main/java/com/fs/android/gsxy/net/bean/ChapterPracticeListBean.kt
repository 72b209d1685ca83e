/*
 * Describes one chapter entry: its courseware, video details, task counts, ratio, status, sort
 * order and nested node list.
 */
package com.fs.android.gsxy.net.bean

/**
 * All parameters except isOpen must be passed; isOpen defaults to false and, being a var, can be
 * changed per entry.
 */
data class ChapterPracticeListBean(
    var com_task: Int?,
    var course_id: Int?,
    var courseware: String?,
    var courseware_title: String?,
    var created_at: String?,
    var file_id: String?,
    var id: Int?,
    var node: MutableList<Node>?,
    var ratio: Int?,
    var section_id: Int?,
    var sort: Int?,
    var status: Int?,
    var sum_task: Int?,
    var title: String?,
    var updated_at: String?,
    var video_duration: Int?,
    var video_title: String?,
    var isOpen:Boolean = false
)
