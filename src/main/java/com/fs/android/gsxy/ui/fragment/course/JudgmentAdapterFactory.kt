/*
 * Supplier that builds a new JudgmentAdapter on each call.
 */
package com.fs.android.gsxy.ui.fragment.course

import com.fs.android.gsxy.ui.adapter.JudgmentAdapter

internal object JudgmentAdapterFactory : () -> JudgmentAdapter {
    override fun invoke(): JudgmentAdapter = JudgmentAdapter()
}
