package com.jallelin.common.ccc.net.exception

import com.jallelin.common.ccc.net.BaseBean

/**
 * A body whose code is not 200; keeps the bean for its code and msg.
 */
class ServerException(val response: BaseBean<*>) : RuntimeException(response.msg)
