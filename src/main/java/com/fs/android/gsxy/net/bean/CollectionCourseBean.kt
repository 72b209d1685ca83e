/*
 * Holds an id and title plus a mutable selection flag that starts false.
 */
package com.fs.android.gsxy.net.bean

data class CollectionCourseBean(
    val id: String,
    val title: String,
    var isSelect: Boolean = false
)
