package com.fs.android.gsxy.net.bean

//笔记问卷列表
data class NotesQuestListBean(
    val num: Int,
    val question_style: Int,
    val style_name: String
)
