/*
 * Shows homework as tabs, one per course. initView sets up the toolbar and reads the starting tab
 * and an optional course id from the intent. initData then loads the course list and fills a
 * ViewPager, paired with an XTabLayout, with one HomeWorkFragment per course. titles and list are
 * cleared and refilled together, so tab i's title and page i's fragment always come from the same
 * course.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.course.HomeWorkFragment
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService

class HomeWorkActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_homework
    }

    var titles: MutableList<String> = mutableListOf()
    private val list by lazy {
        arrayListOf<Fragment>()
    }

    var position = 0
    /**
     * Holds -1 when the caller passes no "course_id" extra.
     */
    var courseId = -1
    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        position = intent.getIntExtra("position", 0)
        courseId = intent.getIntExtra("course_id", -1)
    }


    private fun initTitle() {
        setToolbar(findViewById<Toolbar>(R.id.toolbar), R.color.white)
        setTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "作业")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        apiService().getStudyList("2", 0).onCallback(this) {
            titles.clear()
            list.clear()
            // A null course still gets a tab, with an empty title and course id 0, so the tab
            // count and page count stay equal.
            it.result!!.forEach { course ->
                titles.add(course?.title ?: "")
                list.add(
                    HomeWorkFragment().getInstance(
                        course?.course_id ?: 0,
                        1,
                        course?.title ?: ""
                    )
                )
            }
            findViewById<ViewPager>(R.id.pager).adapter = LoginPageAdapter(
                supportFragmentManager, titles, list
            )
            findViewById<XTabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.pager))

            // The tapped course's tab, when the caller names the course: its position was in
            // another (filtered) list.
            it.result!!.indexOfFirst { course -> course?.course_id == courseId }.takeIf { i -> i >= 0 }?.let { i -> position = i }
            // When no course matches, the "position" extra picks the tab. ViewPager clamps an
            // out-of-range index to the pages it has.
            findViewById<ViewPager>(R.id.pager).currentItem = position
            // Keeping as many off-screen pages as there are courses keeps every page's fragment
            // alive when tabs switch. For example, 5 courses gives a limit of 5.
            findViewById<ViewPager>(R.id.pager).offscreenPageLimit = list.size
        }
    }
}
