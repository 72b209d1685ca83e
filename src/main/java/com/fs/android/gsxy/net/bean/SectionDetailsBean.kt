/*
 * Holds optional course and section data together; either may be null.
 */
package com.fs.android.gsxy.net.bean

data class SectionDetailsBean(
    var course_info: CourseInfo?,
    var section_info: SectionInfo?
)
