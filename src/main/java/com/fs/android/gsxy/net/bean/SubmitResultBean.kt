/*
 * Pairs a nullable InfoBean with a nullable make_status string, compared by value as a data class.
 */
package com.fs.android.gsxy.net.bean

data class SubmitResultBean (
var info: InfoBean?,
                             // 评分信息
var make_status: String?    //评分状态
)
