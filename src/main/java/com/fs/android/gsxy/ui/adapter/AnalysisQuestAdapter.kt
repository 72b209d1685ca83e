/*
 * Binds one exam question per row for reviewing answers. Each row shows the stem, an optional
 * image and audio, the learner's answer, the correct answer and the analysis, plus favourite, note
 * and error-report actions. convert resets the shared views, then branches on question_style:
 * styles 1 to 4 pick a child adapter for the option list, style 5 uses a free-text area, and style
 * 6 shows an HTML stem with nested questions. Answers arrive as JSON strings on the Question and
 * are parsed with fastjson inside each branch. is_select and is_collect changes are written back
 * into the bound item, so a later bind shows them.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.FillBlankBean
import com.fs.android.gsxy.net.bean.FillBlankOptionBean
import com.fs.android.gsxy.net.bean.JudgmentOptionBean
import com.fs.android.gsxy.net.bean.MultipleOptionBean
import com.fs.android.gsxy.net.bean.QuestNoteBean
import com.fs.android.gsxy.net.bean.Question
import com.fs.android.gsxy.net.bean.SingleAnswerOption
import com.fs.android.gsxy.ui.activity.PostErrorctivity
import com.fs.android.gsxy.utils.onCallback
import com.fs.android.gsxy.view.AudioPlayer
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.DateUtils
import com.jallelin.common.ccc.utils.GlideUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

/**
 * courseId is sent with favourite-add and note requests, and it is handed to the nested adapter
 * built for style 6, so child questions use the same course.
 */
