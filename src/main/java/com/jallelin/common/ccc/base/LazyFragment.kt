/*
 * Runs lazyInit at most once per view: onResume and a visibility hint that arrives while resumed
 * both try it, and it fires only when a view exists and the hint is true.
 */
package com.jallelin.common.ccc.base

import androidx.fragment.app.Fragment

/**
 * Calls [lazyInit] once per view, after the view is set up, when the fragment is first resumed and
 * visible to the user (the pagers' legacy user-visible hint; a fragment outside a pager is visible
 * from the start).
 */
abstract class LazyFragment : Fragment() {

    private var initialized = false

    override fun onResume() {
        super.onResume()
        tryLazyInit()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed) tryLazyInit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting lets a view rebuilt after this one run lazyInit again.
        initialized = false
    }

    @Suppress("DEPRECATION")
    private fun tryLazyInit() {
        if (view != null && !initialized && userVisibleHint) {
            initialized = true
            lazyInit()
        }
    }

    open fun lazyInit() {}
}
