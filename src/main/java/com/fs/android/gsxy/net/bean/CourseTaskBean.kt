/*
 * Holds two nullable, mutable Int counts; both must be passed explicitly.
 */
package com.fs.android.gsxy.net.bean

data class CourseTaskBean(
    var task_done_num:Int?,
    var task_num:Int?
)
