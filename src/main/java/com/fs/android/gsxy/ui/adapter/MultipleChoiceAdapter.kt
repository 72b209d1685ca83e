/*
 * Binds one multiple-choice option: the option label, then either its text or its image, and a
 * select icon driven by is_select.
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

class MultipleChoiceAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_multiple) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.option, item.option)
        // Text and image never show together: a null or empty img shows value as text, otherwise
        // the image view is shown, GlideUtils loads img into it and content is hidden.
        if (item.img.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.content).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_image).visibility = View.GONE
            holder.setText(R.id.content, item.value)
        } else {
            holder.getView<TextView>(R.id.content).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            GlideUtils.load(item.img, holder.getView<ImageView>(R.id.iv_image))
        }
        // The icon follows is_select only at bind time, so a changed flag shows after the row is
        // rebound.
        if (item.is_select) {
            holder.setImageResource(R.id.icon, R.mipmap.mutil_select)
        } else {
            holder.setImageResource(R.id.icon, R.mipmap.mutil_unselect)
        }
    }
}
