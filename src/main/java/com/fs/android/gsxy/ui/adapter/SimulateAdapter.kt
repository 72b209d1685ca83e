/*
 * Binds each SimulateListBean to an item_simulate row showing its title, duration and total score.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.SimulateListBean

class SimulateAdapter : BaseQuickAdapter<SimulateListBean, BaseViewHolder>(R.layout.item_simulate) {

    override fun convert(holder: BaseViewHolder, item: SimulateListBean) {
        holder.setText(R.id.name,item.title)
        // Duration and score are joined to fixed labels by string concatenation, so a null value
        // prints as the text null.
        holder.setText(R.id.time,"考试时长：" + item.duration)
        holder.setText(R.id.score,"总分：" + item.total_score)
    }

}
