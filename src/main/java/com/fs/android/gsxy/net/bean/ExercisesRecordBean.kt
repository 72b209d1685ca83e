/*
 * One page of exercise records plus nullable total, limit and page values.
 */
package com.fs.android.gsxy.net.bean

data class ExercisesRecordBean(
    var list: List<ExercisesRecordListBean>?,
    var total: Int?,
    var limit: Int?,
    var page: Int?
)
