package com.fs.android.gsxy.net.bean

//学习进度
class StudyBean(
    var id: Int?,
    var course_id: Int?,
    var course_type: Int?,
    var institution_id: Int?,
    var profession_id: Int?,
    var student_id: Int?,
    var batch_id: Int?,
    var title: String?,
    var act_status: Int?,
    var credit: Int?,
    var sum_chapters: Int?,
    var learn_chapters: Int?,
    var sum_duration: Int?,
    var sum_learn_duration: Int?,
    var sum_watch_duration: Int?,
    var last_learn_at: String?,
    var last_section_id: Int?,
    var learn_status: Int?,
    var rate_type: Int?,
    var semester_start_time: String?,
    var work_score: String?,
    var sort: Int?,
    var status: Int?,
    var course_created_at: String?,
    var created_at: String?,
    var updated_at: String?,
    var percentage: Double?,
    var semester: Int?,
    var is_start: Int?,
    var is_start_title: String?
) {

}
