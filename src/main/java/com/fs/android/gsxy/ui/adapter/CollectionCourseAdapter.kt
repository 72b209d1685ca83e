/*
 * Shows one row per collected course whose title tap expands or collapses a nested list of that
 * course's collected questions. The list is fetched with getCollectionQuestion(item.id) and filled
 * in through onCallback. The item's isSelect flag holds the expanded state, so a rebound row shows
 * the same state and refetches its questions. Tapping a question's redo button opens
 * DoHomeWorkActivity for that course and question style.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.CollectionCourseBean
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.utils.onCallback
import com.calderix.dev.ruina.net.apiService

class CollectionCourseAdapter : BaseQuickAdapter<CollectionCourseBean, BaseViewHolder>(R.layout.item_collection_course) {
    override fun convert(holder: BaseViewHolder, item: CollectionCourseBean) {
        // A fresh child adapter is created on every bind, so the click handlers below always refer
        // to this row's item; an expanded course fetches its questions again.
        val collectAdapter = CollectionQuestionAdapter()
        holder.getView<RecyclerView>(R.id.rv_content).adapter = collectAdapter
        holder.getView<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(context)
        holder.setText(R.id.tv_course_name, item.title)
        holder.getView<RecyclerView>(R.id.rv_content).visibility = if (item.isSelect) View.VISIBLE else View.GONE
        // The list was expanded before this bind, so it is loaded again here, because the child
        // adapter is new.
        if (item.isSelect) apiService().getCollectionQuestion(item.id).onCallback(context) { collectAdapter.setList(it.result?.list) }

        holder.getView<RelativeLayout>(R.id.rl_title).setOnClickListener {
            val rv = holder.getView<RecyclerView>(R.id.rv_content)
            // Collapsing hides the list at once, but expanding shows it only once the response
            // arrives.
            if (item.isSelect) {
                rv.visibility = View.GONE
            } else {
                apiService().getCollectionQuestion(item.id).onCallback(context) {
                    rv.visibility = View.VISIBLE
                    collectAdapter.setList(it.result?.list)
                }
            }
            // The flag flips right away, before any response comes back.
            item.isSelect = !item.isSelect
        }

        collectAdapter.addChildClickViewIds(R.id.bt_redo)
        // position indexes this course's child adapter data, so the question style comes from the
        // row that was tapped.
        collectAdapter.setOnItemChildClickListener { adapter, view, position ->
            context.startActivity(
                Intent(context, DoHomeWorkActivity::class.java)
                    .putExtra("course_id", item.id.toInt())
                    .putExtra("question_style", collectAdapter.data[position].question_style)
                    .putExtra("type", 5)
            )
        }
    }
}
