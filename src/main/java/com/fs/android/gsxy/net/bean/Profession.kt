/*
 * Read-only data class whose every field is nullable, so callers must null-check each value.
 */
package com.fs.android.gsxy.net.bean

data class Profession(
    val code: String?,
    val com_title: String?,
    val content: String?,
    val created_at: String?,
    val credit: Int?,
    val id: Int?,
    val level: Int?,
    val status: Int?,
    val title: String?,
    val updated_at: String?
)
