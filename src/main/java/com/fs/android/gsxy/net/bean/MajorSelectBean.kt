/*
 * Holds an immutable record with nearly the same fields as MajorListBean plus a nested profession
 * value, and as a data class it gets value equality, copy and component functions.
 */
package com.fs.android.gsxy.net.bean

/**
 * Only profession is non-nullable here, and syn_course_id is String? while MajorListBean types it
 * Int?, so moving that value between the two classes needs a conversion.
 */
data class MajorSelectBean(
    val accord_grad: Int?,
    val batch_id: Int?,
    val class_id: Int?,
    val created_at: String?,
    val credit: Int?,
    val id: Int?,
    val institution_id: Int?,
    val is_overdue: Int?,
    val job: String?,
    val level: Int?,
    val old_class_id: Int?,
    val old_institution_id: Int?,
    val old_profession_class_id: Int?,
    val old_profession_id: Int?,
    val profession: Profession,
    val profession_class_id: Int?,
    val profession_id: Int?,
    val school_status: Int?,
    val status: Int?,
    val student_id: Int?,
    val syn_course_id: String?,
    val title: String?,
    val transfer: Int?,
    val transfer_remark: String?,
    val className: String?
)
