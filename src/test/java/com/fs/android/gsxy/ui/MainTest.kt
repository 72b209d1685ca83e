/*
 * Tests the main screen: its four bottom tabs held in a ViewPager, the home, study, practice and
 * mine pages, and both ways of logging out. main logs in and launches MainActivity. tab takes a
 * page fragment from the LoginPageAdapter and waits until the pager shows it and its view exists,
 * and pager does the same for a page's inner ViewPager. Views are therefore looked up through
 * requireView only after these waits. Tabs are switched by radio buttons or by home tiles, and the
 * tests check where the outer pager lands.
 */
package com.fs.android.gsxy.ui

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fs.android.gsxy.AppTest
import com.fs.android.gsxy.MainActivity
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.ui.activity.ListenRecordActivity
import com.fs.android.gsxy.ui.activity.LoginActivity
import com.fs.android.gsxy.ui.activity.PersonalActivity
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.adapter.SmartPracticeAdapter
import com.fs.android.gsxy.utils.LoginUtils
import com.github.lzyzsd.circleprogress.DonutProgress
import com.jallelin.common.ccc.utils.SPUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The main screen and its tabs (J12, J13, J16, J17, J22, J29). */
class MainTest : AppTest() {

    private fun main(): MainActivity {
        login()
        return launch()
    }

    /**
     * Page indexes, as the clicks below show: home 0, study 1, practice 2, mine 3. The wait needs
     * both the current item to be that index and the fragment's view to exist, because requireView
     * throws while the view is null.
     */
    private fun MainActivity.tab(index: Int): Fragment {
        val pager = findViewById<ViewPager>(R.id.main_pager)
        val fragment = (pager.adapter as LoginPageAdapter).getItem(index)
        waitFor("tab $index") { pager.currentItem == index && fragment.view != null }
        return fragment
    }

    private fun Fragment.pager(): ViewPager {
        val pager = requireView().findViewById<ViewPager>(R.id.pager)
        // The inner adapter may be set after the host fragment has its view. The wait therefore
        // covers the adapter and the view of its current page.
        waitFor("inner tabs") { pager.adapter != null && (pager.adapter as LoginPageAdapter).getItem(pager.currentItem).view != null }
        return pager
    }

    @Test
    fun mainScreenTabsSwitchByTabAndByHomeTileAndLogoutClosesIt() {
        val main = main()
        val tabs = main.findViewById<RadioGroup>(R.id.main_tabs)
        main.findViewById<View>(R.id.tab_mine).performClick()
        main.tab(3)
        main.findViewById<View>(R.id.tab_home).performClick()
        val home = main.tab(0).requireView()
        // The wdkc home tile must switch the outer pager to page 1 and also check the tab_study
        // radio button. The znlx tile later switches to page 2.
        home.findViewById<View>(R.id.wdkc).performClick()
        main.tab(1)
        assertEquals(R.id.tab_study, tabs.checkedRadioButtonId)
        pause()
        main.findViewById<View>(R.id.tab_home).performClick()
        main.tab(0)
        home.findViewById<View>(R.id.znlx).performClick()
        main.tab(2)
        // Logging out through LoginUtils, with no view clicked, must still finish MainActivity.
        LoginUtils.loginOut()
        waitFor("closed") { main.isFinishing }
    }

    @Test
    fun homePageShowsTheClassAndItsTilesOpenTheRecords() {
        val main = main()
        val home = main.tab(0).requireView()
        waitFor("class") { home.findViewById<TextView>(R.id.major_name).text.isNotEmpty() }
        // The class name shown on the home page is the one stored in SPUtils under
        // sp_login_class_name.
        assertEquals(SPUtils.getString("sp_login_class_name"), home.findViewById<TextView>(R.id.major_name).text.toString())
        home.findViewById<View>(R.id.tkjl).performClick()
        next<ListenRecordActivity>(main)
    }

