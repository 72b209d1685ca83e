/*
 * Supplier that returns a fresh MultipleChoiceAdapter each time it is invoked.
 */
package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.ui.adapter.MultipleChoiceAdapter

internal object MultipleAdapterFactory : () -> MultipleChoiceAdapter {
    override fun invoke(): MultipleChoiceAdapter = MultipleChoiceAdapter()
}
