/*
 * A Serializable key and text pair; is_select defaults to false.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

data class JudgmentBean (var key: Int?, var text: String?, var is_select : Boolean = false): Serializable
