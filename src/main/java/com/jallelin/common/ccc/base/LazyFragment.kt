package com.jallelin.common.ccc.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Calls [lazyInit] once, after the view is created, when the fragment is first visible to the user
 * (the pagers' legacy user-visible hint; a fragment outside a pager is visible from the start).
 */
abstract class LazyFragment : Fragment() {

    private var viewCreated = false
    private var initialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        tryLazyInit()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLazyInit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        initialized = false
    }

    @Suppress("DEPRECATION")
    private fun tryLazyInit() {
        if (viewCreated && !initialized && userVisibleHint) {
            initialized = true
            lazyInit()
        }
    }

    open fun lazyInit() {}
}
