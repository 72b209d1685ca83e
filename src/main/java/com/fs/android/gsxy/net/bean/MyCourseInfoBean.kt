/*
 * Groups one MyCourse with a CourseRate and a Teacher, each of them nullable and reassignable.
 */
package com.fs.android.gsxy.net.bean

data class MyCourseInfoBean(
		var course: MyCourse?,
		var course_rate: CourseRate?,
		var teacher: Teacher?
)
