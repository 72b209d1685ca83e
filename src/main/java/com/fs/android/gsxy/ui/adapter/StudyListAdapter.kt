/*
 * Binds a course catalogue in which each row is a section, and tapping its title shows or hides a
 * nested list of that section's nodes, drawn by the inner StudyItemAdapter. The open state is kept
 * in the bean's isOpen flag, so a tap flips the flag and notifyDataSetChanged rebinds every row.
 * Tapping a node's go button calls getSectionDetails with the node's course and node ids. Only on
 * a success code does it open CourseStudyActivity with the section and node positions and this
 * adapter's courseType; otherwise the server's msg is toasted.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.NodeBean
import com.fs.android.gsxy.net.bean.RateBean
import com.fs.android.gsxy.net.bean.SectionBean
import com.fs.android.gsxy.ui.activity.CourseStudyActivity
import com.fs.android.gsxy.utils.onCallback
import com.github.lzyzsd.circleprogress.DonutProgress
import com.jallelin.common.ccc.net.StatusCode
import com.jallelin.common.ccc.utils.BigDecimalUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class StudyListAdapter(var courseType: Int) :
    BaseQuickAdapter<SectionBean, BaseViewHolder>(R.layout.listitem_section) {

    override fun convert(holder: BaseViewHolder, item: SectionBean) {
        val rvList = holder.getView<RecyclerView>(R.id.rv_list)
        val leftLogo: ImageView = holder.getView<ImageView>(R.id.left_logo)
        val updown: ImageView = holder.getView<ImageView>(R.id.updown)
        holder.setText(R.id.title, item?.title)

        // Each branch sets the list visibility and both icons, so a recycled row never keeps the
        // previous section's arrow or logo.
        if (item?.isOpen == true) {
            rvList.visibility = View.VISIBLE
            updown.setImageResource(R.drawable.updown)
            leftLogo.setImageResource(R.drawable.chapter_open)
        } else {
            rvList.visibility = View.GONE
            updown.setImageResource(R.drawable.downup)
            leftLogo.setImageResource(R.drawable.chapter_close)
        }

        // A new layout manager and child adapter are built on every bind, so the click listeners
        // below attach only to this bind's adapter.
        rvList.layoutManager = LinearLayoutManager(context)
        val childAdapter = StudyItemAdapter()
        // item and its node list must be non-null here, or this throws. An empty list takes the
        // adapter of the section the row showed before off the nested list.
        if (item?.node!!.isNotEmpty()) {
            childAdapter.setList(item.node)
            rvList.adapter = childAdapter

        } else {
            rvList.adapter = null
        }
        // Flipping the flag alone changes nothing on screen; notifyDataSetChanged rebinds all
        // rows, so the open or closed branch above runs again for this row.
        holder.getView<View>(R.id.title).setOnSingleClickListener {
            item?.isOpen = !item.isOpen
            notifyDataSetChanged()
        }
        childAdapter.addChildClickViewIds(R.id.go)
        childAdapter.setOnItemChildClickListener { adapter, view, position ->
            val parentPosition = holder.layoutPosition
            // This request only acts as a gate: its body is never read, and its code alone decides
            // between opening the study screen and toasting msg.
            apiService().getSectionDetails(
                "${(adapter as StudyItemAdapter).data[position]?.course_id}",
                "${adapter.data[position]?.id}"
            ).onCallback(context) {
                if (it.code == StatusCode.SUCCESS) {
                    val intent = Intent(context, CourseStudyActivity::class.java)
                    intent.putExtra("course_id", adapter.data[position]?.course_id)
                    intent.putExtra("section_id", "${adapter.data[position]?.id}")
                    // layoutPosition is read at the tap, before the row can be recycled.
                    intent.putExtra("parentPosition", parentPosition)
                    // nodePosition is the index in this section's node list and parentPosition is
                    // the section's row, so together they locate the node in the catalogue.
                    intent.putExtra("nodePosition", position)
                    intent.putExtra("course_type", courseType)
                    context.startActivity(intent)
                } else {
                    ToastUtils.showCenter(it.msg)
                }
            }
        }
    }

    /**
     * Draws one node row from the node's rate and task fields: an action label, a status word with
     * its colour and progress donut, and a task-state icon.
     */
    internal class StudyItemAdapter :
        BaseQuickAdapter<NodeBean?, BaseViewHolder>(R.layout.listitem_section_item) {

        override fun convert(holder: BaseViewHolder, item: NodeBean?) {
            holder.setText(R.id.title, item?.title)
            holder.setText(R.id.time, item?.video_duration_format)
            holder.setGone(R.id.tv_no, true)
            holder.setVisible(R.id.go, true)

            // The label reads 继续学习 (continue) only when rate exists and last_node is above 0. A
            // missing rate, or a last_node of 0 or less, gives 开始学习 (start).
            if (item?.rate != null) {
                if ((item.rate?.last_node ?: 0) > 0) {
                    holder.setText(R.id.go, "继续学习")
                } else {
                    holder.setText(R.id.go, "开始学习")
                }
            } else {
                holder.setText(R.id.go, "开始学习")
            }

            // This colour is read only in the 待学习 branch below, where learn_status is not 1 and
            // long_node is not above 0. There it is #1F6EB7 when there is no rate and #57C634 when
            // there is one.
            val scoreTextColor = if (item?.rate == null) {
                Color.parseColor("#1F6EB7")
            } else {
                if (item.rate?.learn_status == 1) {
                    Color.parseColor("#EB722C")
                } else {
                    if (item.rate?.long_node!! > 0) {
                        Color.parseColor("#f97a1f")
                    } else {
                        Color.parseColor("#57C634")
                    }
                }
            }

            // A learn_status of 1 takes priority over any progress: the row shows 已完成 and the
            // completion image in place of the donut.
            if (item?.rate?.learn_status == 1) {
                holder.setText(R.id.score, "已完成")
                holder.setTextColor(R.id.score, Color.parseColor("#EB722C"))
                holder.setVisible(R.id.RelativeLayout, false)
                holder.setVisible(R.id.iv_complete, true)
            } else {
                if ((item?.rate?.long_node ?: 0) > 0) {
                    holder.setText(R.id.score, "学习中")
                    holder.setTextColor(R.id.score, Color.parseColor("#EB722C"))
                    holder.setVisible(R.id.RelativeLayout, true)
                    // The share watched, long_node over video_duration, as CatalogueParentAdapter shows it.
                    val share = BigDecimalUtils().div("${item?.rate?.long_node}", "${item?.rate?.video_duration}", 2)
                    // For example, long_node 30 over video_duration 120 gives a share of 0.25,
                    // which becomes 25 after the ×100 and toInt; a null product shows 0.
                    holder.getView<DonutProgress>(R.id.RelativeLayout).setDonut_progress("${BigDecimalUtils().mul(share, "100")?.toInt() ?: 0}")
                    holder.setVisible(R.id.iv_complete, false)
                } else {
                    holder.setText(R.id.score, "待学习")
                    holder.setTextColor(R.id.score, scoreTextColor)
                    holder.setVisible(R.id.RelativeLayout, true)
                    holder.setVisible(R.id.iv_complete, false)
                }
            }

            // Task state is shown only when the node's course_type is not 3 and its task_num is
            // above 0; a null task_num counts as 0.
            if (item?.course_type != 3) {
                if ((item?.task_num ?: 0) > 0) {
                    holder.setVisible(R.id.state, true)
                    holder.setVisible(R.id.iv_state, true)
                } else {
                    holder.setVisible(R.id.state, false)
                    holder.setVisible(R.id.iv_state, false)
                }
            } else {
                holder.setVisible(R.id.state, false)
                holder.setVisible(R.id.iv_state, false)
            }

            if (isOperation(item?.rate)) {
                holder.setTextColor(R.id.state, Color.parseColor("#1538C6"))
                holder.setImageResource(R.id.iv_state, R.mipmap.icon_work)
            } else {
                holder.setTextColor(R.id.state, Color.parseColor("#AEADAD"))
                holder.setImageResource(R.id.iv_state, R.drawable.icon_no_work)
            }
        }

        /**
         * Returns true only when rate exists, task_status is non-null and nonzero, task_score is
         * non-null, and the whole-number distance between task_score and full_marks is at most
         * full_marks (a null full_marks counts as 0). For example, a score of 80 against full
         * marks of 100 gives a sub of -20 and a distance of 20, which is within 100.
         */
        fun isOperation(item: RateBean?): Boolean {
            if (item == null) {
                return false
            }
            val sub = BigDecimalUtils().sub(item.task_score.toString(), item.full_marks.toString())
            val absDiff = Math.abs(sub!!.toInt())
            return !(item.task_status == null || item.task_status == 0
                    || item.task_score == null || absDiff > (item.full_marks ?: 0f))
        }
    }
}
