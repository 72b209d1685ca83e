/*
 * Carries update details as a data class of nullable, mutable properties.
 */
package com.fs.android.gsxy.net.bean

/**
 * Callers must null-check every field before use.
 */
data class UpdateBean(
    var content: String?,
    var created_at: String?,
    var file: String?,
    var id: Int?,
    var isUpdate: Int?,
    var is_online: Int?,
    var jump_url: String?,
    var status: Int?,
    var type: Int?,
    var updated_at: String?,
    var versionCode: Int?
)
