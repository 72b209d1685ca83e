/*
 * Shows one expandable group per QuestionIntelDisBean, and each group holds a nested list of
 * QuestionListBean entries. Tapping the group toggles the nested list, and tapping a nested
 * entry's tobegin view opens DoHomeWorkActivity. courseId is set at construction, shared with
 * every nested adapter and sent with each launch. The outer item supplies style and total, while
 * the tapped nested entry supplies start and title.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.QuestionIntelDisBean
import com.fs.android.gsxy.net.bean.QuestionListBean
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

class SmartPracticeAdapter(var courseId:Int) :
    BaseQuickAdapter<QuestionIntelDisBean, BaseViewHolder>(R.layout.listitem_smart_practice) {

    override fun convert(holder: BaseViewHolder, item: QuestionIntelDisBean) {
        holder.setText(R.id.type_name, item?.title)
        holder.setText(R.id.do_percent, "(${item?.total})")
        holder.setGone(R.id.right_percent,true)
        holder.setGone(R.id.beat_percent,true)

        (holder.itemView).setOnSingleClickListener {
            holder.setGone(R.id.rv, item?.is_select ?: false)
            if (item != null) {
                item.is_select = !item.is_select!!
            }
        }

        // A new SmartItemAdapter and LinearLayoutManager are attached on every bind, so a recycled
        // row shows only the current group's entries.
        val rv: RecyclerView = holder.getView(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        val smartadapter: SmartItemAdapter = SmartItemAdapter(courseId)
        rv.adapter = smartadapter
        smartadapter.setList(item?.list)
        smartadapter.addChildClickViewIds(R.id.tobegin)
        // i is the position inside the nested adapter, and it picks the entry whose start and
        // title go into the intent.
        smartadapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.tobegin -> {
                    context.startActivity(Intent(context, DoHomeWorkActivity::class.java)
                        .putExtra("course_id",courseId)
                        .putExtra("question_style",item?.style)
                        .putExtra("type",1)
                        .putExtra("total",item?.total)
                        .putExtra("start",smartadapter.data[i].start)
                        .putExtra("quest_tile",smartadapter.data[i].title))
                }
            }
        }

    }

    /**
     * Binds only each entry's title to tv; taps on tobegin are handled by the outer adapter's
     * listener.
     */
    class SmartItemAdapter(var courseId:Int) :
        BaseQuickAdapter<QuestionListBean, BaseViewHolder>(R.layout.item_smart_item) {
        override fun convert(holder: BaseViewHolder, item: QuestionListBean) {
            holder.setText(R.id.tv,item.title)

        }
    }

}
