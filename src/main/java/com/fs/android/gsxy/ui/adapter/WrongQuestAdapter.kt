/*
 * Binds one row per wrong-question group inside an expanded course of WrongCourseAdapter, showing
 * the group's style_name and its num as text.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.WrongQuestListBean

class WrongQuestAdapter :
    BaseQuickAdapter<WrongQuestListBean, BaseViewHolder>(R.layout.item_wrong_quest) {
    override fun convert(holder: BaseViewHolder, item: WrongQuestListBean) {
        holder.setText(R.id.tv_question_type, item.style_name)
        holder.setText(R.id.tv_question_num, item.num.toString())
    }
}
