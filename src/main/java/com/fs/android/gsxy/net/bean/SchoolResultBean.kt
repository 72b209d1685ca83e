/*
 * Holds one student's course record: enrollment, payment and review status, exam and coursework
 * scores and learning hours, all kept as nullable strings alongside a nested Course.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * Every field except course is a nullable String, so scores, hours and pay_amount stay unparsed
 * and callers must convert them and handle null. Java serialization of an instance succeeds only
 * if course is null or itself Serializable.
 */
data class SchoolResultBean(
    var class_id: String?,
    var course: Course?,
    var course_id: String?,
    var course_title: String?,
    var created_at: String?,
    var exam_line_id: String?,
    var exam_status: String?,
    var exam_title: String?,
    var exam_type: String?,
    var exam_line_mix: String?,
    var exam_line_score: String?,
    var exam_offline_mix: String?,
    var exam_offline_score: String?,
    var exam_test_mix: String?,


    var work_score: String?,
    var learn_hours_mix: String?,

    var learn_hours_ratio: String?,

    var learn_hour: String?,

    var final_score: String?,//期末

    var peacetime_score: String?,//平时总评成绩

    var id: String?,
    var institution_id: String?,
    var institution_title: String?,
    var learned: String?,
    var order_no: String?,
    var pay_amount: String?,
    var pay_proof: String?,
    var pay_status: String?,
    var pay_time: String?,
    var pay_type: String?,
    var profession_id: String?,
    var profession_title: String?,
    var refuse_remark: String?,
    var review_status: String?,
    var score: String?,
    var sign_time: String?,
    var sort: String?,
    var status: String?,
    var student_id: String?,
    var student_name: String?,
    var score_total: String?,
    var updated_at: String?,

    var usual_score: String?,
) : Serializable
