/*
 * Fills each item_quest_note row with the note's created_at value in the time view and its content
 * text in the content view, with no other logic or state.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.QuestNoteBean

class QuestNoteAdapter: BaseQuickAdapter<QuestNoteBean, BaseViewHolder>(R.layout.item_quest_note) {

    override fun convert(holder: BaseViewHolder, item: QuestNoteBean) {
        holder.setText(R.id.time,item.created_at)
        holder.setText(R.id.content,item.content)
    }
}
