/*
 * Wraps a failed request's cause with a status code; message returns msg, null until set.
 */
package com.jallelin.common.ccc.net.exception

/**
 * A failed request: [code] is the HTTP status or one of ExceptionHandler's codes, [msg] the text
 * shown to the user.
 */
class ApiException(cause: Throwable, val code: Int) : Exception(cause) {
    var msg: String? = null
    override val message: String? get() = msg
}
