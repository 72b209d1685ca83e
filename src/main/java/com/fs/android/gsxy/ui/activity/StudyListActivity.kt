/*
 * Shows a course's sections as a pull-to-refresh list, taking the course id, title, type and
 * last-read section from the launching intent. Each load first calls getMyCourseInfo, ignores its
 * result, and only then requests the section list, on the first load and on every refresh alike.
 * Before the sections reach the adapter, the group that holds the last-read section is flagged
 * open, or the first group when none was passed. Tapping the notice area opens the course
 * description screen for the same course id.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.StudyListAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_study_list.*

class StudyListActivity : BaseActivity(), OnRefreshListener, OnSingleClickListener {
    // Built in initView with the course type, so it is null until then, which is why every use
    // goes through a safe call.
    private var adapter: StudyListAdapter? = null
    var lastSectionId: Int? = null
    var title: String? = null
    var courseId: String? = null
    var courseType: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        courseId = intent.getStringExtra("course_id")
        title = intent.getStringExtra("title")
        // getIntExtra never returns null, so -1, the default, is what marks that no last-read
        // section was passed.
        lastSectionId = intent.getIntExtra("section_id", -1)
        courseType = intent.getIntExtra("course_type", 0)
        adapter = StudyListAdapter(courseType)
        initTitle()
        notice_layout.setOnSingleClickListener(this)
        smartRefreshlayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this@StudyListActivity)
        recycler.adapter = adapter
    }

    private fun initTitle() {
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title, title)
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }


    override fun initData() {
        getSectionListApi()
    }



    private fun getSectionListApi() {
        apiService().getMyCourseInfo(courseId.toString()).onCallback(this, loadingDialog)
        { _ ->
            apiService().getSectionListApi(courseId).onCallback(this, loadingDialog)
            {
                // Ends the pull-to-refresh animation whenever sections arrive, whether the load
                // came from initData or onRefresh.
                smartRefreshlayout.finishRefresh()
                if (it.result!!.isNotEmpty()) {
                    // A group matches when one of its node ids equals lastSectionId; for example
                    // lastSectionId 12 inside group 2's nodes flags group 2 open and asks to
                    // scroll to position 2. Every group that holds a match is flagged, and each
                    // match makes its own scroll request.
                    if (lastSectionId != null && lastSectionId != -1) {
                        /*有记录上次阅读章节*/
                        if ( it.result != null && it.result!!.size > 0) {
                            for (i in it.result!!.indices) {

                                if(it.result!![i]?.node != null && it.result!![i]?.node?.size!! >0 ){
                                    for (j in 0 until it.result!![i]?.node?.size!!) {
                                        if (it.result!![i]?.node?.get(j)?.id == lastSectionId) {
                                            it.result!![i]?.isOpen = true
                                            recycler.smoothScrollToPosition(i)
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        /*没有有记录上次阅读章节，查看第一个小节*/
                        if (it.result != null && it.result!!.size > 0) it.result!![0]?.isOpen = true
                    }
                }
                // The open flags were set on the result items before this hand-over, so they
                // travel with the list.
                adapter?.setList(it.result)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Empties the shown list at once so old sections are not on screen while the new request
        // runs.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        getSectionListApi()
    }

    override fun getLayoutRes(): Int = R.layout.activity_study_list

    override fun onSingleClick(v: View) {
        when (v) {
            notice_layout -> {
                val intent = Intent(this, CourseDescriptionActivity::class.java)
                intent.putExtra("course_id", courseId)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
