/*
 * Carries one nullable make_status integer, with value equality from the data class.
 */
package com.fs.android.gsxy.net.bean

data class PostAnswerBean(
    var make_status: Int?
)
