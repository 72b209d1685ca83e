/*
 * Turns a fill-blank option into its value's text for joinToString.
 */
package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.FillBlankOptionBean

internal val FillBlankOptionTextMapper: (FillBlankOptionBean) -> CharSequence = { fillBlankOptionBean -> fillBlankOptionBean.value.toString() }