class AnalysisQuestAdapter(var courseId: Int) :
    BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_ask_more) {
    /**
     * Runs on every bind of a recycled row, so each view it touches has to be set on every path. A
     * fresh set of child adapters is built each time, but only the branch matching question_style
     * attaches one.
     */
    override fun convert(holder: BaseViewHolder, item: Question) {
        val singleChoiceAdapter = SingleChoiceAdapter()
        val multipleChoiceAdapter = MultipleChoiceAdapter()
        val judgmentAdapter =
            JudgmentAdapter()
        // Used only for style 6, where the question's child list is shown with this same adapter.
        // Each child therefore gets the full row treatment, including its own answers, favourite
        // and notes.
        val analysisQuestAdapter =
            AnalysisQuestAdapter(courseId)
        // These vals are declared without a value and assigned in just one branch each. Kotlin
        // accepts this because each is read only inside the branch that assigns it.
        val fillBlankAdapter: FillBlankAdapter
        val webView: WebView
        val rv_child: RecyclerView
        val ll_fillblank: LinearLayout
        // Holds the learner's answer for each blank in style 4. The blank listener edits its
        // entries in place and sends the whole list as JSON, so it needs one entry for every
        // position the listener can report.
        val fillbanks: MutableList<FillBlankOptionBean> = mutableListOf()
        val tvCollect: TextView = holder.getView(R.id.tv_collect)
        // Rows are recycled and styles 5 and 6 change these views, so every bind first restores
        // them: the title, answer area and option list visible, the HTML stem and free-text area
        // gone.
        holder.getView<TextView>(R.id.tv_nomalanswer_tip).visibility = View.VISIBLE
        holder.getView<LinearLayout>(R.id.ll_askmore_title).visibility = View.VISIBLE
        holder.getView<WebView>(R.id.main_askmore_title).visibility = View.GONE
        holder.getView<RecyclerView>(R.id.rv_askmore).visibility = View.VISIBLE
        holder.getView<LinearLayout>(R.id.ll_fillblank).visibility = View.GONE

        // Tapping the tip reveals the answer section. Because the next line also makes the section
        // visible on each bind, it is shown from the start either way.
        holder.getView<View>(R.id.tv_nomalanswer_tip).setOnSingleClickListener {
            holder.getView<LinearLayout>(R.id.ll_askmore_answer).visibility = View.VISIBLE
        }
        holder.getView<LinearLayout>(R.id.ll_askmore_answer).visibility = View.VISIBLE

        //序号
        holder.getView<TextView>(R.id.tv_askmore_index).text = item.sort.toString()
        //问题类型
        holder.getView<TextView>(R.id.tv_askmore_type).text = "[${item.question_title}]"
        //问题标题
        holder.getView<TextView>(R.id.title).text = "${item.title}(${item.fraction}分)"

        //title_thumb 存在展示 不存在隐藏
        item.title_thumb.let {
            // isNullOrEmpty treats a missing field and "" alike, and either one hides the image so
            // the picture from the row's previous item does not stay on screen.
            if (it.isNullOrEmpty()) {
                holder.getView<ImageView>(R.id.iv_askmore).visibility = View.GONE
            } else {
                holder.getView<ImageView>(R.id.iv_askmore).visibility = View.VISIBLE
                GlideUtils.load(
                    item.title_thumb,
                    holder.getView<ImageView>(R.id.iv_askmore)
                )

            }
        }
        //试题音频
        val adPlayer = holder.getView<AudioPlayer>(R.id.item_askmore_audio)
        // setUp needs the context to be a BaseActivity. The cast throws for any other non-null
        // context.
        item.audio_url.let {
            if (it.isNullOrEmpty()) {
                adPlayer.visibility = View.GONE
            } else {
                adPlayer.visibility = View.VISIBLE
                adPlayer.setUp(context as BaseActivity?, item.audio_url)
            }
        }
        //列表
        val rv_item = holder.getView<RecyclerView>(R.id.rv_askmore)
        // Each branch sets tv_answermine, tv_answerright and tv_analyze itself. Styles 1 to 5 show
        // the analysis image only when analyze_thumb is not empty.
        when (item.question_style) {
            1 -> {
                // The layout manager and adapter are set on every bind because rv_askmore is
                // shared by styles 1 to 4 and 6, and each of those styles uses its own adapter.
                rv_item.layoutManager = LinearLayoutManager(context)
                rv_item.adapter = singleChoiceAdapter
                //我的答案
                item.choice_correct_item.let {
                    if (!it.isNullOrEmpty()) {
                        val array = JSON.parseArray(
                            item.choice_correct_item,
                            SingleAnswerOption::class.java
                        )
                        // Every pass over the chosen answers rewrites is_select on all options, so
                        // the marks end up matching the last chosen entry. For example, with one
                        // stored answer "B", only option B is selected.
                        array.forEach { chosen ->
                            item.item?.forEach {
                                it.is_select = it.option.equals(chosen.option)
                            }
                        }
                        // Stored answers are shown comma-joined, so options A and C become "A,C".
                        holder.setText(
                            R.id.tv_answermine,
                            array.joinToString(",") { "${it.option}" })
                    } else {
                        holder.setText(
                            R.id.tv_answermine,
                            "暂无答案"
                        )
                    }
                }
                //正确答案
                val correctArray =
                    JSON.parseArray(
                        item.correct_item,
                        SingleAnswerOption::class.java
                    )
                // correctArray?. allows a null parse result when there is no correct answer.
                holder.setText(
                    R.id.tv_answerright,
                    correctArray?.joinToString(",") { "${it.option}" })
                //解析
                holder.setText(R.id.tv_analyze, item.analysis)
                item.analyze_thumb.let {
                    if (it.isNullOrEmpty()) {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.GONE
                    } else {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.VISIBLE
                        GlideUtils.load(
                            item.analyze_thumb,
                            holder.getView<ImageView>(R.id.iv_analyze)
                        )

                    }
                }
                // The list is handed to the adapter after is_select is set above, so the first
                // draw already shows the marks.
                singleChoiceAdapter.setList(item.item)
            }

            2 -> {
                rv_item.layoutManager = LinearLayoutManager(context)
                rv_item.adapter = judgmentAdapter
                item.choice_correct_item.let {
                    if (!it.isNullOrEmpty()) { //我的答案
                        val judgmentOptionBean =
                            JSON.parseObject(
                                item.choice_correct_item,
                                JudgmentOptionBean::class.java
                            )
                        item.judgment?.forEach {
                            // The option key is converted to text before comparing, so a key of 1
                            // matches a stored "1".
                            it.is_select = it.key.toString() == judgmentOptionBean.key
                        }
                        // The stored key is shown as a letter through numberToWord. For example,
                        // "2" is shown as B.
                        holder.setText(
                            R.id.tv_answermine,
                            numberToWord(judgmentOptionBean.key.toString())
                        )
                    } else {
                        holder.setText(
                            R.id.tv_answermine,
                            "暂无答案"
                        )
                    }
                }
                //正确答案
                val judgmentbean = JSON.parseObject(
                    item.correct_item,
                    JudgmentOptionBean::class.java
                )
                // If correct_item parses to null, the safe call turns the key into the text
                // "null". numberToWord maps that text to an empty string.
                holder.setText(
                    R.id.tv_answerright,
                    numberToWord(judgmentbean?.key.toString())
                )
                //解析
                holder.setText(R.id.tv_analyze, item.analysis)
                item.analyze_thumb.let {
                    if (it.isNullOrEmpty()) {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.GONE
                    } else {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.VISIBLE
                        GlideUtils.load(
                            item.analyze_thumb,
                            holder.getView<ImageView>(R.id.iv_analyze)
                        )
                    }
                }

                judgmentAdapter.setList(item.judgment)
            }

            3 -> {
                rv_item.layoutManager = LinearLayoutManager(context)
                rv_item.adapter = multipleChoiceAdapter
                item.choice_correct_item.let {
                    if (!it.isNullOrEmpty()) {//我的答案
                        val array = JSON.parseArray(
                            item.choice_correct_item,
                            MultipleOptionBean::class.java
                        )
                        // Options are only ever set to selected here, never cleared. An option
                        // missing from the stored answer keeps whatever is_select it already had.
                        item.item?.forEach {
                            for (multipleOptionBean in array) {
                                if (it.option == multipleOptionBean.option) {
                                    it.is_select = true
                                }
                            }
                        }

                        holder.setText(
                            R.id.tv_answermine,
                            array.joinToString(",") { "${it.option}" })
                    } else {
                        holder.setText(
                            R.id.tv_answermine,
                            "暂无答案"
                        )
                    }
                }
                //正确答案
                val answerOptionBeans =
                    JSON.parseArray(
                        item.correct_item,
                        MultipleOptionBean::class.java
                    )
                holder.setText(R.id.tv_answerright,
                    answerOptionBeans?.joinToString(",") { "${it.option}" })
                //解析
                holder.setText(R.id.tv_analyze, item.analysis)
                item.analyze_thumb.let {
                    if (it.isNullOrEmpty()) {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.GONE
                    } else {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.VISIBLE
                        GlideUtils.load(
                            item.analyze_thumb,
                            holder.getView<ImageView>(R.id.iv_analyze)
                        )
                    }
                }

                multipleChoiceAdapter.setList(item.item)
            }

            4 -> {
                // Both lists are parsed from JSON strings on the item. The first holds the
                // learner's filled values and the second holds the blank definitions.
                val choiceAnswer =
                    JSON.parseArray(
                        item.choice_correct_item,
                        FillBlankBean::class.java
                    )
                val blankOptions =
                    JSON.parseArray(
                        item.fill_in_the_blank,
                        FillBlankBean::class.java
                    )
                // The loop runs once per blank defined in fill_in_the_blank. For example, 3 blanks
                // give i = 0, 1, 2, while 0 blanks give the empty range 0..-1. When an
                // answer exists, it must have at least as many entries as there are blanks,
                // because it is indexed by blank position.
                for (i in 0..blankOptions.size - 1) {
                    if (choiceAnswer.isNullOrEmpty()) {
                        // An unanswered question still gets one empty entry per blank, so the
                        // listener can write to any position.
                        fillbanks.add(FillBlankOptionBean())
                    } else {
                        // A stored answer pre-fills the entry at the same blank position. As a
                        // result, the first edit sends the other blanks' earlier values along with
                        // the new one.
                        fillbanks.add(FillBlankOptionBean(choiceAnswer[i].value))
                    }
                }

                if (choiceAnswer.isNullOrEmpty()) {
                    holder.setText(R.id.tv_answermine, "暂无答案")
                } else {
                    holder.setText(
                        R.id.tv_answermine,
                        choiceAnswer.joinToString(",") { "${it.value}" })
                }

                fillBlankAdapter = FillBlankAdapter(
                    item.id, item.make_id, fillbanks, false,
                    object :
                        FillBlankListener {
                        // Each change updates only the entry at position, then posts all the
                        // entries. For example, with blanks x and y, editing the second to z sends
                        // the serialized list of x and z. On success, tv_answermine becomes "x,z".
                        override fun onTextWatch(position: Int, s: Editable?) {
                            fillbanks[position].value = s.toString()
                            apiService()
                                .postAnswer(
                                    item.id,
                                    item.make_id,
                                    JSON.toJSONString(fillbanks)
                                )
                                .onCallback(
                                    success = {
                                        holder.setText(
                                            R.id.tv_answermine,
                                            fillbanks.joinToString(",") { "${it.value}" })
                                    },
                                    context = context
                                )
                        }
                    }
                )
                rv_item.layoutManager = LinearLayoutManager(context)
                rv_item.adapter = fillBlankAdapter

                // This is a second parse of fill_in_the_blank, separate from blankOptions,
                // and it is the list the adapter displays.
                val fillBlankBeans =
                    JSON.parseArray(
                        item.fill_in_the_blank,
                        FillBlankBean::class.java
                    )
                //回显
                item.choice_correct_item.let {
                    if (!it.isNullOrEmpty()) {
                        // This local list shadows the outer fillbanks and only copies stored
                        // values into the displayed beans. Both lists are indexed by i, so
                        // fill_in_the_blank must have at least as many entries as there are stored
                        // answers.
                        val fillbanks = JSON.parseArray(
                            item.choice_correct_item,
                            FillBlankOptionBean::class.java
                        )
                        for (i in 0 until fillbanks.size) {
                            fillBlankBeans[i].filled = fillbanks[i].value
                        }
                    }
                }
                val rightanswer =
                    JSON.parseArray(
                        item.correct_item,
                        FillBlankOptionBean::class.java
                    )
                // Correct answers for blanks are shown comma-joined by their value field.
                holder.setText(
                    R.id.tv_answerright,
                    rightanswer?.joinToString(",") { "${it.value}" })

                //解析
                holder.setText(R.id.tv_analyze, item.analysis)
                item.analyze_thumb.let {
                    if (it.isNullOrEmpty()) {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.GONE
                    } else {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.VISIBLE
                        GlideUtils.load(
                            item.analyze_thumb,
                            holder.getView<ImageView>(R.id.iv_analyze)
                        )
                    }
                }

                // The adapter shows the second parse of the blanks, which now carries the stored
                // values in filled. Edits, in contrast, go to fillbanks.
                fillBlankAdapter.setList(fillBlankBeans)
            }

            5 -> {
                // Style 5 swaps the option list for the free-text area. The reset at the top of
                // convert restores both views for the next bind.
                rv_item.visibility = View.GONE
                ll_fillblank = holder.getView(R.id.ll_fillblank)
                ll_fillblank.visibility = View.VISIBLE
                item.choice_correct_item.let {
                    if (!it.isNullOrEmpty()) {
                        // The stored answer text is put into the edit field and is also shown as
                        // the learner's answer. The empty branch clears the field, so a recycled
                        // row does not keep another question's text.
                        holder.getView<EditText>(R.id.et_fillcontext).setText(item.choice_correct_item)
                        holder.setText(
                            R.id.tv_answermine,
                            item.choice_correct_item
                        )
                    } else {
                        holder.getView<EditText>(R.id.et_fillcontext).setText("")
                        holder.setText(R.id.tv_answermine, "暂无答案")
                    }
                }
                // The answer image is loaded when one is present. Otherwise the drawable is
                // cleared, for the same recycling reason.
                item.choice_correct_thumb.let {
                    if (!it.isNullOrEmpty()) {
                        GlideUtils.load(
                            item.choice_correct_thumb,
                            holder.getView<ImageView>(R.id.iv_fillresult)
                        )
                    } else {
                        holder.getView<ImageView>(R.id.iv_fillresult).setImageDrawable(null)
                    }
                }
                //正确答案
                val list =
                    JSON.parseArray(item.correct_item, FillBlankOptionBean::class.java)
                // When correct_item yields no entries, the placeholder "略" is shown instead of an
                // empty join.
                if (list.isNullOrEmpty()) {
                    holder.setText(R.id.tv_answerright, "略")
                } else {
                    holder.setText(
                        R.id.tv_answerright,
                        list.joinToString(",") { "${it.value}" })
                }
                //解析
                holder.setText(R.id.tv_analyze, item.analysis)
                item.analyze_thumb.let {
                    if (it.isNullOrEmpty()) {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.GONE
                    } else {
                        holder.getView<ImageView>(R.id.iv_analyze).visibility = View.VISIBLE
                        GlideUtils.load(
                            item.analyze_thumb,
                            holder.getView<ImageView>(R.id.iv_analyze)
                        )
                    }
                }
            }

            6 -> {
                // Style 6 acts as a container. It hides the tip, the answer section and the plain
                // title, and instead renders content as HTML in the WebView.
                holder.getView<TextView>(R.id.tv_nomalanswer_tip).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_askmore_answer).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_askmore_title).visibility = View.GONE
                webView = holder.getView(R.id.main_askmore_title)
                webView.visibility = View.VISIBLE
                webView.loadDataWithBaseURL(null, item.content.toString(), "text/html", "utf-8", null);
                rv_child = holder.getView(R.id.rv_askmore)
                rv_child.layoutManager = LinearLayoutManager(context)
                // The nested list reuses rv_askmore with the child adapter. Each child's convert
                // runs the same branches, so a child of style 6 nests again.
                rv_child.adapter = analysisQuestAdapter
                analysisQuestAdapter.setList(item.child)
            }
        }


        // Declared locally, so it captures item and the adapter's context. It paints the current
        // favourite state and then installs a toggle.
        fun collect(collect: TextView) {
            //收藏处理
            if (item.is_collect == 1) {
                // Only is_collect equal to 1 counts as collected. Any other value gets the grey
                // text and the unselected icon.
                collect.setTextColor(Color.parseColor("#FB791C"))
                collect.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_collect,
                    0,
                    0
                )
            } else {
                collect.setTextColor(Color.parseColor("#999999"))
                collect.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_uncollect,
                    0,
                    0
                )
            }
            // The branch is chosen from item.is_collect at click time, and the success callbacks
            // update that flag. So after a successful add, the next click cancels. The icon and
            // the flag change only inside the success callbacks.
            collect.setOnSingleClickListener {
                if (item.is_collect == 1) {
                    // collectCancel sends only the question id as text, while collectPost also
                    // sends courseId.
                    apiService()
                        .collectCancel(item.question_id.toString())
                        .onCallback(success = {
                            collect.setTextColor(Color.parseColor("#999999"))
                            collect.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.mipmap.icon_uncollect,
                                0,
                                0
                            )
                            item.is_collect = 0
                        }, context = context)
                } else {
                    apiService()
                        .collectPost(courseId, item.question_id.toString())
                        .onCallback(success = {
                            collect.setTextColor(Color.parseColor("#FB791C"))
                            collect.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.mipmap.icon_collect,
                                0,
                                0
                            )
                            item.is_collect = 1
                        }, context = context)
                }
            }
        }
        collect(tvCollect)

        //笔记处理
        val tvNotes: TextView = holder.getView(R.id.tv_notes)
        // The expanded state is read from the note form's current visibility, so each tap flips
        // it, and the icon and text colour follow.
        tvNotes.setOnSingleClickListener {
            //展开收起处理
            if (holder.getView<LinearLayout>(R.id.ll_writenotes).visibility == View.GONE) {
                holder.getView<LinearLayout>(R.id.ll_writenotes).visibility = View.VISIBLE
                tvNotes.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_note_open,
                    0,
                    0
                )
                holder.setTextColor(R.id.tv_notes, Color.parseColor("#FC7415"))
            } else {
                holder.getView<LinearLayout>(R.id.ll_writenotes).visibility = View.GONE
                tvNotes.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_note_close,
                    0,
                    0
                )
                holder.setTextColor(R.id.tv_notes, Color.parseColor("#999999"))
            }

        }
        // A fresh note adapter is built on each bind and filled from item.note, and the add button
        // below prepends to this same adapter.
        val rv_note: RecyclerView = holder.getView(R.id.rv_note)
        rv_note.layoutManager = LinearLayoutManager(context)
        val questNoteAdapter = QuestNoteAdapter()
        rv_note.adapter = questNoteAdapter
        questNoteAdapter.setList(item.note)

        holder.getView<View>(R.id.iv_add).setOnSingleClickListener {
            // The note text is read once, when the request is sent, and shown as sent. On success
            // the new note is prepended at position 0, stamped with the current time, and its
            // other fields are left null.
            val content = holder.getView<EditText>(R.id.et_question).text.toString()
            // The note is sent with courseId and the question id converted to text.
            apiService()
                .addQuestNote(
                    courseId,
                    item.question_id.toString(),
                    content
                ).onCallback(success = {
                    questNoteAdapter.addData(
                        0,
                        QuestNoteBean(
                            content,
                            null,
                            DateUtils.getNowString(),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                    )
                }, context = context)
        }
        // Opens the error report screen and passes question_id under the extra key "question_id".
        holder.getView<View>(R.id.ll_report).setOnSingleClickListener {
            context.startActivity(
                Intent(
                    context,
                    PostErrorctivity::class.java
                ).putExtra("question_id", item.question_id)
            )
        }
    }

    /**
     * Maps a stored judgment key "1" to "6" onto the letters A to F. Any other text, including
     * "null" or "", gives an empty string.
     */
    fun numberToWord(number: String): String {
        return when (number) {
            "1" -> {
                "A"
            }
            "2" -> {
                "B"
            }
            "3" -> {
                "C"
            }
            "4" -> {
                "D"
            }
            "5" -> {
                "E"
            }
            "6" -> {
                "F"
            }
            else -> ""
        }
    }
}
