package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * A practice type (group) or course tab of the practice screens.
 */
data class PracticeBean(var id: Int?, var title: String?) : Serializable
