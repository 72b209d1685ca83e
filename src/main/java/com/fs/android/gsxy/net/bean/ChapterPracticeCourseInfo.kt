/*
 * Holds a course's summary counts, ratio and title; every field is nullable, so callers must
 * null-check before use.
 */
package com.fs.android.gsxy.net.bean

data class ChapterPracticeCourseInfo(
    var average: Int?,
    var com_task: Int?,
    var id: Int?,
    var is_hours_complete: Int?,
    var job_qualified: Int?,
    var ratio: Int?,
    //作业总数
    var sum_task: Int?,
    var title: String?
)
