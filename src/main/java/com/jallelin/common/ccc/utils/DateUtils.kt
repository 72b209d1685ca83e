/*
 * Formats the current time with a fresh SimpleDateFormat per call, in the default locale.
 */
package com.jallelin.common.ccc.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** Now, in the server's timestamp format. */
    fun getNowString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
}
