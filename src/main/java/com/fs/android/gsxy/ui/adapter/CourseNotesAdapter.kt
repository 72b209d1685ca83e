/*
 * Shows a course note with its creation time and content, plus an icon and label telling whether
 * the note is public.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.CourseNotesListBean

class CourseNotesAdapter : BaseQuickAdapter<CourseNotesListBean, BaseViewHolder>(R.layout.item_course_notes) {
    override fun convert(holder: BaseViewHolder, item: CourseNotesListBean) {
        holder.setText(R.id.tv_time, item.created_at)
        holder.setText(R.id.tv_content, item.content)
        // Only is_open equal to 1 counts as public; 0, or any other value, gets the closed icon
        // and the not-public label.
        when (item.is_open) {
            1 -> {
                holder.setImageResource(R.id.iv_open, R.mipmap.icon_notes_open)
                holder.setText(R.id.tv_isopen, "公开")
            }
            else -> {
                holder.setImageResource(R.id.iv_open, R.mipmap.icon_notes_close)
                holder.setText(R.id.tv_isopen, "不公开")
            }
        }
    }
}
