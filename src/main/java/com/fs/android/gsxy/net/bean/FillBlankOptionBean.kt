/*
 * Holds one nullable value defaulting to empty, so a no-argument call works.
 */
package com.fs.android.gsxy.net.bean

data class FillBlankOptionBean(
    var value: String? = "",
)
