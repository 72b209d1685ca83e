package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.FillBlankOptionBean

/**
 * Gives the same text as FillBlankOptionTextMapper: the blank's value via toString.
 */
internal val FillBlankOptionValueMapper: (FillBlankOptionBean) -> CharSequence = { bean -> bean.value.toString() }
