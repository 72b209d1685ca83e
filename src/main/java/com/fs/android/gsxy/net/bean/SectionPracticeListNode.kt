/*
 * Carries one section practice list entry with every property nullable and mutable, including a
 * nested MakeRecordBean and video duration held both as an Int and as a String.
 */
package com.fs.android.gsxy.net.bean

/**
 * Data class equality, hashCode and copy cover all nineteen constructor properties.
 */
data class SectionPracticeListNode(
    var course_id: String?,
    var course_type: Int?,
    var courseware: String?,
    var last_score: Int?,
    var created_at : String?,
    var task_status: Int?,
    var file_id : String?,
    var id : Int?,
    var institution_id: Int?,
    var make_record: MakeRecordBean?,
    var section_id : Int?,
    var sort: Int?,
    var status: Int?,
    var task_num: Int?,
    var title: String?,
    var updated_at: String?,
    var video_duration: Int?,
    var video_duration_format: String?,
    var practice_num : Int?

)
