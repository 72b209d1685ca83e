/*
 * Pairs a nullable error_type with a nullable is_select flag, both mutable.
 */
package com.fs.android.gsxy.net.bean

data class PostErrorBean(
    var error_type: String?,
    var is_select: Boolean?
)
