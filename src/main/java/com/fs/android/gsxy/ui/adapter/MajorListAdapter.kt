/*
 * Lists majors by class name and marks the row whose profession_class_id equals the int SPUtils
 * returns for sp_login_class_id.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.MajorListBean
import com.jallelin.common.ccc.utils.SPUtils

class MajorListAdapter : BaseQuickAdapter<MajorListBean,BaseViewHolder>(R.layout.item_select_major){
    override fun convert(holder: BaseViewHolder, item: MajorListBean) {
        holder.setText(R.id.tv_title,item.className)
        val profession_class_id = item.profession_class_id
        // The stored id is read again on every bind, so a changed value shows once rows rebind;
        // setGone with false shows the check mark.
        val login_class_id = SPUtils.getInt("sp_login_class_id")
        if (profession_class_id == login_class_id) {
            holder.setGone(R.id.iv_selected,false)
        }else{
            holder.setGone(R.id.iv_selected,true)
        }
    }
}
