package com.fs.android.gsxy.net.bean

/**
 *选择题答案选项
 */
data class MultipleOptionBean(
    var key: String?, //选项序号,如 A
    var option: String? //选项文字，如 男
)
