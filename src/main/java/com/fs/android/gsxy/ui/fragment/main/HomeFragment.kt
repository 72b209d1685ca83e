/*
 * Shows the home screen: its tap targets either post a tab index on the event bus or start an
 * activity, and a label shows the current class name fetched from the server. getMajorList runs
 * once in initView, again on every pull-to-refresh and on every "login_success" event. Its
 * callback stops the refresh animation and, when the list is non-empty, stores the first entry's
 * className under "sp_login_class_name" and shows it. A "change_major" event only re-reads that
 * stored key, so the preference entry is the state that the callback and the event share.
 */
package com.fs.android.gsxy.ui.fragment.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.ExercisesActivity
import com.fs.android.gsxy.ui.activity.ListenRecordActivity
import com.fs.android.gsxy.ui.activity.MyCollectionActivity
import com.fs.android.gsxy.ui.activity.MyNotesActivity
import com.fs.android.gsxy.ui.activity.SelectMajorActivity
import com.fs.android.gsxy.ui.activity.WrongQuestionActivity
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.calderix.dev.ruina.net.apiService

class HomeFragment : BaseFragment(), OnSingleClickListener,OnRefreshListener {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        // Registering this fragment as the refresh listener routes every pull-down gesture to
        // onRefresh, which reloads the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout).setOnRefreshListener(this)

        requireView().findViewById<View>(R.id.wdkc).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.znlx).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tkjl).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.ztjl).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.ctk).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.wdsc).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.bj).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.change).setOnSingleClickListener(this)
        // Initial load, so the label is filled without waiting for a refresh or a login event.
        getMajorList()
        // Observing with the fragment as owner ties delivery to its lifecycle; the event payload
        // is ignored and the list is simply fetched again.
        LiveEventBus
            .get<Any>("login_success")
            .observe(this) {
                getMajorList()
            }
        LiveEventBus

            .get<Any>("change_major")
            .observe(this) {
                // Shows the name already stored under "sp_login_class_name" instead of fetching;
                // if nothing is stored, the empty-string default blanks the label.
                requireView().findViewById<TextView>(R.id.major_name).text =SPUtils.getString("sp_login_class_name","")
            }
    }

    override fun onSingleClick(v: View) {
        // Each branch looks the view up by id again and compares it with the clicked one; the
        // first match wins, and a view matching no id does nothing.
        if (v == view?.findViewById<View>(R.id.wdkc)) {
            // Posts the int 2 on the tab-change key instead of opening a screen; the znlx branch
            // does the same with 3.
            LiveEventBus
                .get<Int>("bus_key_main_tab_change")
                .post(2)
        }else if(v== view?.findViewById <View>(R.id.znlx)){
            LiveEventBus
                .get<Int>("bus_key_main_tab_change")
                .post(3)
        } else if (v == view?.findViewById<View>(R.id.tkjl)) {
            startActivity(Intent(context, ListenRecordActivity::class.java))
        } else if (v == view?.findViewById<View>(R.id.ztjl)) {
            startActivity(Intent(context, ExercisesActivity::class.java))
        } else if (v == view?.findViewById<View>(R.id.ctk)) {
            startActivity(Intent(context, WrongQuestionActivity::class.java))
        } else if (v == view?.findViewById<View>(R.id.wdsc)) {
            startActivity(Intent(context, MyCollectionActivity::class.java))
        } else if (v == view?.findViewById<View>(R.id.bj)) {
            startActivity(Intent(context, MyNotesActivity::class.java))
        } else if (v == view?.findViewById<View>(R.id.change)) {
            startActivity(Intent(context, SelectMajorActivity::class.java))
        }
    }


    private fun getMajorList() {
        apiService()
            .getMajorList()
            .onCallback(context) {
                // Runs before the result check, so the refresh spinner stops even when the list
                // comes back empty.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout).finishRefresh()
                // A null or empty result leaves both the label and the stored name as they were.
                if (!it.result.isNullOrEmpty()){
                    // Copies the stored profession id into LoginUtils so it matches what is held
                    // in preferences.
                    LoginUtils.profession_id = SPUtils.getInt("sp_login_profession_id")
                    // Only index 0 is used; with three majors returned, the first one's className
                    // becomes the stored and displayed name.
                    SPUtils.put("sp_login_class_name",it.result!![0].className)
                    requireView().findViewById<TextView>(R.id.major_name).text=SPUtils.getString("sp_login_class_name","")
                }


            }
    }
    /**
     * Pull-to-refresh path; the callback's finishRefresh ends the animation this gesture starts.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getMajorList()
    }
}
