package com.fs.android.gsxy

import android.os.Bundle
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.main.HomeFragment
import com.fs.android.gsxy.ui.fragment.main.MineFragment
import com.fs.android.gsxy.ui.fragment.main.PracticeFragment
import com.fs.android.gsxy.ui.fragment.main.StudyFragment
import com.jallelin.common.ccc.base.BaseActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The main screen: home, study, practice and mine tabs. The home tiles switch tabs by their
 * number on "bus_key_main_tab_change" (1 home, 2 study, 3 practice, 4 mine); a logout closes it.
 */
class MainActivity : BaseActivity() {

    private val tabs = listOf(R.id.tab_home, R.id.tab_study, R.id.tab_practice, R.id.tab_mine)

    override fun getLayoutRes() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        val pager = findViewById<ViewPager>(R.id.main_pager)
        pager.adapter = LoginPageAdapter(
            supportFragmentManager, listOf("首页", "学习", "练习", "我的"),
            listOf(HomeFragment(), StudyFragment(), PracticeFragment(), MineFragment())
        )
        pager.offscreenPageLimit = 3
        val group = findViewById<RadioGroup>(R.id.main_tabs)
        group.setOnCheckedChangeListener { _, checkedId -> pager.currentItem = tabs.indexOf(checkedId) }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = group.check(tabs[position])
        })
        group.check(R.id.tab_home)
        LiveEventBus.get("bus_key_main_tab_change", Int::class.java).observe(this, Observer {
            if (it in 1..tabs.size) group.check(tabs[it - 1])
        })
        LiveEventBus.get<Any>("login_out").observe(this, Observer { finish() })
    }

    override fun initData() {
        // The login screen, left below this one, closes now.
        LiveEventBus.get<Any>("login_success").post(null)
    }
}
