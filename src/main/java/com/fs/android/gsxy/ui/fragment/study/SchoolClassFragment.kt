/*
 * Lists study entries requested with the category argument "2" and filtered by type, shown through
 * a StudyCountryAdapter built with 1. Filter changes, pull-to-refresh and a "change_major" bus
 * event all reload through getStudyList. A refresh first empties the list, and tapping
 * notice_layout opens ExplainActivity.
 */
package com.fs.android.gsxy.ui.fragment.study

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.ExplainActivity
import com.fs.android.gsxy.ui.adapter.StudyCountryAdapter
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.fragment_school_class.*

class SchoolClassFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener, OnRefreshListener,OnSingleClickListener {
    // Filter value sent with each request; onCheckedChanged sets it from 0 for R.id.toall up to 4
    // for R.id.over.
    var type = 0
    private val adapter by lazy {
        StudyCountryAdapter(1) }

    override fun initView() {
        smartRefreshlayout.setOnRefreshListener(this)
        type_group.setOnCheckedChangeListener(this)
        notice_layout.setOnSingleClickListener(this)
        recycler.layoutManager =LinearLayoutManager(context)
        recycler.adapter=adapter
        // Tied to this fragment's lifecycle; any post on "change_major" reloads with the current
        // filter, whatever the payload.
        LiveEventBus.get<Any>("change_major").observe(this) {
            getStudyList()
        }
    }

    override fun getLayoutRes(): Int {

        return R.layout.fragment_school_class
    }

    override fun initData() {
        super.initData()
        getStudyList()
    }

    private fun getStudyList() {
        // The result replaces the whole list, and finishRefresh ends the pull-to-refresh animation
        // once the response is handled.
        onCallback(apiService().getStudyList("2",type),context,loadingDialog,false){
            adapter.setList(it.result)
            smartRefreshlayout.finishRefresh()
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The first button here is R.id.toall, not R.id.all; an unmatched id keeps the previous
        // type and still triggers a reload.
        when(checkedId) {
            R.id.toall->type=0
            R.id.tobe->type=1
            R.id.ing->type=2
            R.id.yxlq->type=3
            R.id.over->type=4
        }
        getStudyList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Empties the shown list before the new request; the explicit notify is required because
        // the list is modified directly.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        getStudyList()
    }
    override fun onSingleClick(v: View) {
        // Clicks on any view other than notice_layout fall through without effect.
        when(v) {
            notice_layout->{
                startActivity(
                    Intent(
                        context,
                        ExplainActivity::class.java
                    )
                )
            }
        }
    }

}
