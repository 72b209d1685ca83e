/*
 * Shows two fixed study pages, SchoolClassFragment and CountryClassFragment, in a pager whose tab
 * labels come from titles.
 */
package com.fs.android.gsxy.ui.fragment.main

import androidx.fragment.app.Fragment
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.study.CountryClassFragment
import com.fs.android.gsxy.ui.fragment.study.SchoolClassFragment
import com.jallelin.common.ccc.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_study.*

class StudyFragment : BaseFragment() {
    private val titles: List<String> by lazy { listOf("学分认定课", "国家统考课") }
    private val list: ArrayList<Fragment> by lazy { ArrayList() }

    override fun initView() {
        // The order of the adds must match the order of titles, since the adapter pairs them by
        // index.
        list.add(SchoolClassFragment())
        list.add(CountryClassFragment())
        pager.adapter = LoginPageAdapter(childFragmentManager, titles, list)

        // With only two pages, a limit of 2 keeps both pages alive.
        pager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(pager);
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_study
    }
}
