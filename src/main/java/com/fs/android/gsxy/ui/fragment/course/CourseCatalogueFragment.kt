/*
 * Shows a course's sections as a list and keeps one node of one section marked as selected.
 * initView reads the course id and starting indexes from the arguments and attaches the adapter.
 * initData loads the list and listens for "next_section" events. On an event, the code finds the
 * selected node in the open section and requests details for the following node. It then posts
 * "section_change" with that node's id, stores the new indexes and reloads the list, which reopens
 * and reselects using parentPosition and nodePosition.
 */
package com.fs.android.gsxy.ui.fragment.course

import androidx.recyclerview.widget.LinearLayoutManager
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.CatalogueParentAdapter
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.fragment_course_catalogue.*

class CourseCatalogueFragment : BaseFragment() {
    // parentPosition and nodePosition are indexes into the loaded list; each reload uses them to
    // choose the open section and the selected node.
    var courseId: String? = null
    var parentPosition = 0
    var nodePosition = 0
    override fun getLayoutRes(): Int {
        return R.layout.fragment_course_catalogue
    }

    private val adapter by lazy {
        CatalogueParentAdapter()
    }

    override fun initView() {
        courseId = arguments?.getString("course_id")
        // When arguments exist, getInt already yields 0 for a missing key, so the elvis only
        // covers a null arguments bundle.
        parentPosition = arguments?.getInt("parentPosition") ?: 0
        nodePosition = arguments?.getInt("nodePosition") ?: 0
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
    }

    override fun initData() {
        super.initData()
        getSectionListApi()
        // Move on to the next node of the open section, or to the first node of the next section
        LiveEventBus.get<Any>("next_section").observe(this) {
            for (i in 0 until adapter.data.size) {
                if (adapter.data[i]?.isOpen == true) {
                    for (j in 0 until (adapter.data[i]?.node?.size ?: 0)) {
                        if (adapter.data[i]?.node?.get(j)?.is_select == true) {
                            // Example: in a section of 3 nodes with j = 1 selected, node 2 is
                            // requested and nodePosition becomes 2.
                            if (j < (adapter.data[i]?.node?.size ?: 0) - 1) {
                                apiService().getSectionDetails(
                                    courseId.toString(),
                                    adapter.data[i]?.node?.get(j + 1)?.id.toString()
                                )
                                    .onCallback(context) {
                                        LiveEventBus.get<Any>("section_change")
                                            .post(adapter.data[i]?.node?.get(j + 1)?.id)
                                        // The indexes change only inside the callback, so the
                                        // reload below reflects the node just requested.
                                        parentPosition = i
                                        nodePosition = j + 1
                                        getSectionListApi()
                                    }
                            } else if (j == (adapter.data[i]?.node?.size ?: 0) - 1) {
                                if (i < adapter.data.size - 1) {
                                    apiService().getSectionDetails(
                                        courseId.toString(),
                                        adapter.data[i + 1]?.node?.get(0)?.id.toString()
                                    )
                                        .onCallback(context) {
                                            LiveEventBus.get<Any>("section_change")
                                                .post(adapter.data[i + 1]?.node?.get(0)?.id)
                                            parentPosition = i + 1
                                            nodePosition = 0
                                            getSectionListApi()
                                        }
                                } else {
                                    ToastUtils.showCenter("已经到底了")
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private fun getSectionListApi() {
        apiService().getSectionListApi(courseId)
            .onCallback(context) {
                // The freshly loaded list replaces the adapter data, so the previous isOpen and
                // is_select flags are dropped and set again from the stored indexes.
                val data = it.result!!
                if (data.isNotEmpty()) {
                    data[parentPosition]?.isOpen = true
                    data[parentPosition]?.node?.get(nodePosition)?.is_select = true
                    adapter.setList(data)
                    // Scrolls to the reopened section's row.
                    rv.smoothScrollToPosition(parentPosition)
                }
            }
    }
}
