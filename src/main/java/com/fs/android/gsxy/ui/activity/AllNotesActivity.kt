/*
 * Shows the notes for one course section as two tabbed pages. initData reads the section and
 * course ids from the intent and asks the API for the section details; the callback sets up the
 * toolbar with the section title. It then builds two AllNotesFragment pages that share the section
 * id and differ only in their "type" argument, 0 or 1. LoginPageAdapter receives the titles and
 * the pages as parallel lists, so the first title labels the type-0 page and the second labels the
 * type-1 page.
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
import com.fs.android.gsxy.ui.fragment.course.AllNotesFragment
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService

class AllNotesActivity :BaseActivity(){
    /**
     * The order must match the fragments added to list in inintPager, because titles and pages are
     * paired by position.
     */
    private var titles = listOf("我的笔记", "大家的笔记")
    private val list = arrayListOf<Fragment>()
    /**
     * Null when the intent lacks the extra, and the toString calls in getSectionDetails then send
     * the text "null".
     */
    private var sectionId:String? = ""
    private var courseId:String? = ""
    override fun initView(savedInstanceState: Bundle?) {
    }
    private fun initTitle(title: String){
        // Called only from the section-details callback, so the toolbar is configured only once
        // that response has arrived.
        setToolbar(findViewById<Toolbar>(R.id.toolbar), R.color.white)
        setTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), title)

    }
    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar?.let {
            it.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
            it.statusBarColor(R.color.white)
            it.navigationBarColor(R.color.white)
        }
    }
    override fun initData() {
        sectionId = intent.getStringExtra("section_id")
        courseId = intent.getStringExtra("course_id")
        getSectionDetails()
        inintPager()
    }
    private fun inintPager(){
        val fragment = AllNotesFragment()
        val bundle = Bundle()
        bundle.putString("section_id", sectionId)
        bundle.putInt("type", 0)
        fragment.arguments = bundle
        list.add(fragment)
        val everyoneFragment = AllNotesFragment()
        val everyoneBundle = Bundle()
        everyoneBundle.putString("section_id", sectionId)
        everyoneBundle.putInt("type", 1)
        everyoneFragment.arguments = everyoneBundle
        list.add(everyoneFragment)
        findViewById<ViewPager>(R.id.vp).adapter =
            LoginPageAdapter(supportFragmentManager, titles, list)
        // A limit of 2 covers both pages, so neither fragment is destroyed while the user swipes
        // between the tabs.
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 2
        findViewById<XTabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp))
    }
    private fun getSectionDetails() {
        onCallback(
            apiService().getSectionDetails(courseId.toString(), sectionId.toString()),
            this,
            callback = {
                initTitle(it.result?.section_info?.title.toString())
            }
        )
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_all_notes
    }


}
