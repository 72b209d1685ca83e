/*
 * Holds a node in 20 nullable, mutable properties, including a nested RateBean and an is_select
 * flag.
 */
package com.fs.android.gsxy.net.bean

/**
 * As a plain class, two instances are equal only when they are the same object; unlike Node,
 * course_id and courseware are Strings.
 */
class NodeBean(
        var id: Int?,
        var course_id: String?,
        var section_id: Int?,
        var title: String?,
        var file_id: String?,
        var video_title: String?,
        var video_duration: Int?,
        var courseware_title: String?,
        var courseware: String?,
        var course_type: Int?,
        var sort: Int?,
        var status: Int?,
        var created_at: String?,
        var updated_at: String?,
        var rate: RateBean?,
        var task_num: Int?,
        var make_id :Int?,
        var practice_num : Int?,
        var video_duration_format : String?,
        var is_select: Boolean?

)
