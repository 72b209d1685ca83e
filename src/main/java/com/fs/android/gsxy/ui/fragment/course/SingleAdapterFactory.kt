/*
 * Supplies a new SingleChoiceAdapter each time it is invoked, as a no-argument factory.
 */
package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.ui.adapter.SingleChoiceAdapter

internal object SingleAdapterFactory : Function0<SingleChoiceAdapter> {
    override fun invoke(): SingleChoiceAdapter {
        return SingleChoiceAdapter()
    }
}
