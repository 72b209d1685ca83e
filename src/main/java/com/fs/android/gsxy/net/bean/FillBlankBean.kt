/*
 * Serializable holder of four nullable strings, usable with Java serialization.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

data class FillBlankBean(
    var img: String?,
    var score: String?,
    var value: String?,
    var filled: String?
):Serializable
