/*
 * Binds each course note to an item_all_notes row: the creation time, content and student title go
 * into three text views, and Glide loads the student thumbnail into the header image, with a
 * default header drawable as the placeholder.
 */
package com.fs.android.gsxy.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.CourseNotesListBean

class AllNotesAdapter :
    BaseQuickAdapter<CourseNotesListBean, BaseViewHolder>(R.layout.item_all_notes) {
    override fun convert(holder: BaseViewHolder, item: CourseNotesListBean) {
        holder.setText(R.id.tv_time, item.created_at)
        holder.setText(R.id.tv_note, item.content)
        holder.setText(R.id.tv_name, item.student_title)
        Glide.with(context).load(item.student_thumb).placeholder(R.drawable.iv_default_header)
            .into(holder.getView<ImageView>(R.id.iv_header))
    }
}
