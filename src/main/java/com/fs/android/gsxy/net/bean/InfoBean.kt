/*
 * A plain data holder of nullable, mutable fields with no logic.
 */
package com.fs.android.gsxy.net.bean

/**
 * No property has a default, so all 28 arguments must be passed; only, question_title and
 * submit_at are Any? and need a cast, and sum_score is Int while score and com_score are Double.
 */
data class InfoBean(
            var com_score: Double?,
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
            var score: Double?,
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
            var updated_at: String?
)
