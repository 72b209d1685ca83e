/*
 * Fills a listening record row with the course title, the section title, the summed watch time and
 * the summed learn rate, each passed to setText as the bean holds it, with no formatting.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.ListenRecordBean

class ListenRecordAdapter : BaseQuickAdapter<ListenRecordBean,BaseViewHolder>(R.layout.item_listen_record){

    override fun convert(holder: BaseViewHolder, item: ListenRecordBean) {
        holder.setText(R.id.tv_course_title,item.title)
        holder.setText(R.id.tv_chapter_title,item.section_title)
        holder.setText(R.id.tv_totaltime,item.sum_watch_time)
        holder.setText(R.id.tv_learned_percent,item.sum_learn_rate)
    }
}
