/*
 * Response envelope like BaseBean, but result holds a list.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.NoArg

@NoArg
data class BaseListBean<DATA>(val code: Int, val result: List<DATA>, val msg: String?, val expand: ExpandBean?)
