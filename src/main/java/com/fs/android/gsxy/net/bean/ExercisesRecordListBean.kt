/*
 * Holds one record as a data class; every property is a mutable nullable value, and equals,
 * hashCode, copy and toString are built from them all.
 */
package com.fs.android.gsxy.net.bean

/**
 * No property has a default, so each constructor call must pass every value, null where absent;
 * score and sum_score are strings.
 */
data class ExercisesRecordListBean(
    var correct_number: Int?,
    var course_id: Int?,
    var created_at: String?,
    var exam_id: Int?,
    var fulfil_number: Int?,
    var id: Int?,
    var is_exam: Int?,
    var is_submit: Int?,
    var left_title: String?,
    var make_type: Int?,
    var mark_inspection_id: Int?,
    var only: String?,
    var profession_id: Int?,
    var question_style: Int?,
    var question_title: String?,
    var score: String?,
    var section_id: Int?,
    var start: Int?,
    var status: Int?,
    var student_id: Int?,
    var subject_total: Int?,
    var submit_at: String?,
    var sum_score: String?,
    var test_id: Int?,
    var title: String?,
    var total: Int?,
    var type_id: Int?,
    var type_title: String?,
    var updated_at: String?
)
