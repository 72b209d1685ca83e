/*
 * Shows one exercise record: when it was made, its type in brackets, its title, questions done
 * against the total, and score against the full score.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.ExercisesRecordListBean

class ExercisesRecordAdapter : BaseQuickAdapter<ExercisesRecordListBean, BaseViewHolder>(R.layout.item_exercises) {
    override fun convert(holder: BaseViewHolder, item: ExercisesRecordListBean) {
        holder.setText(R.id.tv_time, item.created_at)
        holder.setText(R.id.tv_cursetype, "["+item.type_title+"]")
        holder.setText(R.id.tv_course_name, item.title)
        // The done and total texts sit side by side, so fulfil_number 3 and subject_total 10 read
        // as done 3 followed by "/total 10".
        holder.setText(R.id.tv_done, "已做"+item.fulfil_number)
        holder.setText(R.id.tv_total, "/总题"+item.subject_total)
        holder.setText(R.id.tv_score, "得分"+item.score)
        holder.setText(R.id.tv_sumscore, "/总分"+item.sum_score)
        // Only is_submit equal to 2 gives the redo label; any other value offers to continue the
        // exercise.
        when (item.is_submit) {
            2 -> {
                holder.setText(R.id.tv_redo, "重新做题")
            }
            else -> {
                holder.setText(R.id.tv_redo, "继续做题")
            }
        }
    }

}
