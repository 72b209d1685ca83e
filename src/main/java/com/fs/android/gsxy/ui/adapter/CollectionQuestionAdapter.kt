/*
 * Shows one collected question group per row: its style name and how many questions it holds.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.ListBean

class CollectionQuestionAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_collection_question) {
    override fun convert(holder: BaseViewHolder, item: ListBean) {
        holder.setText(R.id.tv_question_type, item.style_name)
        // num is turned into a string here so that it is shown as text.
        holder.setText(R.id.tv_question_num, item.num.toString())

    }
}
