package com.fs.android.gsxy.net.bean

/**
 * 待选项
 */
data class SingleAnswerOption(var option: String?, var key: String? = null)
