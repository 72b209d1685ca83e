/*
 * Hashes text with MD5; each digest byte, negative ones too, becomes two hex digits.
 */
package com.jallelin.common.ccc.utils

import java.security.MessageDigest

object MD5Utils {
    /** The MD5 of [s] (UTF-8) as 32 lower-case hex characters. */
    fun string2MD5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
