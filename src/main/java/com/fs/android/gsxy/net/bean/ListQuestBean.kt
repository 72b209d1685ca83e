/*
 * Wraps a nullable, mutable list of Question, so callers must handle null apart from empty.
 */
package com.fs.android.gsxy.net.bean

data class ListQuestBean(
    var list: MutableList<Question>?
)
