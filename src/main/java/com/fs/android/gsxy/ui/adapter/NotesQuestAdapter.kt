/*
 * Binds one notes question row: style_name as the question type, and num, converted with
 * toString(), as the count shown.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.NotesQuestListBean

class NotesQuestAdapter : BaseQuickAdapter<NotesQuestListBean,BaseViewHolder>(R.layout.item_notes_quest){
    override fun convert(holder: BaseViewHolder, item: NotesQuestListBean) {
        holder.setText(R.id.tv_question_type,item.style_name)
        holder.setText(R.id.tv_question_num,item.num.toString())
    }

}
