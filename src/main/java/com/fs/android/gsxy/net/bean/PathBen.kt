/*
 * Holds one record of content, id, tag and tag explanation.
 */
package com.fs.android.gsxy.net.bean

/**
 * Every field is a nullable var, so callers must null-check.
 */
data class PathBen(
    var content: String?,
    var id: Int?,
    var tag: String?,
    var tag_explain: String?
)
