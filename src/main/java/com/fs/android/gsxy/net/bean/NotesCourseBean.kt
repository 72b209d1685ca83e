/*
 * Pairs a course id and title with a selection flag.
 */
package com.fs.android.gsxy.net.bean

/**
 * isSelect defaults to false and takes part in equals.
 */
data class NotesCourseBean(
     val id: String,
     val title: String,
     var isSelect: Boolean = false
)
