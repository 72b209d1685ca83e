/*
 * Pairs a list of ListBean items with a separate Int total_num count, not derived from the list
 * size.
 */
package com.fs.android.gsxy.net.bean

data class CollectionQuestionBean(
    val list: List<ListBean>,
    val total_num: Int
)
