/*
 * Shows note courses as expandable rows, each with a nested NotesQuestAdapter of question groups
 * that getNotesQuest fetches for the course id. The course's isSelect flag decides whether the
 * nested list shows. A tap on the title fetches again and flips the flag once the response
 * arrives. Tapping bt_redo in a nested row opens DoHomeWorkActivity for that course and question
 * style.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.NotesCourseBean
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.utils.onCallback
import com.calderix.dev.ruina.net.apiService
import com.chad.library.adapter.base.BaseQuickAdapter

class NotesCourseAdapter : BaseQuickAdapter<NotesCourseBean, BaseViewHolder>(R.layout.item_notes_course) {
    override fun convert(holder: BaseViewHolder, item: NotesCourseBean) {
        // A fresh child adapter is created on every bind, so the question list is empty until the
        // title is clicked, or, for a course that is expanded, until its questions come again.
        val adapter = NotesQuestAdapter()
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_content)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        holder.setText(R.id.tv_course_title,item.title)
        recyclerView.visibility = if (item.isSelect) View.VISIBLE else View.GONE
        if (item.isSelect) apiService().getNotesQuest(item.id).onCallback(context) { adapter.setList(it.result?.list) }
        holder.getView<RelativeLayout>(R.id.rl_title).setOnClickListener {
            // Visibility and isSelect change only inside the callback, so the row stays as it was
            // until the response arrives, and collapsing also waits on a request. Expanding fills
            // the list from result.list, which may be null.
            apiService().getNotesQuest(item.id).onCallback(context){
                if (!item.isSelect) {
                    recyclerView.visibility = View.VISIBLE
                    adapter.setList(it.result?.list)
                } else {
                    recyclerView.visibility = View.GONE
                }
                item.isSelect = !item.isSelect
            }
        }
        adapter.addChildClickViewIds(R.id.bt_redo)
        // position indexes the child adapter's data, so question_style is taken from the tapped
        // group; course_id is item.id converted with toInt(), and type is fixed at 6.
        adapter.setOnItemChildClickListener { _, _, position ->
            context.startActivity(
                Intent(context, DoHomeWorkActivity::class.java)
                .putExtra("course_id", item.id.toInt())
                .putExtra("question_style", adapter.data[position].question_style)
                .putExtra("type", 6)
            )
        }
    }
}
