/*
 * Shows the same grouped answer sheet as AnalysisCardAdapter but handles taps itself: tapping a
 * question cell returns that question to the calling screen and closes it. Each bind builds a new
 * inner adapter for its group and stores it in answerItemAdapter. The field therefore holds only
 * the adapter of the most recently bound group. The context must be an Activity, because the tap
 * handler casts it to set a result and finish.
 */
package com.fs.android.gsxy.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.QuestionTitle
import com.fs.android.gsxy.net.bean.QuestionTitleListBean
import java.io.Serializable

/**
 * 作业/组卷答题卡适配器
 */
class AnswerSheetAdapter(
    var type: Int // 1 : 考试答题卡 , 8 : 试练场 , 0 : 作业答题卡 , 2 : 错题库 , 3 : 组卷
) :
    BaseQuickAdapter<QuestionTitle, BaseViewHolder>(R.layout.item_answersheet_title) {
    /**
     * Overwritten on every bind; it refers to the last-bound group, not to all groups.
     */
    var answerItemAdapter: AnswerItemAdapter? = null
    override fun convert(holder: BaseViewHolder, item: QuestionTitle) {
        holder.setText(R.id.tv_type, item.question_title)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        answerItemAdapter = AnswerItemAdapter(type)
        recyclerView.adapter = answerItemAdapter
        answerItemAdapter?.setList(item.list)
        // The lambda closes over item, so position indexes this group's list; the result code is
        // 200.
        answerItemAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // Safe calls make a missing list or entry put a null question_sort.
            intent.putExtra("question_sort", item.list?.get(position)?.question_sort as Serializable?)
            // askmore_sort is the index within the tapped group, not across the whole sheet.
            intent.putExtra("askmore_sort", position)
            (context as Activity).setResult(200, intent)
            (context as Activity).finish()
        }
    }

    /**
     * Changes no bound rows and sends no notify; groups pick up the new type only when they are
     * rebound.
     */
    fun setTypeNum( type: Int) {
        this.type = type;
    }

    class AnswerItemAdapter(
        var type: Int
    ) : BaseQuickAdapter<QuestionTitleListBean, BaseViewHolder>(R.layout.item_answer) {

        override fun convert(holder: BaseViewHolder, item: QuestionTitleListBean) {
            val answer = holder.getView<CardView>(R.id.answer)
            holder.setText(R.id.tv, "${item.sort}")

            // Types 0, 8 and 2 colour only done or not done; every other type, including 1 and 3,
            // colours by make_status.
            when (type) {
                0, 8, 2 -> {
                    if (item.is_make == 0) {
                        // 未做
                        answer.setCardBackgroundColor(Color.parseColor("#F0F1F5"))
                        holder.setTextColorRes(R.id.tv, R.color.black);
                    } else {
                        //已做
                        answer.setCardBackgroundColor(Color.parseColor("#2E58FF"))
                        holder.setTextColorRes(R.id.tv, R.color.white);
                    }
                }

                else -> {
                    // A make_status outside 0 to 4 sets no colour, so a recycled cell keeps its
                    // previous colours.
                    when (item.make_status) {
                        0 -> {
                            //未做
                            answer.setCardBackgroundColor(Color.parseColor("#F0F1F5"))
                            holder.setTextColorRes(R.id.tv, R.color.black);
                        }
                        1 -> {
                            //做对
                            answer.setCardBackgroundColor(Color.parseColor("#0BA750"))
                            holder.setTextColorRes(R.id.tv, R.color.white);
                        }
                        2 -> {
                            //做错
                            answer.setCardBackgroundColor(Color.parseColor("#E64040"))
                            holder.setTextColorRes(R.id.tv, R.color.white);
                        }
                        3 -> {
                            //做错 并且标记了答案
                            answer.setCardBackgroundColor(Color.parseColor("#ECA722"))
                            holder.setTextColorRes(R.id.tv, R.color.white);
                        }
                        4 -> {
                            //未做错 并且标记了答案
                            answer.setCardBackgroundColor(Color.parseColor("#2E58FF"))
                            holder.setTextColorRes(R.id.tv, R.color.white);
                        }
                    }
                }
            }
        }

    }
}
