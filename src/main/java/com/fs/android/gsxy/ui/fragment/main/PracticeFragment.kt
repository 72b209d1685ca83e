/*
 * Builds the practice screen's tabs from a server call. It creates one PracticeLevelFragment per
 * returned entry and binds them to the pager and tab strip. The tabs are rebuilt whenever a
 * "change_major" event is posted. A "bus_key_main_tab_change" event carrying 3 sends the pager
 * back to its first page.
 */
package com.fs.android.gsxy.ui.fragment.main

import androidx.fragment.app.Fragment
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.practice.PracticeLevelFragment
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.fragment_practice.*

class PracticeFragment : BaseFragment() {
    var titles: MutableList<String> = ArrayList()
    private val list: ArrayList<Fragment> by lazy { ArrayList() }

    override fun initView() {
        // Each post fetches again and rebuilds every tab, and observing with this ties the
        // subscription to the fragment's lifecycle.
        LiveEventBus.get<Any>("change_major").observe(this) {
            getPracticeList()
        }
    }

    override fun initData() {
        super.initData()
        getPracticeList()

        // Null values and values other than 3 are ignored.
        LiveEventBus.get("bus_key_main_tab_change", Int::class.java).observe(this) {
            if (it != null) {
                if (it == 3) {
                    pager.currentItem = 0
                }
            }
        }
    }

    // titles and list are cleared and refilled together, so title i labels fragment i, and each
    // call installs a new adapter.
    private fun getPracticeList(){
        apiService().getPracticeTab().onCallback(context, success = {
            titles.clear();
            list.clear();
            it.result!!.forEach {
               titles.add(it!!.title!!);
               // getInstance returns a new fragment holding the entry in its arguments, not the
               // instance it is called on.
               list.add(PracticeLevelFragment().getInstance(it));
           };
           pager.adapter = LoginPageAdapter(childFragmentManager, titles, list)

           pager.setOffscreenPageLimit(5);
           tab.setupWithViewPager(pager);
        });
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_practice
    }
}
