package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.FillBlankOptionBean

/**
 * Gives the same text as FillBlankOptionValueMapper for blank options.
 */
internal val FillBlankOptionLabelMapper: (FillBlankOptionBean) -> CharSequence = { bean -> bean.value.toString() }
