/*
 * Wraps a read-only list of WrongQuestListBean entries together with a separate total_num count.
 */
package com.fs.android.gsxy.net.bean

data class WrongQuestionBean(
    val list: List<WrongQuestListBean>,
    val total_num: Int
)