    @Test
    fun minePageShowsTheProgressRings() {
        val main = main()
        main.findViewById<View>(R.id.tab_mine).performClick()
        val mine = main.tab(3).requireView()
        // The test waits for both class_info and name before reading the ring. The learn_progress
        // value must then be above 0.
        waitFor("rings") { mine.findViewById<TextView>(R.id.class_info).text.isNotEmpty() && mine.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        assertEquals("张明", mine.findViewById<TextView>(R.id.name).text.toString())
        assertTrue(mine.findViewById<DonutProgress>(R.id.learn_progress).progress > 0f)
    }

    @Test
    fun personalDataAndLogoutBackToLogin() {
        val main = main()
        main.findViewById<View>(R.id.tab_mine).performClick()
        main.tab(3).requireView().findViewById<View>(R.id.grxx).performClick()
        val personal = next<PersonalActivity>(main)
        waitFor("data") { personal.findViewById<TextView>(R.id.name).text.isNotEmpty() }
        assertEquals("13800000001", personal.findViewById<TextView>(R.id.phone).text.toString())
        personal.findViewById<View>(R.id.quit).performClick()
        // Quitting removes the token before the next activity is even checked. LoginActivity then
        // starts and MainActivity, opened earlier, finishes too.
        assertFalse(SPUtils.contains("sp_login_data_token"))
        next<LoginActivity>(personal)
        waitFor("main closed") { main.isFinishing }
    }

    @Test
    fun courseListsFilterByStatus() {
        val main = main()
        main.findViewById<View>(R.id.tab_study).performClick()
        val lists = main.tab(1).pager()
        val credit = (lists.adapter as LoginPageAdapter).getItem(lists.currentItem).requireView()
        val courses = credit.findViewById<RecyclerView>(R.id.recycler)
        // At least two courses are needed so that the status filter can leave fewer than all.
        waitFor("courses") { (courses.adapter?.itemCount ?: 0) >= 2 }
        val all = courses.adapter!!.itemCount
        // pulled to refresh, then scrolled before the reply: no row of the emptied list is bound
        val height = courses.row(0).height
        // The list is measured and laid out at exactly one row high and 1080 wide. This lets
        // scrollBy(0, height) move a whole row off the top while the refresh is still in flight.
        courses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        courses.layout(0, 0, 1080, height)
        ((lists.adapter as LoginPageAdapter).getItem(lists.currentItem) as OnRefreshListener).onRefresh(credit.findViewById(R.id.smartRefreshlayout))
        courses.scrollBy(0, height)
        // The list must recover to its full count of all rows after the refresh reply lands on a
        // list that was scrolled while empty.
        waitFor("refreshed") { courses.adapter!!.itemCount == all }
        credit.findViewById<View>(R.id.over).performClick()
        // Three course requests, worked: one on opening, one for the refresh, and one for the over
        // filter. After settling, the filtered list must be shorter than all.
        waitFor("filtered") { logged("GET v1-user-my-course -> 200").size == 3 }
        settle()
        assertTrue(courses.adapter!!.itemCount < all)
    }

    @Test
    fun practiceTabShowsTheServerTypesAndAnItemOpensItsPaper() {
        val main = main()
        main.findViewById<View>(R.id.tab_practice).performClick()
        val types = main.tab(2).pager()
        // The page titles of the practice tab come in this order from the server's practice types.
        assertEquals(listOf("智能练习", "章节练习", "模拟考试", "统考真题"), (0 until types.adapter!!.count).map { types.adapter!!.getPageTitle(it) })
        val level = (types.adapter as LoginPageAdapter).getItem(0)
        val courses = level.pager()
        val list = (courses.adapter as LoginPageAdapter).getItem(courses.currentItem).requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor("smart practice") { list.adapter is SmartPracticeAdapter && list.adapter!!.itemCount > 0 }
        // Row 0 of the smart-practice list holds its own rv, whose first item's tobegin button
        // opens the paper in DoHomeWorkActivity.
        list.row(0).findViewById<RecyclerView>(R.id.rv).row(0).findViewById<View>(R.id.tobegin).performClick()
        val paper = next<DoHomeWorkActivity>(main)
        waitFor("paper") { paper.findViewById<ViewPager>(R.id.pager).adapter != null }
    }
}
