/*
 * Renders one answer option per ItemBean: the option label, then either the text value or an image
 * loaded through GlideUtils, and a selected or unselected icon taken from is_select. Text and
 * image swap visibility on every bind, so a recycled row never keeps the other mode's view.
 */
package com.fs.android.gsxy.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.ItemBean
import com.jallelin.common.ccc.utils.GlideUtils

class SingleChoiceAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_singlechoice) {

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.option,item.option)
        // An img that is null or empty counts as no image, so the text view shows the value
        // instead.
        if (item.img.isNullOrEmpty()){
            holder.getView<TextView>(R.id.content).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.choice_img).visibility = View.GONE
            holder.setText(R.id.content,item.value)

        }else{
            holder.getView<TextView>(R.id.content).visibility = View.GONE
            holder.getView<ImageView>(R.id.choice_img).visibility = View.VISIBLE
            GlideUtils.load(item.img,holder.getView(R.id.choice_img))
        }
        // Both branches set the icon, so a recycled row never keeps a stale selection mark.
        if (item.is_select){
            holder.setImageResource(R.id.icon,R.mipmap.icon_single_select)
        }else{
            holder.setImageResource(R.id.icon,R.mipmap.icon_single_unselect)

        }
    }
}
