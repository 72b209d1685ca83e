/*
 * Maps a multiple-choice option to its option field as text.
 */
package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.net.bean.MultipleOptionBean

internal val MultipleOptionValueMapper: (MultipleOptionBean) -> CharSequence = { bean -> bean.option.toString() }
