/*
 * Lists listening records in a RecyclerView. Tapping a row's continue view opens StudyListActivity
 * for that record's course, at its last section. initView creates the list once and wires it to
 * the field adapter. initData fills the adapter from getListenRecord, and an empty-state layout
 * shows while the adapter holds no rows.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.ListenRecordAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService

class ListenRecordActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_listen_record
    }

    var adapter: ListenRecordAdapter = ListenRecordAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        setToolbar(findViewById<Toolbar>(R.id.toolbar), R.color.white)
        setTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "听课记录")

        // Only taps on tv_continue reach the child-click listener below. Taps elsewhere on a row
        // do nothing here.
        adapter.addChildClickViewIds(R.id.tv_continue)
        adapter.setOnItemChildClickListener { _, _, position ->
            startActivity(Intent(this, StudyListActivity::class.java).apply {
                // The course id is sent as a String, so the receiving screen must read it as a
                // string extra.
                putExtra("course_id", adapter.data[position].course_id.toString())
                putExtra("title", adapter.data[position].title)
                putExtra("section_id", adapter.data[position].last_section_id)
                // StudyListActivity counts as its course lists do: 1 for a credit course (type 2),
                // 0 for a national-exam one.
                putExtra("course_type", if (adapter.data[position].course_type == 2) 1 else 0)
            })
        }
        findViewById<RecyclerView>(R.id.rv_listen).run {
            layoutManager = LinearLayoutManager(this@ListenRecordActivity)
            // The qualified name is needed because, inside run, a plain adapter would refer to the
            // RecyclerView's own adapter property.
            adapter = this@ListenRecordActivity.adapter
        }
        adapter.setEmptyView(R.layout.empty_listenrescord)
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        apiService().getListenRecord().onCallback(this, getLoadingDialog()) {
            // setNewInstance replaces every row with the new result, so a reload never appends
            // duplicates.
            adapter.setNewInstance(it.result.toMutableList())
        }
    }
}
