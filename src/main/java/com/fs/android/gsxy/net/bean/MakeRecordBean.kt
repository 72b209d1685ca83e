package com.fs.android.gsxy.net.bean

/**
 *考试记录(考试/做题)
 */
data class MakeRecordBean(
    var correct_number: Int?, //正确题数量
    var course_id: String?, //课程id
    var created_at: String?,
    var exam_id: Int?, //考试id
    var fulfil_number: Int?,
    var id: Int?,
    var is_exam: Int?,
    var is_submit: Int?,
    var make_type: Int?,
    var mark_inspection_id: Int?,
    var profession_id: Int?,
    var question_style: Int?,
    var score: Int?,
    var section_id: Int?,
    var status: Int?,
    var student_id: Int?,
    var subject_total: Int?, //题数
    var submit_at: Any?,
    var sum_score: Int?,
    var test_id: Int?, //做题id
    var title: String?,
    var updated_at: String?
)
