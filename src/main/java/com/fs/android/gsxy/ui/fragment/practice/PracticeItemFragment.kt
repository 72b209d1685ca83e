/*
 * Shows one practice section's list inside a pull-to-refresh page, and picks one of three loading
 * paths from the group title. The three paths are a smart-practice list that switches between a
 * by-type list and a selectable random list, a chapter list, and a list of simulated papers.
 * Arguments set by getInstance are read back in initView, and initData then reveals the section's
 * views and starts the first request. Each request callback stops the refresh animation, fills an
 * adapter and attaches it to the shared recycler. The type field remembers the smart-practice mode
 * so a refresh reloads the same list, and the start button turns the random list's selections into
 * a question-type string for the homework screen.
 */
package com.fs.android.gsxy.ui.fragment.practice

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PracticeBean
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.ui.activity.ExamIntroduceActivity
import com.fs.android.gsxy.ui.activity.PracticeNoticeActivity
import com.fs.android.gsxy.ui.adapter.ChapterExerciseAdapter
import com.fs.android.gsxy.ui.adapter.SimulateAdapter
import com.fs.android.gsxy.ui.adapter.SmartPractice2Adapter
import com.fs.android.gsxy.ui.adapter.SmartPracticeAdapter
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.calderix.dev.ruina.net.apiService

