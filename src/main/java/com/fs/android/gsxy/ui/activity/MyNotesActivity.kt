/*
 * Lists the user's course notes under a white toolbar, with an empty-state layout when there are
 * none. It fetches the notes once at start. It then fetches again whenever a "DeleteNotes" event
 * is posted on LiveEventBus, so the list stays current after a note is removed elsewhere.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.NotesCourseAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.calderix.dev.ruina.net.apiService

class MyNotesActivity : BaseActivity() {
    override fun getLayoutRes() = R.layout.activity_my_notes


    override fun initView(savedInstanceState: Bundle?) {
        setToolbar(findViewById(R.id.toolbar), R.color.white)
        setTitle(findViewById(R.id.toolbar_title), "我的笔记")

        // The notes list reuses the rv_collection view id from its layout.
        findViewById<RecyclerView>(R.id.rv_collection).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_collection).adapter = adapter
        adapter.setEmptyView(R.layout.empty_notes)
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        // The subscription is bound to this activity's lifecycle and ignores the payload. Each
        // post triggers a full refetch rather than removing a single row.
        LiveEventBus.get<Any>("DeleteNotes").observe(this, Observer {
            getData()
        })
        getData()
    }

    private fun getData() {
        apiService().getNotesCourse().onCallback(this, getLoadingDialog()) {
            // setList replaces the adapter's contents with the fresh result.
            adapter.setList(it.result)
        }
    }

    /**
     * Created at construction, so it is ready before initView attaches it.
     */
    var adapter = NotesCourseAdapter()


}
