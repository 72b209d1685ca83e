/*
 * Shows homework chapters as rows that expand into a nested list of sections, each list built by
 * StudyItemAdapter. Tapping a chapter title flips the bean's isOpen flag and rebinds the list, so
 * convert redraws the arrow, the logo and the child list's visibility from that flag. The outer
 * isHourComplete is passed unchanged to each child adapter. There, together with each section's
 * task and learn status, it decides whether the go button or the tv_no label shows. Tapping go
 * opens DoHomeWorkActivity with the section's course id, id and title.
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
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import java.io.Serializable

class HomeWorkListAdapter(var isHourComplete: Int) :
    BaseQuickAdapter<ChapterPracticeListBean, BaseViewHolder>(R.layout.listitem_todohomework) {
    override fun convert(holder: BaseViewHolder, item: ChapterPracticeListBean) {
        val rv_child = holder.getView<RecyclerView>(R.id.rv_child)
        val updown = holder.getView<ImageView>(R.id.updown)
        val left_logo = holder.getView<ImageView>(R.id.left_logo)
        holder.setText(R.id.title, item?.title)
        if (item?.isOpen == true) {
            rv_child.visibility = android.view.View.VISIBLE
            updown.setImageResource(R.drawable.updown)
            left_logo.setImageResource(R.drawable.chapter_open)
        } else {
            rv_child.visibility = android.view.View.GONE
            updown.setImageResource(R.drawable.downup)
            left_logo.setImageResource(R.drawable.chapter_close)
        }
        // A new layout manager and a new StudyItemAdapter are made on every bind, so a recycled
        // row never keeps the previous chapter's sections.
        rv_child.layoutManager = LinearLayoutManager(context)
        val adapter = StudyItemAdapter(isHourComplete)
        // node must be non-null here, or the !! throws. The child list is filled only when it has
        // entries, and emptied otherwise.
        if (item?.node!!.isNotEmpty()) {
            adapter.setList(item.node)
            rv_child.adapter = adapter
        } else {
            rv_child.adapter = null
        }
        // The toggle changes the bean itself, so the open state lasts across rebinds and
        // scrolling, and notifyDataSetChanged rebinds every row rather than only this one.
        holder.getView<View>(R.id.title).setOnSingleClickListener {
            item.isOpen = !item.isOpen
            this@HomeWorkListAdapter.notifyDataSetChanged()
        }
    }

    class StudyItemAdapter(var isHourComplete: Int) :
        BaseQuickAdapter<Node, BaseViewHolder>(R.layout.listitem_section_todohomework) {
        override fun convert(holder: BaseViewHolder, item: Node) {
            holder.setText(R.id.tv_name, item?.title)
            // video_duration_format must be non-null or the !! throws; the first marker becomes a
            // colon and the second is dropped, so 3分20秒 shows as 3:20.
            holder.setText(
                R.id.time,
                item?.video_duration_format!!.replace("分", ":").replace("秒", "")
            )
            // course_id and id are cast to Serializable?, so they go into the intent as
            // Serializable extras rather than typed numbers.
            holder.getView<View>(R.id.go).setOnSingleClickListener {
                context.startActivity(
                    Intent(context, DoHomeWorkActivity::class.java)
                        .putExtra("course_id", item.course_id as Serializable?)
                        .putExtra("section_id", item.id as Serializable?)
                        .putExtra("title", item.title)
                )
            }
            // task_num above zero, with null counting as zero, shows score, state and go and hides
            // tv_no; the status checks further down may then override go and tv_no.
            if ((item.task_num ?: 0) > 0) {
                holder.setVisible(R.id.score,true)
                holder.setVisible(R.id.state,true)
                holder.setVisible(R.id.go,true)
                holder.setVisible(R.id.tv_no,false)
                // Only task_status 0 and 1 have a score text, colour and completion icon.
                when (item.task_status) {
                    0 -> {
                        holder.setText(R.id.score, "未完成")
                        holder.setTextColor(R.id.score, Color.parseColor("#EB722C"))
                        holder.setVisible(R.id.iv_complete,false)
                        holder.setVisible(R.id.iv_uncomplete,true)
                    }
                    1 -> {
                        holder.setText(R.id.score, "已完成")
                        holder.setTextColor(R.id.score, Color.parseColor("#41B42B"))
                        holder.setVisible(R.id.iv_complete,true)
                        holder.setVisible(R.id.iv_uncomplete,false)
                    }
                    else -> {
                        holder.setText(R.id.score, "")
                        holder.setVisible(R.id.iv_complete,false)
                        holder.setVisible(R.id.iv_uncomplete,false)
                    }
                }
                // state shows done over total only when subject_total is above zero, for example
                // fulfil_number 3 and total 10 give 已做:3/总题:10; a total of 0 or null clears it.
                if ((item.task_num ?: 0) > 0) {
                    if ((item.subject_total ?: 0) > 0) {
                        holder.setText(
                            R.id.state,
                            "已做:" + item.fulfil_number + "/总题:" + item.subject_total
                        )
                    } else {
                        holder.setText(R.id.state, "")
                    }
                }
                // When no branch matches, go and tv_no keep the values set above, with go shown.
                // For example, task_status 0, learn_status 1 and isHourComplete 1 match the first
                // branch and go stays; with learn_status 0 instead, the first two branches fail
                // and the third hides go.
                if (item.task_status == 0 && item.learn_status == 1 && isHourComplete == 1){
                    holder.setVisible(R.id.go,true)
                    holder.setVisible(R.id.tv_no,false)
                }else if (item.task_status == 0 && isHourComplete == 0){
                    holder.setVisible(R.id.go,true)
                    holder.setVisible(R.id.tv_no,false)
                }else if (item.learn_status == 0 && isHourComplete == 1){
                    holder.setVisible(R.id.go,false)
                    holder.setVisible(R.id.tv_no,true)
                    holder.setText(R.id.tv_no,"未完成学习")
                    holder.setTextColorRes(R.id.tv_no,R.color.white)
                    holder.setBackgroundResource(R.id.tv_no,R.drawable.shape_no_complete_study)
                }
            }else{
                // With task_num zero or null, score, state and go are hidden and only tv_no shows.
                holder.setVisible(R.id.score,false)
                holder.setVisible(R.id.state,false)
                holder.setVisible(R.id.go,false)
                holder.setVisible(R.id.tv_no,true)

            }
        }

    }
}
