package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.MultipleOptionBean

/**
 * Gives the same text as MultipleOptionValueMapper; used for the shown answer label.
 */
internal val MultipleOptionLabelMapper: (MultipleOptionBean) -> CharSequence = { optionBean -> optionBean.option.toString() }
