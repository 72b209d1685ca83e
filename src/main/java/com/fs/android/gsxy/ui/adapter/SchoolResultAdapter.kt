/*
 * Shows each SchoolResultBean as a row holding its course code and course title.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.SchoolResultBean

class SchoolResultAdapter : BaseQuickAdapter<SchoolResultBean , BaseViewHolder>(R.layout.item_school_result) {

    override fun convert(holder: BaseViewHolder, item: SchoolResultBean) {
        // The fields are read through a safe call, so a null course passes null to both views
        // instead of throwing.
        holder.setText(R.id.tv_code,item.course?.code)
        holder.setText(R.id.tv_classname,item.course?.title)

    }
}
