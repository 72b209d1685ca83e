/*
 * Holds the code a BaseBean must carry to count as a success.
 */
package com.jallelin.common.ccc.net

object StatusCode {
    const val SUCCESS = 200
}
