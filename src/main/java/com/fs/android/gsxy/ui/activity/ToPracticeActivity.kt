/*
 * Shows homework as one tab per practice course, each tab holding a HomeWorkFragment. initView
 * only reads the starting tab position and course id from the intent. initData fetches the tabs
 * for the profession id saved in SPUtils, builds the pager and tab strip, and then picks the
 * starting tab.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.course.HomeWorkFragment
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.SPUtils
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_homework.*

class ToPracticeActivity : BaseActivity() {

    var titles = mutableListOf<String>()
    private val list by lazy {
        arrayListOf<Fragment>()
    }
    var position: Int = 0
    // -1 is the default when the caller names no course, and then the position from the intent
    // decides the tab.
    var courseId = -1

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        position = intent.getIntExtra("position", 0)
        courseId = intent.getIntExtra("course_id", -1)
    }

    private fun initTitle() {
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title, "作业")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }


    override fun initData() {
        apiService().getPracticeCourseTab(
            SPUtils.getInt("sp_login_profession_id", 0),
            1,
            null
        ).onCallback(this) {
            // Both lists are cleared so a repeated callback rebuilds the tabs instead of adding
            // duplicates.
            titles.clear()
            list.clear()
            for (i in it.result!!) {
                titles.add(i?.title!!)
                list.add(HomeWorkFragment().getInstance(i?.id ?: 0, 2, i?.title ?: ""))
            }
            pager.adapter = LoginPageAdapter(supportFragmentManager, titles, list)
            tab.setupWithViewPager(pager)
            // The tapped course's tab, when the caller names the course: its position was in
            // another list.
            it.result!!.indexOfFirst { i -> i?.id == courseId }.takeIf { i -> i >= 0 }?.let { i -> position = i }
            // Example: courseId 7 with tab ids [3, 7, 9] selects tab 1. With no match,
            // indexOfFirst gives -1, which takeIf drops, so the position from the intent stays.
            pager.currentItem = position
        }
    }


    override fun getLayoutRes(): Int = R.layout.activity_homework


}
