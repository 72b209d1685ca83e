/*
 * Maps each single-choice option to its label, the option value's string form.
 */
package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.SingleAnswerOption

internal object SingleOptionLabel : Function1<SingleAnswerOption, CharSequence> {
    override fun invoke(option: SingleAnswerOption): String {
        return option.option.toString()
    }
}