class PracticeItemFragment : BaseFragment(),
    RadioGroup.OnCheckedChangeListener,
    OnRefreshListener, OnSingleClickListener {
    var groupBean: PracticeBean? = null
    var itemBean: PracticeBean? = null
    /**
     * Smart-practice mode: 1 loads the by-type list and any other value loads the random list.
     * Only the radio group changes it; it is never read from the arguments.
     */
    var type: Int? = 1
    /**
     * Filled from the "type" argument and sent only with the simulated-paper request.
     */
    var course_type: Int? = 1
    private var adapter: SmartPracticeAdapter? = null
    private var chapterAdapter: ChapterExerciseAdapter? = null
    /**
     * Shared between the random-list request, which fills it, and the start button, which reads
     * its selections.
     */
    private val randomAdapter: SmartPractice2Adapter by lazy { SmartPractice2Adapter() }

    /**
     * Called on an existing instance, yet returns a new fragment whose bundle carries both beans
     * and the type. When initView reads the bundle back, the type lands in course_type, not in
     * type.
     */
    fun getInstance(
        groupBean: PracticeBean,
        itemBean: PracticeBean,
        type: Int
    ): PracticeItemFragment {
        val fragment = PracticeItemFragment()
        val bundle = Bundle()
        bundle.putSerializable("groupBean", groupBean)
        bundle.putSerializable("itemBean", itemBean)
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }


    /**
     * groupBean and itemBean stay null until this runs. The by-type adapter is built after
     * itemBean is read so that it receives the item id, falling back to 0 when the item is
     * missing.
     */
    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout)
            .setOnRefreshListener(this)
        requireView().findViewById<RadioGroup>(R.id.group).setOnCheckedChangeListener(this)
        requireView().findViewById<View>(R.id.start).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.notice_layout).setOnSingleClickListener(this)
        groupBean = arguments?.getSerializable("groupBean") as PracticeBean?
        itemBean = arguments?.getSerializable("itemBean") as PracticeBean?
        course_type = arguments?.getInt("type")
        adapter = SmartPracticeAdapter(itemBean?.id ?: 0)
    }

    override fun initData() {
        super.initData()
        // With no group bean, no request is made and no section view is revealed.
        groupBean?.also {
            when (groupKind) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.imgIv).visibility = View.VISIBLE
                    requireView().findViewById<RadioGroup>(R.id.group).visibility = View.VISIBLE
                    // type starts at 1, so on a fresh fragment this branch loads the by-type list.
                    if (type == 1) getPracticeListApi() else {
                        requireView().findViewById<LinearLayout>(R.id.layoutGou).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.bottom).visibility =
                            View.VISIBLE
                        getQuestionRandomList()
                    }
                }
                2 -> {
                    requireView().findViewById<RelativeLayout>(R.id.notice_layout).visibility =
                        View.VISIBLE
                    getPractice()
                }
                3 -> {
                    requireView().findViewById<LinearLayout>(R.id.layoutThree).visibility =
                        View.VISIBLE
                    getSimulateListApi()
                }
            }
        }
        // The layout manager is set here, while each adapter is attached later in its request
        // callback.
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(context)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_practice_item

    // 1: smart practice, 2: chapter practice, 3: any other group
    private val groupKind: Int
        get() {
            return when (groupBean?.title) {
                "智能练习" -> 1
                "章节练习" -> 2
                else -> 3
            }
        }


    /**
     * Reattaching the same adapter on each result lets a switch back from random mode replace the
     * random list on screen.
     */
    private fun getPracticeListApi() {
        apiService().getPracticeListApi(itemBean?.id).onCallback(
            context, loadingDialog
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout).finishRefresh()
            adapter?.setList(it.result)
            requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        }
    }

    private fun getQuestionRandomList() {
        apiService().getQuestionRandomList(itemBean?.id).onCallback(
            context, loadingDialog
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout).finishRefresh()
            randomAdapter.setList(it.result)
            requireView().findViewById<RecyclerView>(R.id.recycler).adapter = randomAdapter
            // The click listener is set again on each load, replacing the earlier one. A tap flips
            // the item's selection, which the start button reads later, and redraws the whole
            // list.
            randomAdapter.setOnItemClickListener { _, _, i ->
                val questionRandomBean = randomAdapter.data[i]!!
                questionRandomBean.isSelect = !randomAdapter.data[i]!!.isSelect
                randomAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getPractice() {
        apiService().getPractice(itemBean?.id).onCallback(
            context, loadingDialog
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout).finishRefresh()
            // A new adapter is built per load with the course's hours-complete flag, or 0 when
            // course info is missing.
            chapterAdapter = ChapterExerciseAdapter(it.result?.course_info?.is_hours_complete ?: 0)
            chapterAdapter?.setList(it.result?.list)
            requireView().findViewById<RecyclerView>(R.id.recycler).adapter = chapterAdapter
        }
    }

    private fun getSimulateListApi() {
        // Sends the profession id held by LoginUtils, course_type from the arguments, and both
        // bean ids.
        apiService().getSimulateListApi(
            LoginUtils.profession_id,
            course_type,
            groupBean?.id,
            itemBean?.id
        ).onCallback(
            context, loadingDialog
        ) {
            requireView().findViewById<TextView>(R.id.info).text = "当前课程共${it.result?.total}套试卷"
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshlayout).finishRefresh()
            simulateAdapter.setList(it.result?.list)
            requireView().findViewById<RecyclerView>(R.id.recycler).adapter = simulateAdapter
            // A tap opens the exam introduction with the tapped paper as the "data" extra.
            simulateAdapter.setOnItemClickListener { _, _, i ->
                startActivity(
                    Intent(context, ExamIntroduceActivity::class.java)
                        .putExtra("data", simulateAdapter.data[i])
                )
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Both random-mode views are hidden first so that only the random branch shows them again.
        // A checked id matching neither button leaves them hidden and loads nothing.
        requireView().findViewById<LinearLayout>(R.id.layoutGou).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.bottom).visibility = View.GONE
        when (checkedId) {
            R.id.by_type -> {
                type = 1
                getPracticeListApi()
            }
            R.id.by_random -> {
                type = 2
                getQuestionRandomList()
                requireView().findViewById<LinearLayout>(R.id.layoutGou).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.bottom).visibility = View.VISIBLE
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Follows initData's choice of request but uses the stored type, so a refresh stays in the
        // mode the radio group last picked. The views initData revealed for groups 2 and 3 stay
        // visible.
        requireView().findViewById<LinearLayout>(R.id.layoutGou).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.bottom).visibility = View.GONE
        groupBean?.also {
            when (groupKind) {
                1 -> {
                    if (type == 1) getPracticeListApi() else {
                        getQuestionRandomList()
                        requireView().findViewById<LinearLayout>(R.id.layoutGou).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.bottom).visibility =
                            View.VISIBLE
                    }
                }
                2 -> getPractice()
                else -> getSimulateListApi()
            }
        }
    }

    /**
     * Created on first use in getSimulateListApi.
     */
    private val simulateAdapter: SimulateAdapter by lazy { SimulateAdapter() }

    override fun onSingleClick(v: View) {
        // Matches the clicked view by identity against the two views that registered this
        // listener.
        when (v) {
            requireView().findViewById<View>(R.id.notice_layout) ->
                startActivity(Intent(context, PracticeNoticeActivity::class.java).putExtra("title", itemBean?.title))
            requireView().findViewById<View>(R.id.start) -> {
                // Joins the titles of the selected random items with commas; for example, selected
                // items titled A and C give "A,C". With no random list loaded or nothing selected,
                // the string is empty and only the toast appears.
                val questTitle = randomAdapter.data.filter {
                    it?.isSelect == true
                }.joinToString(",") {
                    it?.title.toString()
                }

                Log.e("questTitle", "questTitle = $questTitle")

                when {
                    questTitle.isEmpty() -> {
                        ToastUtils.showCenter("请选择题型")
                    }
                    else -> {
                        // The item id goes to the homework screen as course_id, along with the
                        // joined titles under "quest_tile" and type 7.
                        startActivity(
                            Intent(context, DoHomeWorkActivity::class.java)
                                .putExtra("course_id", itemBean?.id)
                                .putExtra("quest_tile", questTitle)
                                .putExtra("type", 7)
                        )
                    }
                }
            }
        }
    }
}
