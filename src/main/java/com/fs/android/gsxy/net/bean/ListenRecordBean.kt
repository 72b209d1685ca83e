/*
 * Holds one course listening record as plain data, with equals, hashCode, toString and copy
 * generated by Kotlin from its constructor properties.
 */
package com.fs.android.gsxy.net.bean

/**
 * Every property is a nullable var with no default, so a direct constructor call must supply all
 * thirty values and readers must null-check each one.
 */
data class ListenRecordBean(
    var act_status: Int?,
    var batch_id: Int?,
    var course_created_at: String?,
    var course_id: Int?,
    var course_type: Int?,
    var created_at: String?,
    var credit: Int?,
    var id: Int?,
    var institution_id: Int?,
    var last_learn_at: String?,
    var last_section_id: Int?,
    var learn_chapters: Int?,
    var learn_status: Int?,
    var only: String?,
    var profession_id: Int?,
    var rate_type: Int?,
    var section_title: String?,
    var semester_start_time: Int?,
    var sort: Int?,
    var status: Int?,
    var student_id: Int?,
    var sum_chapters: Int?,
    var sum_duration: Int?,
    var sum_learn_duration: Int?,
    var sum_learn_rate: String?,
    var sum_watch_duration: Int?,
    var sum_watch_time: String?,
    var title: String?,
    var updated_at: String?,
    var work_score: String?
)
