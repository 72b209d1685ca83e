/*
 * Lists the courses that have wrong answers, and each course row expands into a nested
 * WrongQuestAdapter list of question groups fetched with getWrongQuest(item.id). The expanded
 * state lives in the bean's isSelect flag, so it survives rebinds, while the nested adapter and
 * its listeners are rebuilt on every bind. A redo tap opens DoHomeWorkActivity for that course and
 * question_style, with type 4.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.WrongCourseBean
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.utils.onCallback
import com.calderix.dev.ruina.net.apiService

class WrongCourseAdapter :
    BaseQuickAdapter<WrongCourseBean, BaseViewHolder>(R.layout.item_wrong_course) {
    /**
     * Each bind makes a fresh question adapter, so the expanded list belongs only to this course
     * row; an expanded course fetches its questions again.
     */
    override fun convert(holder: BaseViewHolder, item: WrongCourseBean) {
        val wrongQuestAdapter = WrongQuestAdapter()
        val rvContent = holder.getView<RecyclerView>(R.id.rv_content).also {
            it.adapter = wrongQuestAdapter
            it.layoutManager = LinearLayoutManager(context)
        }
        holder.setText(R.id.tv_course_title, item.title)
        rvContent.visibility = if (item.isSelect) View.VISIBLE else View.GONE
        if (item.isSelect) apiService().getWrongQuest(item.id).onCallback(context) { wrongQuestAdapter.setList(it.result?.list) }
        // Every title tap fetches, even when collapsing, but the response is used only when
        // expanding. Because isSelect flips only inside the callback, the visibility and the flag
        // change together once the request answers.
        holder.getView<RelativeLayout>(R.id.rl_title).setOnClickListener {
            apiService().getWrongQuest(item.id).onCallback(context) {
                kotlin.run {
                    if (!item.isSelect) {
                        rvContent.visibility = View.VISIBLE
                        wrongQuestAdapter.setList(it.result?.list)
                    } else {
                        rvContent.visibility = View.GONE
                    }
                    item.isSelect = !item.isSelect
                }
            }

        }
        wrongQuestAdapter.addChildClickViewIds(R.id.bt_redo)
        wrongQuestAdapter.setOnItemChildClickListener { adapter, view, position ->
            Log.e("question_style", "question_style = " + wrongQuestAdapter.data[position].question_style)
            // course_id is sent as an Int taken from item.id, together with the question_style of
            // the group whose redo button was tapped.
            context.startActivity(
                Intent(context, DoHomeWorkActivity::class.java)
                    .putExtra("course_id", item.id.toInt())
                    .putExtra("question_style", wrongQuestAdapter.data[position].question_style)
                    .putExtra("type", 4))
        }
    }
}
