/*
 * Binds each PostErrorBean to an item_posterror row, showing the error_type text beside a
 * selection icon that is chosen from is_select.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PostErrorBean

class PostErrorAdapter: BaseQuickAdapter<PostErrorBean, BaseViewHolder>(R.layout.item_posterror) {

    override fun convert(holder: BaseViewHolder, item: PostErrorBean) {
        // Only an explicit true shows the selected icon, so both false and null fall to the
        // unselected one.
        if (item.is_select == true){
            holder.setImageResource(R.id.choice_img,R.mipmap.icon_single_select)
        }else{
            holder.setImageResource(R.id.choice_img,R.mipmap.icon_single_unselect)
        }
        holder.setText(R.id.tv,item.error_type)
    }
}
