/*
 * Pairs a course's summary with its list of chapter entries; either may be null.
 */
package com.fs.android.gsxy.net.bean

data class ChapterPracticeBean(
    var course_info: ChapterPracticeCourseInfo?,
    var list: MutableList<ChapterPracticeListBean>?
)
