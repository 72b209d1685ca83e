/*
 * A Serializable option record whose is_select defaults to false when omitted.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

data class ItemBean (var img: String?, var key: String?,
                     var option: String?, var value: String?, var is_select : Boolean = false): Serializable
