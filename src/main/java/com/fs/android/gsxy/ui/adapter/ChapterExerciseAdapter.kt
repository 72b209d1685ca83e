/*
 * Lists practice chapters, each of which expands into a nested list of sections showing practice
 * counts, completion state and a button that opens DoPracticeActivity. The isHourComplete value
 * given to the outer adapter is passed to every StudyItemAdapter it builds. There it decides
 * whether unfinished study replaces the button with a label. Each chapter's isOpen flag holds its
 * expanded state, and tapping the title flips it and rebinds the whole list.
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
import com.fs.android.gsxy.net.bean.ChapterPracticeListBean
import com.fs.android.gsxy.net.bean.Node
import com.fs.android.gsxy.ui.activity.practice.DoPracticeActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

class ChapterExerciseAdapter(var isHourComplete: Int) : BaseQuickAdapter<ChapterPracticeListBean?, BaseViewHolder>(R.layout.listitem_chapter, null) {
    class StudyItemAdapter(var isHourComplete: Int) : BaseQuickAdapter<Node?, BaseViewHolder>(R.layout.listitem_section_item, null) {

        /**
         * Visibility is set in stages, and later stages override earlier ones: first the
         * practice_num block, then the state line, then the task_status block.
         */
        override fun convert(holder: BaseViewHolder, item: Node?) {
            holder.setText(R.id.title, item?.title)
            holder.setText(R.id.time, item?.video_duration_format!!)
            // A null practice_num counts as having practice. Only an exact 0 hides score, state
            // and go and shows tv_no instead.
            if (item.practice_num == null || item.practice_num != 0) {
                holder.setVisible(R.id.score, true)
                holder.setVisible(R.id.state, true)
                holder.setVisible(R.id.go, true)
                holder.setVisible(R.id.tv_no, false)
                // With isHourComplete 1, the button is replaced only when learn_status is exactly
                // 0. A null learn_status, or an isHourComplete other than 0 or 1, falls through
                // and keeps go visible from above.
                if (item.learn_status == 1 && isHourComplete == 1) {
                    holder.setVisible(R.id.go, true)
                    holder.setVisible(R.id.tv_no, false)
                } else if (isHourComplete == 0) {
                    holder.setVisible(R.id.go, true)
                    holder.setVisible(R.id.tv_no, false)
                } else if (item.learn_status != null && item.learn_status == 0 && isHourComplete == 1) {
                    holder.setVisible(R.id.go, false)
                    holder.setVisible(R.id.tv_no, true)
                    holder.setText(R.id.tv_no, "未完成学习")
                    holder.setTextColorRes(R.id.tv_no, R.color.white)
                    holder.setBackgroundResource(R.id.tv_no, R.drawable.shape_no_complete_study)
                }
            } else {
                holder.setVisible(R.id.score, false)
                holder.setVisible(R.id.state, false)
                holder.setVisible(R.id.go, false)
                holder.setVisible(R.id.tv_no, true)
            }
            // The state icon is hidden for every row.
            holder.getView<ImageView>(R.id.iv_state).visibility = View.GONE
            // This step can undo the state shown above. For example, a null practice_num passes
            // the first check but counts as 0 here, so state is hidden. The line reads
            // fulfil_number over subject_total only when both practice_num and subject_total are
            // above 0.
            if ((item.practice_num ?: 0) > 0) {
                if ((item.subject_total ?: 0) > 0) {
                    holder.setVisible(R.id.state, true)
                    holder.setText(R.id.state, "已做:${item.fulfil_number}/总体:${item.subject_total}")
                } else {
                    holder.setVisible(R.id.state, false)
                }
            } else {
                holder.setVisible(R.id.state, false)
            }
            // A null task_status counts as finished. Only 0 shows the unfinished label and the
            // donut instead of the complete icon.
            if (item.task_status == null || item.task_status != 0) {
                holder.setText(R.id.score, "已完成")
                holder.setTextColor(R.id.score, Color.parseColor("#41B42B"))
                holder.setVisible(R.id.iv_complete, true)
                holder.setVisible(R.id.dount, false)
            } else {
                holder.setText(R.id.score, "未完成")
                holder.setTextColor(R.id.score, Color.parseColor("#F07B2C"))
                holder.setVisible(R.id.iv_complete, false)
                holder.setVisible(R.id.dount, true)
            }
            // section_id carries the node's own id. is_continue is false when make_record is null
            // or its is_submit is 2.
            holder.getView<View>(R.id.go).setOnSingleClickListener {
                // make_id comes from make_record and is null when there is no record; an unfinished
                // attempt is resumed.
                context.startActivity(Intent(context, DoPracticeActivity::class.java).putExtra("course_id", item.course_id).putExtra("section_id", item.id).putExtra("make_id", item.make_record?.id)
                    .putExtra("is_continue", item.make_record != null && item.make_record?.is_submit != 2).putExtra("title", item.title))
            }
        }

    }

    override fun convert(holder: BaseViewHolder, item: ChapterPracticeListBean?) {
        val rv = holder.getView<RecyclerView>(R.id.rv)
        var updown = holder.getView<ImageView>(R.id.updown)
        var leftLogo = holder.getView<ImageView>(R.id.left_logo)
        holder.setText(R.id.title, item?.title)
        // Expanding and collapsing each set the nested list's visibility, the arrow and the
        // chapter icon together.
        if (item?.isOpen == true) {
            rv.visibility = View.VISIBLE
            updown.setImageResource(R.drawable.updown)
            leftLogo.setImageResource(R.drawable.chapter_open)
        } else {
            rv.visibility = View.GONE
            updown.setImageResource(R.drawable.downup)
            leftLogo.setImageResource(R.drawable.chapter_close)
        }
        rv.layoutManager = LinearLayoutManager(context)
        // A new StudyItemAdapter is built on each bind from the current isHourComplete. Changing
        // that var therefore affects only rows bound afterwards.
        val studyItemAdapter = StudyItemAdapter(isHourComplete)
        // A null or empty node list takes the previous chapter's adapter off the nested list.
        if (item?.node != null && (item.node ?: arrayListOf()).isNotEmpty()) {
            studyItemAdapter.setList(item.node)
            rv.adapter = studyItemAdapter
        } else {
            rv.adapter = null
        }

        // Flipping isOpen and refreshing the whole adapter rebinds this chapter expanded or
        // collapsed.
        holder.getView<View>(R.id.title).setOnSingleClickListener {
            item?.isOpen = !item?.isOpen!!
            notifyDataSetChanged()
        }
    }
}
