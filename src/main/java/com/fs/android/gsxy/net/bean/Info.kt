/*
 * Holds one record as a Serializable data class, so it can be written with Java object
 * serialization and gets generated equals, hashCode, toString and copy over all its fields.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * Every property is a nullable var, so callers must null-check each one. Java serialization fails
 * on the Any? fields unless their runtime values are themselves Serializable.
 */
data class Info(
    var correct_number: Int?,
    var course_id: Int?,
    var created_at: String?,
    var exam_id: Int?,
    var fulfil_number: Int?,
    var id: Int?,
    var is_exam: Int?,
    var is_submit: Int?,
    var make_type: Int?,
    var mark_inspection_id: Int?,
    var only: Any?,
    var profession_id: Int?,
    var question_style: Int?,
    var question_title: Any?,
    var score: Int?,
    var section_id: Int?,
    var start: Int?,
    var status: Int?,
    var student_id: Int?,
    var subject_total: Int?,
    var submit_at: Any?,
    var sum_score: Int?,
    var test_id: Int?,
    var title: String?,
    var total: Int?,
    var type_id: Int?,
    var updated_at: Any?
) : Serializable
