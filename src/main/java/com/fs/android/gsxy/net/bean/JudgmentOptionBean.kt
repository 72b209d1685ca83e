/*
 * Holds one nullable, reassignable key string, with value-based equality from the data class.
 */
package com.fs.android.gsxy.net.bean

data class JudgmentOptionBean(
    var key: String?
)
