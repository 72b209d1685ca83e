/*
 * Shows one question of a practice section as a page, lets the user answer it, and shows the
 * answer and its analysis. The question comes from the SectionPracticeBean and the index that
 * getInstance packs into the arguments. initView reads those arguments, fills the shared header,
 * then calls setOption to build the answer area for the question_style (1 to 6), restoring any
 * saved answer from choice_correct_item. In styles 1 to 5, each edit is posted at once through
 * apiService().postAnswer. When the section's isNote is true, no answer listeners are installed,
 * so the page is read-only and shows note actions instead.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.FillBlankBean
import com.fs.android.gsxy.net.bean.FillBlankOptionBean
import com.fs.android.gsxy.net.bean.JudgmentOptionBean
import com.fs.android.gsxy.net.bean.MultipleOptionBean
import com.fs.android.gsxy.net.bean.Question
import com.fs.android.gsxy.net.bean.SectionPracticeBean
import com.fs.android.gsxy.net.bean.SingleAnswerOption
import com.fs.android.gsxy.ui.activity.PostErrorctivity
import com.fs.android.gsxy.ui.adapter.AskMoreAdapter
import com.fs.android.gsxy.ui.adapter.FillBlankAdapter
import com.fs.android.gsxy.ui.adapter.FillBlankListener
import com.fs.android.gsxy.ui.adapter.QuestNoteAdapter
import com.fs.android.gsxy.utils.UpLoadPicUtils
import com.fs.android.gsxy.utils.onCallback
import com.fs.android.gsxy.view.AudioPlayer
import com.fs.android.gsxy.view.GlideEngine
import com.fs.android.gsxy.view.TopLinearSmoothScroller
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.GlideUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorUIStyle
import com.calderix.dev.ruina.net.apiService
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlin.jvm.internal.Ref

class DoHomeWorkFragment : BaseFragment(), OnSingleClickListener {

    /**
     * The section being practised, read from the "data" argument; every question lookup goes
     * through dataBean?.question?.get(questPosition!!).
     */
    var dataBean: SectionPracticeBean? = null
    /**
     * Index of this page's question in dataBean.question. It is force-unwrapped on every lookup,
     * so it must be set by initView before any other method runs, and it must be in range of the
     * question list.
     */
    var questPosition: Int? = null
    /**
     * Passed to AskMoreAdapter (0 when null) and force-unwrapped when a note is saved, so saving a
     * note needs it set.
     */
    var courseId: Int? = null
    var askMoreAdapter: AskMoreAdapter? = null
    var fillAdapter: FillBlankAdapter? = null
    /**
     * Each lazy adapter is built by its factory on first access, so only the adapter that
     * setOption picks for the question's style is ever created.
     */
    val singleAdapter by lazy(SingleAdapterFactory)
    val multipleAdapter by lazy(MultipleAdapterFactory)
    val judgmentAdapter by lazy(JudgmentAdapterFactory)
    /**
     * One entry per blank of a style 4 question. The whole list is serialised and posted after any
     * blank changes, so the server always receives every blank, not just the edited one.
     */
    var fillBlankOption = mutableListOf<FillBlankOptionBean>() //填空答案
    /**
     * Rebuilt from scratch on each style 3 tap, from the adapter's currently selected items.
     */
    var multipleOption = mutableListOf<MultipleOptionBean>() //多选答案
    /**
     * Sent along with the typed text each time a style 5 answer changes; the text watcher reads
     * whatever value it holds at that moment.
     */
    var choiceCorrectThumb = "" //简答答案照片
    var typeNo: Int? = 0

    /**
     * Packs the section, the question index, the course id and a type (default 0) into a bundle on
     * a new fragment. It returns that new instance rather than configuring the one it is called
     * on. initView reads the same four keys back, so the key strings must match there.
     */
    fun getInstance(data: SectionPracticeBean, position: Int,courseId:Int, type: Int = 0): DoHomeWorkFragment {
        var fragment = DoHomeWorkFragment()
        var bundle = Bundle()
        bundle.putSerializable("data", data)
        bundle.putInt("position", position)
        bundle.putInt("course_id", courseId)
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutRes() = R.layout.fragment_dopractice

    override fun initView() {
        // Bundle.getInt returns 0 for a missing key, so a missing "position" selects the first
        // question rather than leaving questPosition null; it is null only when there are no
        // arguments at all.
        dataBean = arguments?.getSerializable("data") as SectionPracticeBean?
        questPosition = arguments?.getInt("position")
        courseId = arguments?.getInt("course_id")
        typeNo = arguments?.getInt("type")

        // The header shows the question's sort number, then its type in brackets, then the title
        // with the score appended, e.g. title "Q" with fraction 5 gives "Q(5分)".
        requireView().findViewById<TextView>(R.id.sort).text =
            "${dataBean?.question?.get(questPosition!!)?.sort}"
        requireView().findViewById<TextView>(R.id.type).text =
            "[${dataBean?.question?.get(questPosition!!)?.question_title}]"
        requireView().findViewById<TextView>(R.id.title).text =
            "${dataBean?.question?.get(questPosition!!)?.title}(${dataBean?.question?.get(questPosition!!)?.fraction}分)"
        // The title image and the audio player are hidden when their URL is null or empty;
        // otherwise the image is loaded and the player is set up with the hosting activity.
        if (dataBean?.question?.get(questPosition!!)?.title_thumb.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.iv).visibility = View.GONE
        } else {
            GlideUtils.load(
                dataBean?.question?.get(questPosition!!)?.title_thumb,
                requireView().findViewById(R.id.iv)
            )
        }
        if (dataBean?.question?.get(questPosition!!)?.audio_url.isNullOrEmpty()) {
            requireView().findViewById<AudioPlayer>(R.id.main_player).visibility = View.GONE
        } else {
            requireView().findViewById<AudioPlayer>(R.id.main_player).visibility =
                View.VISIBLE
            requireView().findViewById<AudioPlayer>(R.id.main_player)
                .setUp(context as BaseActivity?, dataBean?.question?.get(questPosition!!)?.audio_url)
        }
        // Force-unwraps showAnalysis and showAnalysisLayout, so dataBean and both flags must be
        // present or initView throws here. isNote defaults to false when absent.
        askMoreAdapter = AskMoreAdapter(dataBean?.showAnalysis!!,dataBean?.showAnalysisLayout!!,courseId ?: 0,dataBean?.isNote ?: false)
        // The section-wide showAnalysis flag controls only the button that opens the analysis.
        // Whether the panel itself is open comes from the per-question showAnalysisLayout below,
        // which onSingleClick sets and clears.
        if (dataBean?.showAnalysis == true) {
            requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.GONE
        }

        if (dataBean?.question?.get(questPosition!!)?.showAnalysisLayout == true) {
            requireView().findViewById<LinearLayout>(R.id.ll_analysis).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_analysis).visibility = View.GONE
        }

        // Note mode swaps the row of note actions (delete, report error) in for the analysis row,
        // and the two are never shown together.
        if(dataBean?.isNote==true){
            requireView().findViewById<LinearLayout>(R.id.note_option).visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.analysis_option).visibility=View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.note_option).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.analysis_option).visibility=View.VISIBLE
        }


        // The list's nested scrolling is turned off so that it moves with the surrounding scroll
        // view instead of scrolling by itself.
        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler).isNestedScrollingEnabled = false
        setOption()
        requireView().findViewById<View>(R.id.selec_pic).setOnSingleClickListener(this@DoHomeWorkFragment)
        requireView().findViewById<View>(R.id.tv_analysis).setOnSingleClickListener(this@DoHomeWorkFragment)
        requireView().findViewById<View>(R.id.close_analysis)
            .setOnSingleClickListener(this@DoHomeWorkFragment)
        requireView().findViewById<View>(R.id.note_delete).setOnSingleClickListener(this@DoHomeWorkFragment)
        requireView().findViewById<View>(R.id.note_posterror).setOnSingleClickListener(this@DoHomeWorkFragment)
        // Any post of "show_analysis" opens the analysis on every page currently observing, with
        // the fragment as lifecycle owner. It does the same work as showAnalysis().
        LiveEventBus.get<Any>("show_analysis").observe(this@DoHomeWorkFragment) {
            requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_analysis).visibility = View.VISIBLE
            askMoreAdapter?.setShow(true)
            askMoreAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Builds the answer area for the current question's style and fills the user-answer,
     * correct-answer and analysis views. It then wires the collect, notes, save-note and
     * report-error actions that every style shares. A style outside 1 to 6 gets no answer area but
     * still gets those shared actions.
     */
    private fun setOption() {
        val questionStyle = dataBean?.question?.get(questPosition!!)?.question_style
        when (questionStyle) {
            1 -> {
                requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recycler).adapter = singleAdapter
                // For a single choice, each saved entry sets is_select on the matching item and
                // clears it on all the others. If several entries were saved, only the last one
                // stays selected: with saved [A, B], B ends up selected.
                if (!dataBean?.question?.get(questPosition!!)?.choice_correct_item.isNullOrEmpty()) {
                    val list = JSON.parseArray(
                        dataBean?.question?.get(questPosition!!)?.choice_correct_item,
                        SingleAnswerOption::class.java
                    )
                    list.forEach {
                        dataBean?.question?.get(questPosition!!)?.item?.forEach { selectItem ->
                            selectItem.is_select = selectItem.option == it.option
                        }
                    }
                }

                singleAdapter.setList(dataBean?.question?.get(questPosition!!)?.item)

                // The tap listener is installed only outside note mode, so in note mode the
                // restored selection cannot change.
                if (dataBean?.isNote != true) {
                    // A tap selects only the tapped row, redraws the list, and posts a one-element
                    // array holding that row's option. For example, tapping the third row of A, B,
                    // C posts a list with just C.
                    singleAdapter.setOnItemClickListener { adapter, _, position ->
                        singleAdapter.data.forEachIndexed { index, bean ->
                            bean.is_select = index == position
                        }
                        adapter.notifyDataSetChanged()
                        apiService().postAnswer(dataBean?.question?.get(questPosition!!)?.id,dataBean?.question?.get(questPosition!!)?.make_id,JSON.toJSONString(arrayListOf(
                            SingleAnswerOption(singleAdapter.data[position].option))))
                            .onCallback(context, success = SingleAnswerCallback(this, position))
                    }
                }
                val question = dataBean?.question?.get(questPosition!!)
                // Parses the saved answer a second time to fill user_answer, giving the same
                // selection result as above. When nothing is saved, a fixed placeholder text is
                // shown instead.
                if (!question?.choice_correct_item.isNullOrEmpty()) {
                    val list = JSON.parseArray(
                        question?.choice_correct_item,
                        SingleAnswerOption::class.java
                    )
                    list.forEach {
                        question?.item?.forEach { selectItem ->
                            selectItem.is_select = selectItem.option == it.option
                        }
                    }
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = list.joinToString(separator = ",", transform = SingleOptionLabel)
                } else {
                   requireView().findViewById<TextView>(R.id.user_answer)?.text = "暂无答案"
                }
                val correctList = JSON.parseArray(
                    question?.correct_item,
                    SingleAnswerOption::class.java
                )
                // The correct answer is written only when correct_item parses to a non-empty list;
                // otherwise the view keeps whatever text it already had.
                if (!correctList.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.correct_answer).text = correctList.joinToString(separator = ",", transform = SingleOptionLabel)
                requireView().findViewById<TextView>(R.id.analysis_content).text = question?.analysis ?: ""
                if (question?.analyze_thumb.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility =
                        View.VISIBLE
                    GlideUtils.load(
                        question?.analyze_thumb,
                        requireView().findViewById<ImageView>(R.id.analysis_iv)
                    )
                }
            }
            2 -> {
                requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recycler).adapter = judgmentAdapter

                // For true/false questions, choice_correct_item holds a single JSON object, not an
                // array. Its key is compared as a string with each option's key, so key 2 matches
                // the option whose key prints as "2".
                if (!dataBean?.question?.get(questPosition!!)?.choice_correct_item.isNullOrEmpty()) {
                    val bean = JSON.parseObject(
                        dataBean?.question?.get(questPosition!!)?.choice_correct_item,
                        JudgmentOptionBean::class.java
                    )
                    dataBean?.question?.get(questPosition!!)?.judgment?.forEach {
                        it.is_select = "${it.key}" == bean.key
                    }
                    // numberToWord turns the saved key into a letter for display, e.g. "2" becomes
                    // "B".
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = numberToWord("${bean.key}")
                } else {
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = "暂无答案"
                }
                val question = dataBean?.question?.get(questPosition!!)
                // If correct_item is missing, correctBean is null, the string passed on becomes
                // "null", and numberToWord returns an empty string, so the correct-answer view is
                // blanked.
                val correctBean = JSON.parseObject(question?.correct_item, JudgmentOptionBean::class.java)
                requireView().findViewById<TextView>(R.id.correct_answer).text = numberToWord("${correctBean?.key}")
                requireView().findViewById<TextView>(R.id.analysis_content).text = question?.analysis ?: ""
                if (question?.analyze_thumb.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.VISIBLE
                    GlideUtils.load(question?.analyze_thumb, requireView().findViewById<ImageView>(R.id.analysis_iv))
                }
                judgmentAdapter.setList(dataBean?.question?.get(questPosition!!)?.judgment)
                if (dataBean?.isNote != true) {
                    // A tap selects only the tapped option and posts it as a single
                    // JudgmentOptionBean object whose key is converted to a string, matching the
                    // object form that the restore step parses.
                    judgmentAdapter.setOnItemClickListener { adapter, _, position ->
                        judgmentAdapter.data.forEachIndexed { index, bean ->
                            bean.is_select = index == position
                        }
                        adapter.notifyDataSetChanged()
                        apiService().postAnswer(dataBean?.question?.get(questPosition!!)?.id,dataBean?.question?.get(questPosition!!)?.make_id,JSON.toJSONString(
                            JudgmentOptionBean("${judgmentAdapter.data[position].key}"))).onCallback(context, success = JudgmentAnswerCallback(this, position))
                    }
                }
            }
            3 -> {
                requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recycler).adapter = multipleAdapter
                if (!dataBean?.question?.get(questPosition!!)?.choice_correct_item.isNullOrEmpty()) {
                    val list = JSON.parseArray(
                        dataBean?.question?.get(questPosition!!)?.choice_correct_item,
                        MultipleOptionBean::class.java
                    )
                    // Restoring a multiple choice only sets is_select to true on items named in
                    // the saved list and never clears a flag, so items that are already marked
                    // stay marked.
                    dataBean?.question?.get(questPosition!!)?.item?.forEach { ques ->
                        list.forEach { correctOption ->
                            if (ques.option == correctOption.option) ques.is_select = true
                        }
                    }
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = list.joinToString(separator = ",", transform = MultipleOptionValueMapper)
                } else {
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = "暂无答案"
                }
                val question = dataBean?.question?.get(questPosition!!)
                val correctList = JSON.parseArray(question?.correct_item, MultipleOptionBean::class.java)
                requireView().findViewById<TextView>(R.id.correct_answer).text = correctList?.joinToString(separator = ",", transform = MultipleOptionValueMapper)
                requireView().findViewById<TextView>(R.id.analysis_content).text = question?.analysis ?: ""
                if (question?.analyze_thumb.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.VISIBLE
                    GlideUtils.load(question?.analyze_thumb, requireView().findViewById<ImageView>(R.id.analysis_iv))
                }
                multipleAdapter.setList(dataBean?.question?.get(questPosition!!)?.item)
                if (dataBean?.isNote!=true){
                    // Each tap flips the tapped item, then rebuilds multipleOption from all
                    // selected items in list order and posts the whole list. For example, with A
                    // selected, tapping C posts [A, C]; tapping A again then posts [C].
                    multipleAdapter.setOnItemClickListener { adapter, view, position ->
                        multipleOption.clear()
                        multipleAdapter.data[position].is_select = !multipleAdapter.data[position].is_select
                        adapter.notifyDataSetChanged()
                        multipleAdapter.data.forEach {
                            if (it.is_select) multipleOption.add(
                                MultipleOptionBean(
                                    it.key, it.option
                                )
                            )
                        }
                        apiService().postAnswer(dataBean?.question?.get(questPosition!!)?.id,dataBean?.question?.get(questPosition!!)?.make_id,JSON.toJSONString(multipleOption))
                            .onCallback(context, success = MultipleAnswerSuccessHandler(this@DoHomeWorkFragment))
                    }
                }
            }
            4 -> {
                //填空
                val list = JSON.parseArray(
                    dataBean?.question?.get(questPosition!!)?.choice_correct_item,
                    FillBlankBean::class.java
                )
                val fillDataList = JSON.parseArray(
                    dataBean?.question?.get(questPosition!!)?.fill_in_the_blank,
                    FillBlankBean::class.java
                )
                // This creates one answer slot per blank in fill_in_the_blank, anew each time the
                // page's view is built. If any saved answers exist, slot i is filled from saved
                // entry i, so the saved list is expected to cover every blank. Otherwise each slot
                // starts empty.
                fillBlankOption.clear()
                // When fill_in_the_blank holds no blanks, the range 0..-1 is empty and no slots
                // are made.
                for (i in 0..fillDataList.size - 1) {
                    if (list?.isNotEmpty() == true) {
                        fillBlankOption.add(FillBlankOptionBean(value = list[i].value))
                    } else {
                        fillBlankOption.add(FillBlankOptionBean())
                    }
                }
                if (!list.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = list.joinToString(
                        separator = ",",
                        transform = FillBlankTextMapper)
                } else {
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = "暂无答案"
                }
                // The adapter gets the question's id and make_id, the shared fillBlankOption list,
                // and an editable flag that is false in note mode.
                fillAdapter = FillBlankAdapter(
                    dataBean?.question?.get(questPosition!!)?.id,dataBean?.question?.get(
                    questPosition!!
                )?.make_id, fillBlankOption, dataBean?.isNote != true, object : FillBlankListener {
                    // position indexes fillBlankOption, so it must be below the number of blanks.
                    // The whole list, including the other blanks, is posted after every text
                    // change.
                    override fun onTextWatch(position: Int, s: Editable?) {
                        fillBlankOption[position].value = "$s"
                        apiService().postAnswer(dataBean?.question?.get(questPosition!!)?.id,dataBean?.question?.get(questPosition!!)?.make_id,JSON.toJSONString(fillBlankOption))
                            .onCallback(context, success = FillBlankAnswerHandler(this@DoHomeWorkFragment))
                    }
                })
                requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recycler).adapter = fillAdapter

                // A second parse of the blanks produces the list the adapter displays. Its filled
                // fields carry the saved answers, while fillBlankOption carries what the user
                // types.
                var data = JSON.parseArray(
                    dataBean?.question?.get(questPosition!!)?.fill_in_the_blank,
                    FillBlankBean::class.java
                )
                var correctitem = dataBean?.question?.get(questPosition!!)?.choice_correct_item
                if (!correctitem.isNullOrEmpty()) {
                    val choice_option = JSON.parseArray(correctitem, FillBlankOptionBean::class.java)
                    // Saved answers are copied into the blanks only when there are no more of them
                    // than blanks. With 3 blanks and 2 saved answers, blanks 0 and 1 are filled;
                    // with 2 blanks and 3 saved answers, none are.
                    if (data.size >= choice_option.size) {
                        for (i in 0..(choice_option.size - 1)) {
                            data[i].filled = choice_option[i].value
                        }
                    }
                }
                val question = dataBean?.question?.get(questPosition!!)
                val correctList = JSON.parseArray(question?.correct_item, FillBlankOptionBean::class.java)
                requireView().findViewById<TextView>(R.id.correct_answer).text = correctList?.joinToString(separator = ",", transform = FillBlankOptionTextMapper)
                requireView().findViewById<TextView>(R.id.analysis_content).text = question?.analysis ?: ""
                if (question?.analyze_thumb.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.VISIBLE
                    GlideUtils.load(question?.analyze_thumb,requireView().findViewById<ImageView>(R.id.analysis_iv))
                }
                fillAdapter?.setList(data)
            }
            5 -> {
                //简答
                val question = dataBean?.question?.get(questPosition!!)!!
                if (!question.choice_correct_item.isNullOrEmpty()) {
                    // The saved text is put into the field before the TextWatcher is added, so
                    // restoring it does not post the answer again. When a saved picture also
                    // exists, user_answer is then overwritten with a fixed text saying that an
                    // answer was uploaded.
                    requireView().findViewById<EditText>(R.id.et).setText(question.choice_correct_item)
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = question.choice_correct_item
                }

                if (!question.choice_correct_thumb.isNullOrEmpty()) {
                    GlideUtils.load(question.choice_correct_thumb,requireView().findViewById<ImageView>(R.id.selec_pic))
                    requireView().findViewById<TextView>(R.id.user_answer)?.text = "已上传答案"
                }
                // In note mode the text field is disabled, so the watcher below never fires there.
                requireView().findViewById<EditText>(R.id.et).isEnabled =
                    dataBean?.isNote != true

                requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_sort).visibility = View.VISIBLE

                requireView().findViewById<EditText>(R.id.et).addTextChangedListener(object :TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Fires on every edit, so each keystroke mirrors the text into user_answer and
                    // posts the full text together with the current choiceCorrectThumb. view?. is
                    // used here because the watcher can run when no view is attached.
                    override fun afterTextChanged(s: Editable?) {
                        view?.findViewById<TextView>(R.id.user_answer)?.text = "$s"
                        apiService().postAnswer(dataBean?.question?.get(questPosition!!)?.id,dataBean?.question?.get(questPosition!!)?.make_id,"$s",choiceCorrectThumb).onCallback(context, success = ShortAnswerCallback(this@DoHomeWorkFragment, s))
                    }

                })

                // The correct answer is read as a list of text entries joined with commas; when it
                // is empty or missing, a fixed short text is shown instead.
                val correctList = JSON.parseArray(question.correct_item, FillBlankOptionBean::class.java)
                if (correctList.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.correct_answer).text = "略"
                } else {
                    requireView().findViewById<TextView>(R.id.correct_answer).text = correctList.joinToString(separator = ",", transform = FillBlankOptionTextMapper)
                }

                requireView().findViewById<TextView>(R.id.analysis_content).text = question.analysis ?: ""
                if (question.analyze_thumb.isNullOrEmpty()) {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.analysis_iv).visibility = View.VISIBLE
                    GlideUtils.load(question.analyze_thumb,requireView().findViewById<ImageView>(R.id.analysis_iv))
                }
            }
            // Ask-more questions replace the normal layout: the title block and the answer scroll
            // area are hidden, the question's HTML content is shown, and the child questions are
            // listed in askmore_rv. That list has a header view rendering the same content.
            6 -> {
                //问答
                requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
                requireView().findViewById<WebView>(R.id.main_title).visibility =
                    View.VISIBLE
                requireView().findViewById<WebView>(R.id.main_title).loadDataWithBaseURL(
                    null,
                    "${dataBean?.question?.get(questPosition!!)?.content}",
                    "text/html",
                    "utf-8",
                    null
                )
                requireView().findViewById<NestedScrollView>(R.id.scroll).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.askmore_rv).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.askmore_rv).layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.askmore_rv).adapter = askMoreAdapter
                askMoreAdapter?.setList(dataBean?.question?.get(questPosition!!)?.child)
                askMoreAdapter?.addHeaderView(askMoreHeader())
            }
        }
        // The current question is captured here and used by the collect, notes, save-note and
        // report-error actions below.
        var item = dataBean?.question?.get(questPosition!!)
        // is_collect equal to 1 shows the collected colour and icon; any other value, including
        // null, shows the uncollected ones.
        if (item?.is_collect == 1) {
            requireView().findViewById<TextView>(R.id.tv_collect).setTextColor(Color.parseColor("#FB791C"))
            requireView().findViewById<TextView>(R.id.tv_collect).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_collect, 0, 0)
        } else {
            requireView().findViewById<TextView>(R.id.tv_collect).setTextColor(Color.parseColor("#999999"))
            requireView().findViewById<TextView>(R.id.tv_collect).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_uncollect, 0, 0)
        }
        // The collect state, text colour and icon change when the server confirms.
        requireView().findViewById<View>(R.id.tv_collect)
            .setOnSingleClickListener(click = CollectClickAction(Ref.ObjectRef<Question>().apply { element = item }, this))
        //笔记
        requireView().findViewById<View>(R.id.notes).setOnSingleClickListener(click = {
            it.run {
                // Tapping notes flips the add-note area between shown and hidden, changing the
                // icon and text colour to match.
                if(requireView().findViewById<LinearLayout>(R.id.ll_addnotes).visibility==View.GONE){
                    requireView().findViewById<LinearLayout>(R.id.ll_addnotes).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.notes).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_note_open,0,0)
                    requireView().findViewById<TextView>(R.id.notes).setTextColor(Color.parseColor("#FC7415"))
                }else{
                    requireView().findViewById<LinearLayout>(R.id.ll_addnotes).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.notes).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_note_close,0,0)
                    requireView().findViewById<TextView>(R.id.notes).setTextColor(Color.parseColor("#999999"))
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.note).layoutManager=LinearLayoutManager(context)
        // The question's existing notes are listed from item.note; the adapter is handed to
        // NoteAddCallback when a new note is saved.
        var noteAdapter = QuestNoteAdapter()
        requireView().findViewById<RecyclerView>(R.id.note).adapter = noteAdapter
        noteAdapter.setList(item?.note)
        //保存笔记
        requireView().findViewById<View>(R.id.save).setOnSingleClickListener(click = {
            it.run {
                // An empty note is not sent; a toast asks for content instead. Otherwise the note
                // is posted with courseId, which must be set here, and the question_id as text.
                if(requireView().findViewById<EditText>(R.id.et_note).text.isNullOrEmpty()){
                    ToastUtils.showCenter("请输入内容")
                }else{
                    apiService().addQuestNote(courseId!!,"${item?.question_id}",requireView().findViewById<EditText>(R.id.et_note).text.toString())
                        .onCallback(context, success = NoteAddCallback(Ref.ObjectRef<QuestNoteAdapter>().apply { element = noteAdapter }, this@DoHomeWorkFragment))
                }

            }
        })
        //报错
        requireView().findViewById<View>(R.id.posterror).setOnSingleClickListener(click={
            it.run {
                // Opens the error report screen for this question, passing its question_id.
                startActivity(Intent(context,PostErrorctivity::class.java).putExtra("question_id",item?.question_id))
            }
        })
    }

    /**
     * Scrolls the ask-more list so that the child question at position reaches the top. It has an
     * effect only for style 6 questions, whose list has this layout.
     */
    fun askMoreScroll(position: Int) {
        val type = dataBean?.question?.get(questPosition!!)?.question_style == 6
        if (type) {
            val smoothScroller = TopLinearSmoothScroller(context)
            //第一个显示题干
            smoothScroller.targetPosition = position + 1
            requireView().findViewById<RecyclerView>(R.id.askmore_rv).layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Clicks are told apart by comparing the clicked view with the views found by id, so each id
     * here must be one that initView registered with this listener.
     */
    override fun onSingleClick(v: View) {
        if (v == requireView().findViewById<View>(R.id.selec_pic)){
            // Picking a picture is ignored in note mode.
            if(dataBean?.isNote!=true){
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .setPictureUIStyle(PictureSelectorUIStyle.ofSelectTotalStyle())
                    .isUseCustomCamera(false)
                    .isMaxSelectEnabledMask(true)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .isAndroidQTransform(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .minimumCompressSize(100)
                    .isCompress(true)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            // Selection is limited to exactly one image in single mode with
                            // compression on, so result[0] and its compressPath are the file that
                            // gets uploaded; the answer is posted with the picture once it is up.
                            UpLoadPicUtils.uploadPic(context!!,"${result[0]?.compressPath}", AnswerImageUploadCallback(this@DoHomeWorkFragment))
                        }

                        override fun onCancel() {
                        }

                    })
            }
        }else if (v == requireView().findViewById<View>(R.id.tv_analysis)) {
            // The open state is stored on the question object as well as on the panel, so initView
            // shows the panel again the next time it reads showAnalysisLayout. Closing clears it
            // in the same way.
            val question = dataBean?.question?.get(questPosition!!)
            question?.showAnalysisLayout = true
            requireView().findViewById<LinearLayout>(R.id.ll_analysis).visibility = View.VISIBLE
        } else if (v == requireView().findViewById<View>(R.id.close_analysis)) {
            var question = dataBean?.question?.get(questPosition!!)
            question?.showAnalysisLayout = false
            requireView().findViewById<LinearLayout>(R.id.ll_analysis).visibility = View.GONE
        }
        else if(v== requireView().findViewById<View>(R.id.note_delete)){
            // Deleting a note needs confirmation; on success My Notes reloads and the activity closes.
            MaterialDialog.Builder(requireContext())
                .content("是否删除笔记")
                .positiveText("确认")
                .positiveColor(Color.parseColor("#2E58FF"))
                .negativeText("取消").negativeColorRes(R.color.black)
                .onPositive { _, _ ->
                    apiService().deleteMyNote("${dataBean?.question?.get(questPosition!!)?.question_id}")
                        .onCallback(context, success = FinishAfterDeleteHandler(this))
                }
                .show()
        }
        else if(v== requireView().findViewById<View>(R.id.note_posterror)){
            startActivity(Intent(context, PostErrorctivity::class.java).putExtra("question_id",dataBean?.question?.get(questPosition!!)?.question_id))
        }
    }

    /**
     * Builds the ask-more list header, which renders the question's HTML content with no base URL.
     */
    fun askMoreHeader(): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_askmore_header, null)
        view.findViewById<WebView>(R.id.main_title).loadDataWithBaseURL(null,"${dataBean?.question?.get(questPosition!!)?.content}","text/html","utf-8",null)
        return view
    }

    /**
     * Opens both the analysis button and the panel, and switches the ask-more adapter into showing
     * mode. This is the same work the "show_analysis" event does, without changing
     * showAnalysisLayout.
     */
    fun showAnalysis() {
        requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_analysis).visibility = View.VISIBLE
        askMoreAdapter?.setShow(true)
        askMoreAdapter?.notifyDataSetChanged()
    }

    /**
     * Maps an option key "1" to "6" onto the letters A to F, e.g. "3" becomes "C". Any other
     * string, including "null", maps to an empty string.
     */
    fun numberToWord(number: String): String {
        return when (number) {
            "1" -> "A"
            "2" -> "B"
            "3" -> "C"
            "4" -> "D"
            "5" -> "E"
            "6" -> "F"
            else -> ""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stops the audio when the page is no longer visible to the user. The view?. check avoids
        // requireView throwing when the page is hidden before its view exists or after it is gone.
        if (!isVisibleToUser) {
            if (view?.findViewById<AudioPlayer>(R.id.main_player) != null) {
                requireView().findViewById<AudioPlayer>(R.id.main_player).stop()
            }
        }
    }


    /**
     * Playback is also stopped whenever the fragment pauses, using the same guard against a
     * missing view.
     */
    override fun onPause() {
        super.onPause()
        if (view?.findViewById<AudioPlayer>(R.id.main_player) != null) {
            requireView().findViewById<AudioPlayer>(R.id.main_player).stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the view, while the view still exists.
        if (view?.findViewById<AudioPlayer>(R.id.main_player) != null) {
            requireView().findViewById<AudioPlayer>(R.id.main_player).release()
        }
    }

}
