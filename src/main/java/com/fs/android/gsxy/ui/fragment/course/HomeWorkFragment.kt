/*
 * Shows one course's homework as a pull-to-refresh list. A type of 1 loads the chapter task list;
 * any other type loads practice. The fragment is built with getInstance, and initView reads the
 * same argument keys back. initData does the first load, and onRefresh clears the current adapter
 * and reloads. Each response builds a new adapter, seeded with the course's is_hours_complete
 * flag, and attaches it to the RecyclerView. The notice row opens PracticeNoticeActivity and
 * passes the title.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.PracticeNoticeActivity
import com.fs.android.gsxy.ui.adapter.ChapterExerciseAdapter
import com.fs.android.gsxy.ui.adapter.HomeWorkListAdapter
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.calderix.dev.ruina.net.apiService

class HomeWorkFragment : BaseFragment(), OnRefreshListener, OnSingleClickListener {

    private var courseId: Int? = null
    private var adapter: HomeWorkListAdapter? = null
    private var title:String?=null
    private var type: Int? = null
    private var practiceAdapter: ChapterExerciseAdapter? = null
    /**
     * Returns a separate new fragment; the receiver's own fields are not touched. The keys must
     * match the ones read in initView.
     */
    fun getInstance(courseId: Int, type: Int, title: String): HomeWorkFragment {
        val homeWorkFragment = HomeWorkFragment()
        val bundle = Bundle()
        bundle.putInt("courseId", courseId)
        bundle.putInt("type", type)
        bundle.putString("title",title)
        homeWorkFragment.arguments = bundle
        return homeWorkFragment
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_homework
    }

    override fun initView() {
        // getInt yields null only when there is no arguments bundle; a missing key gives 0, so
        // type 0 or null falls into the practice branch.
        courseId = arguments?.getInt("courseId")
        type = arguments?.getInt("type")
        title = arguments?.getString("title")
        view!!.findViewById<View>(R.id.notice_layout).setOnSingleClickListener(this)
        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout).setOnRefreshListener(this)
    }

    /**
     * Mirrors the branch in initData: only type 1 uses the chapter task list, and everything else,
     * including null, uses practice. Clearing first empties the list while the request runs, and
     * the response then replaces the adapter entirely.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (type!=1){
            practiceAdapter?.data?.clear()
            getPractice()
        }else{
            adapter?.data?.clear()
            getChapterTaskList()
        }

    }

    override fun onSingleClick(v: View) {
        when (v) {
            // Matches on the clicked view's identity against the notice row.
            view?.findViewById<View>(R.id.notice_layout) -> {
                startActivity(Intent(context, PracticeNoticeActivity::class.java).putExtra("title",title))
            }
        }
    }

    override fun initData() {
        super.initData()
        // Relies on initView having already read type; an unset type takes the practice branch.
        if (type!=1){
            getPractice()
        }else{
            getChapterTaskList()
        }

    }

    private fun getChapterTaskList() {
        apiService().getChapterTaskList(courseId).onCallback(
            context,
            loadingDialog
        ) {
            // Ends the refresh indicator on every response, including the first load where no pull
            // took place.
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout)?.finishRefresh()
            // A missing course_info or flag is passed as 0.
            adapter = HomeWorkListAdapter(it.result?.course_info?.is_hours_complete ?: 0)
            adapter?.setList(it.result?.list)
            view?.findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter

        }
    }

    private fun getPractice() {
        apiService().getPractice(courseId).onCallback(
            context,
            loadingDialog
        ) {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout)?.finishRefresh()
            practiceAdapter =
                ChapterExerciseAdapter(it.result?.course_info?.is_hours_complete ?: 0)
            practiceAdapter?.setList(it.result?.list)
            view?.findViewById<RecyclerView>(R.id.recycler)?.adapter = practiceAdapter

        }
    }


}
