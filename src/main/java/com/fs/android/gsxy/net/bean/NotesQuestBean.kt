/*
 * Wraps a list of NotesQuestListBean items with a total_num count.
 */
package com.fs.android.gsxy.net.bean

/**
 * Both properties are read-only and non-null.
 */
data class NotesQuestBean(
        val list: List<NotesQuestListBean>,
        val total_num: Int
)
