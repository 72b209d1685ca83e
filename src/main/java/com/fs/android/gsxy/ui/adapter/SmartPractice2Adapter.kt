/*
 * Lists each QuestionRandomBean with its title and its total in parentheses, always hides
 * right_percent, and picks the random_select or random_unselect drawable from isSelect.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.QuestionRandomBean

class SmartPractice2Adapter :
    BaseQuickAdapter<QuestionRandomBean, BaseViewHolder>(R.layout.listitem_smart_practice2) {

    override fun convert(holder: BaseViewHolder, item: QuestionRandomBean) {
        holder.setText(R.id.type_name, item?.title)
        // A null total makes the text read (null), because a string template prints null as text.
        holder.setText(R.id.do_percent, "(${item?.total})")
        holder.setGone(R.id.right_percent,true)
        // A null isSelect counts as not selected.
        if (item?.isSelect==true){
            holder.setImageResource(R.id.iv_select,R.drawable.random_select)
        }else{
            holder.setImageResource(R.id.iv_select,R.drawable.random_unselect)
        }
    }
}
