package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.MultipleOptionBean

internal object MultipleOptionLabel : Function1<MultipleOptionBean, CharSequence> {
    /**
     * Label for a multiple-choice option: its option field as text.
     */
    override fun invoke(bean: MultipleOptionBean): String {
        return bean.option.toString()
    }
}
