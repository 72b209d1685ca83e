/*
 * Holds one exam's nullable, mutable fields: scores, duration, timing and course link.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * Serializable, with only serializable field types, so instances can go through Java object
 * serialization.
 */
data class ExamInfo(
    var course_id: Int?,
    var course_type: Int?,
    var created_at: String?,
    var duration: Int?,
    var end_time: String?,
    var id: Int?,
    var introduction: String?,
    var pass_score: Int?,
    var status: Int?,
    var title: String?,
    var total_score: Int?,
    var type_id: Int?,
    var updated_at: String?
): Serializable
