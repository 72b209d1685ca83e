/*
 * Base fragment that inflates the layout from getLayoutRes, runs initView once the view exists
 * while the fragment is attached, and runs initData after the parent's lazyInit.
 */
package com.jallelin.common.ccc.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.weight.LoadingDialog

abstract class BaseFragment : LazyFragment() {

    /**
     * Built on first access, so requireContext runs only then and needs the fragment to be
     * attached at that moment.
     */
    protected val loadingDialog by lazy { LoadingDialog(requireContext()) }

    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAdded) {
                initView()
        }
    }

    override fun lazyInit() {
        super.lazyInit()
        initData()
    }

    protected open fun immersionBar(bar: ImmersionBar) {}

    open fun initData() {}

    abstract fun initView()

}
