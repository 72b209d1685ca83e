/*
 * Maps a FillBlankBean to the string form of its value.
 */
package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.FillBlankBean

internal val FillBlankTextMapper: (FillBlankBean) -> CharSequence = { bean -> bean.value.toString() }
