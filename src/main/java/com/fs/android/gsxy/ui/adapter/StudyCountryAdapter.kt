/*
 * Binds each StudyBean to a course card showing its semester and title, a progress percentage, a
 * status label from rate_type and either open or not-open views. The card also has three buttons
 * that open the study, homework or practice screens. courseType is fixed at construction, decides
 * which of the homework and practice buttons is hidden, and is forwarded to StudyListActivity.
 * Each button listener captures the item it was bound with, so a tap sends that item's course_id.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.StudyBean
import com.fs.android.gsxy.ui.activity.HomeWorkActivity
import com.fs.android.gsxy.ui.activity.StudyListActivity
import com.fs.android.gsxy.ui.activity.ToPracticeActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

class StudyCountryAdapter(var courseType:Int?) :
    BaseQuickAdapter<StudyBean, BaseViewHolder>(R.layout.listitem_study_country) {
    override fun convert(holder: BaseViewHolder, item: StudyBean) {
        // A courseType of 0 hides to_work and keeps to_practice; any other value, including null,
        // hides to_practice.
        if (courseType != null) {
            if (courseType == 0) {
                holder.setGone(R.id.to_work, true)
            } else {
                holder.setGone(R.id.to_practice, true)
            }
        }else{
            holder.setGone(R.id.to_practice, true)
        }

        holder.setText(R.id.title, "[${item?.semester}学期]    ${item?.title}")
        holder.setText(R.id.percent, "${item?.percentage}%")
        // let runs even when rate_type is null, and null then falls to the else branch, which sets
        // no text. Values 1 to 4 map to the labels for waiting to study, studying, waiting for
        // exam and completed.
        item?.rate_type.let {
            when (it) {
                1 -> {
                    holder.setText(R.id.tv_status, "待学习")

                }
                2 -> {
                    holder.setText(R.id.tv_status, "学习中")

                }
                3 -> {
                    holder.setText(R.id.tv_status, "待考试")

                }
                4 -> {
                    holder.setText(R.id.tv_status, "已完成")

                }
                else -> {}
            }
        }

        // Only when is_start and act_status are both 1 are the button row and right view shown and
        // no_open hidden; any other combination does the reverse.
        if (item?.is_start==1&&item?.act_status==1){
            holder.setGone(R.id.ll_bt,false)
            holder.setGone(R.id.right,false)
            holder.setGone(R.id.no_open,true)
        }else{
            holder.setGone(R.id.ll_bt,true)
            holder.setGone(R.id.right,true)
            holder.setGone(R.id.no_open,false)
        }

        holder.getView<View>(R.id.to_study).setOnSingleClickListener {
            // Here course_id is sent as a string, so a null course_id becomes the text null; the
            // other two buttons send it unconverted.
            context.startActivity(
                Intent(context, StudyListActivity::class.java).putExtra("course_id",item?.course_id.toString())
                    .putExtra("title",item?.title).putExtra("course_type",courseType)
            )
        }
        holder.getView<View>(R.id.to_work).setOnSingleClickListener {
            // layoutPosition is read when the button is tapped, not when the row is bound.
            context.startActivity(
                Intent(context, HomeWorkActivity::class.java)
                    .putExtra("position", holder.layoutPosition).putExtra("course_id", item?.course_id)
            )
        }
        holder.getView<View>(R.id.to_practice).setOnSingleClickListener {
            context.startActivity(
                Intent(context, ToPracticeActivity::class.java)
                    .putExtra("position", holder.layoutPosition).putExtra("course_id", item?.course_id)
            )
        }


    }

}
