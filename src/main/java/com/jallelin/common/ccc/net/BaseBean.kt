/*
 * Generic response envelope; ResponseTransformer checks its code against StatusCode.SUCCESS.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.NoArg

@NoArg
data class BaseBean<DATA>(val code: Int, val result: DATA, val msg: String?, val expand: ExpandBean?)
