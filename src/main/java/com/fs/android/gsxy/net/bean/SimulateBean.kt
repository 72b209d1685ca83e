/*
 * Holds a list of SimulateListBean items with its limit, page and total values.
 */
package com.fs.android.gsxy.net.bean

data class SimulateBean(
    var limit: String?,
    var list: List<SimulateListBean>?,
    var page: String?,
    var total: Int?
)
