/*
 * Callback handed a response bean of any result type.
 */
package com.jallelin.common.ccc.net.exception

import com.jallelin.common.ccc.net.BaseBean

interface OnServerExceptionListener {
    fun onServerExc(response: BaseBean<*>)
}
