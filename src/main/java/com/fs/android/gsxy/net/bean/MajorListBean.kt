/*
 * Holds a flat record of nullable ids, flags, text and timestamps, keeping current and old_ ids
 * side by side for institution, profession, class and profession class.
 */
package com.fs.android.gsxy.net.bean

/**
 * As a plain class rather than a data class, it compares by identity, has no copy, and all of its
 * fields are mutable.
 */
class MajorListBean(

    var id :Int?,
    var institution_id: Int?,
    var profession_id: Int?,
    var profession_class_id: Int?,
    var class_id: Int?,
    var student_id: Int?,
    var batch_id: Int?,
    var level: Int?,
    var job: String?,
    var credit: Int?,
    var accord_grad: Int?,
    var is_overdue: Int?,
    var school_status: Int?,
    var transfer: Int?,
    var old_institution_id: Int?,
    var old_profession_id: Int?,
    var old_class_id: Int?,
    var old_profession_class_id: Int?,
    var syn_course_id: Int?,
    var transfer_remark: String?,
    var status: Int?,
    var created_at: String?,
    var updated_at: String?,
    var title: String?,
    var className: String?,
)
