/*
 * Binds one judgment option row: key picks the letter shown in option, the text always shows in
 * content while the image view stays hidden, and the icon follows is_select.
 */
package com.fs.android.gsxy.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.JudgmentBean

class JudgmentAdapter : BaseQuickAdapter<JudgmentBean, BaseViewHolder>(R.layout.item_judgment) {
    override fun convert(holder: BaseViewHolder, item: JudgmentBean) {
        // Only keys 1 to 6 set a letter, as A to F; any other key leaves option's text as it was.
        when(item.key){
            1 -> holder.setText(R.id.option, "A")
            2 -> holder.setText(R.id.option, "B")
            3 -> holder.setText(R.id.option, "C")
            4 -> holder.setText(R.id.option, "D")
            5 -> holder.setText(R.id.option, "E")
            6 -> holder.setText(R.id.option, "F")
        }
        holder.getView<TextView>(R.id.content).visibility = View.VISIBLE
        holder.getView<ImageView>(R.id.iv_image).visibility = View.GONE
        holder.setText(R.id.content, item.text)

        if (item.is_select) {
            holder.setImageResource(R.id.icon, R.mipmap.icon_single_select)
        } else {
            holder.setImageResource(R.id.icon, R.mipmap.icon_single_unselect)
        }
    }
}
