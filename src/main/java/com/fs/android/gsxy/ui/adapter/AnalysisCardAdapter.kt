/*
 * Builds an answer sheet as a list of question groups, each with a title above a nested
 * five-column grid of numbered question cells. convert makes a fresh AnswerItemAdapter for each
 * bound group and passes down this adapter's type and the shared click listener. The listener's
 * callbacks therefore report the inner adapter and the position within that group, not a position
 * across the whole sheet. The inner adapter colours each cell from the question's state, chosen by
 * type.
 */
package com.fs.android.gsxy.ui.adapter

import android.graphics.Color
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.QuestionTitle
import com.fs.android.gsxy.net.bean.QuestionTitleListBean

/**
 * 考试答题卡适配器
 */
class AnalysisCardAdapter(
    var type: Int, // 0 : 作业答题卡 , 8 : 试练场 , 1 : 考试答题卡 , 2 : 错题库
    var listener: OnItemClickListener?
) : BaseQuickAdapter<QuestionTitle, BaseViewHolder>(R.layout.item_answersheet_title) {
    override fun convert(holder: BaseViewHolder, item: QuestionTitle) {
        holder.setText(R.id.tv_type, item.question_title)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
        // A new layout manager and inner adapter are set on every bind, replacing whatever the
        // recycled row held before.
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        // type is read at bind time, so changing it affects only groups bound afterwards.
        val answerItemAdapter = AnswerItemAdapter(type)
        recyclerView.adapter = answerItemAdapter
        answerItemAdapter.setList(item.list)
        // The same listener is shared by every group, so callers must use the adapter argument to
        // tell the groups apart.
        answerItemAdapter.setOnItemClickListener(listener)


    }

    /**
     * Colours one question cell, labelled with the question's sort number.
     */
    class AnswerItemAdapter(var type: Int) :
        BaseQuickAdapter<QuestionTitleListBean, BaseViewHolder>(R.layout.item_answer) {
        override fun convert(holder: BaseViewHolder, item: QuestionTitleListBean) {
            val answer = holder.getView<CardView>(R.id.answer)
            holder.setText(R.id.tv, "${item.sort}")


            // Type 0 colours cells only by done or not done via is_make. Every other type
            // colours them by make_status 0 to 4. A make_status outside 0 to 4 sets no colour, so
            // the cell keeps whatever colours it already had.
            if (type == 0 ) {
                //作业
                if (item.is_make == 0) {
                    // 未做
                    answer.setCardBackgroundColor(Color.parseColor("#F0F1F5"))
                    holder.setTextColorRes(R.id.tv, R.color.black);
                } else {
                    //已做
                    answer.setCardBackgroundColor(Color.parseColor("#2E58FF"))
                    holder.setTextColorRes(R.id.tv, R.color.white);
                }
            } else {
                //考试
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
                    3 ->{
                        //做错 并且标记了答案
                        answer.setCardBackgroundColor(Color.parseColor("#ECA722"))
                        holder.setTextColorRes(R.id.tv, R.color.white);
                    }
                    // Status 4 has a colour of its own here, while AnswerSheetAdapter gives status
                    // 4 the same colour as a done cell of type 0.
                    4 ->{
                        //未做错 并且标记了答案
                        answer.setCardBackgroundColor(Color.parseColor("#AAAAAA"))
                        holder.setTextColorRes(R.id.tv, R.color.white);
                    }
                }
            }


        }

    }
}
