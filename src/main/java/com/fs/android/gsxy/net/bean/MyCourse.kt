/*
 * Holds one course record as a data class whose 29 nullable, mutable properties carry status
 * flags, hour counts, scores, timestamps as strings, and a nested CourseX.
 */
package com.fs.android.gsxy.net.bean

/**
 * No property has a default value, so every constructor call must pass all 29 arguments, null
 * included; the generated equals, hashCode and copy cover each one.
 */
data class MyCourse(
		var act_status: Int?,
		var class_hours: Int?,
		var content: String?,
		var course: CourseX?,
		var course_id: Int?,
		var course_type: Int?,
		var created_at: String?,
		var credit: Int?,
		var day_hours: Int?,
		var face_recognition: Int?,
		var id: Int?,
		var is_assess: Int?,
		var is_forward: Int?,
		var is_hours_complete: Int?,
		var is_job_complete: Int?,
		var is_job_complete_course: Int?,
		var is_next: Int?,
		var job_qualified: Int?,
		var material_id: Int?,
		var profession_id: Int?,
		var request_hours: Int?,
		var score_line: Int?,
		var score_offline: Int?,
		var score_total: Int?,
		var score_usual: Int?,
		var semester: Int?,
		var status: Int?,
		var title: String?,
		var updated_at: String?
)
