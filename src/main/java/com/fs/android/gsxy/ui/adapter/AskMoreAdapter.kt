/*
 * Binds one Question per list row. It shows the number, stem, optional excerpt image and optional
 * audio, then builds an answer widget chosen by question_style, and wires the collect, note,
 * error-report and note-delete actions. Each answer change is sent at once through
 * apiService().postAnswer; the row's chosen-answer label is set inside the lambda passed to
 * onCallback. The choice_correct_item, choice_correct_thumb and is_collect fields are written back
 * into the Question object, so the next bind of that item shows the latest state. Style 6 nests
 * another AskMoreAdapter for the item's child questions, so convert runs recursively for them.
 */
package com.fs.android.gsxy.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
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
import com.fs.android.gsxy.utils.UpLoadCallBack
import com.fs.android.gsxy.utils.UpLoadPicUtils
import com.fs.android.gsxy.utils.onCallback
import com.fs.android.gsxy.view.AudioPlayer
import com.fs.android.gsxy.view.GlideEngine
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.DateUtils
import com.jallelin.common.ccc.utils.GlideUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorUIStyle
import com.luck.picture.lib.thread.PictureThreadUtils
import com.calderix.dev.ruina.net.apiService
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

/**
 * showAnalysis controls whether the show-analysis button is visible, and showAnalysisLayout
 * controls whether the analysis area starts open. courseId is sent with collect and add-note
 * requests. isNote swaps the answer items for the note area. All four are read only inside
 * convert, so changing them affects a row only when that row is next bound.
 */
class AskMoreAdapter(
    var  showAnalysis:Boolean,//是否显示解析
    var  showAnalysisLayout:Boolean,//是否显示解析布局

    var  courseId:Int,
   var isNote:Boolean
) : BaseQuickAdapter<Question,BaseViewHolder>(R.layout.item_ask_more) {
    /**
     * Only the flag changes here. Rows already on screen keep their button visibility until they
     * are bound again.
     */
    fun setShow(show:Boolean){
        showAnalysis=show
    }
    /**
     * Runs for every bind, including binds of recycled holders. Every view touched here is set on
     * both branches of each condition, or reset first, so nothing from the holder's previous
     * question shows through.
     */
    override fun convert(holder: BaseViewHolder, item: Question) {
        // All answer adapters are built fresh on every bind, and only the one matching
        // question_style is attached to rvItem. As a result, no list or click listener from an
        // earlier question survives on a recycled row.
        val singleChoiceAdapter = SingleChoiceAdapter()
        val multipleChoiceAdapter = MultipleChoiceAdapter()
        val judgmentAdapter = JudgmentAdapter()
        // The nested adapter copies the four flag values as they are at this bind. Later changes
        // to this adapter's flags do not reach it.
        val askMoreAdapter = AskMoreAdapter(showAnalysis,showAnalysisLayout,courseId,isNote)
         // Holds one answer slot per blank for style 4. The FillBlankListener below mutates these
         // slots and posts the whole list.
         val fillBankListOption = arrayListOf<FillBlankOptionBean>() //填空答案
        // Style 3 clears and rebuilds this list on every tap, so it always mirrors the current set
        // of selected options.
        var multipleList = arrayListOf<MultipleOptionBean>()
        // Starts empty on every bind. Only a successful upload during this bind fills it. Style 5
        // text edits send whatever value it holds at that moment.
        var pictureUrl=""
        //试题解析 可以隐藏显示
        if (showAnalysis) holder.getView<TextView>(R.id.btn_analysis).visibility=View.VISIBLE else holder.getView<TextView>(R.id.btn_analysis).visibility=View.GONE

        //解析区域
        if (showAnalysisLayout) holder.getView<LinearLayout>(R.id.linearLayout).visibility=View.VISIBLE else holder.getView<LinearLayout>(R.id.linearLayout).visibility=View.GONE

        // Note mode shows content_view and hides items; otherwise the reverse. Both views are set
        // in each branch because the holder may have been in the other mode before.
        if (isNote){
            //笔记区域可折叠
            holder.getView<LinearLayout>(R.id.content_view).visibility=View.VISIBLE
            holder.getView<LinearLayout>(R.id.items).visibility=View.GONE

        }else{
            holder.getView<LinearLayout>(R.id.content_view).visibility=View.GONE
            holder.getView<LinearLayout>(R.id.items).visibility=View.VISIBLE

        }
        //显示解析
        holder.getView<View>(R.id.btn_analysis).setOnSingleClickListener {
            // Reveals the analysis area only. Nothing in this adapter hides it again except a
            // later bind with showAnalysisLayout false.
            holder.getView<LinearLayout>(R.id.linearLayout).visibility=View.VISIBLE
        }


        // sort is shown as the question's number, and the stem is wrapped in square brackets.
        holder.getView<TextView>(R.id.tv_indexNum).text = item.sort.toString()
        holder.getView<TextView>(R.id.content).text = "[${item.question_title}]"

        //题目标题文本
        holder.getView<TextView>(R.id.title).text = item.title + "(${item.fraction}分)"
        //判断是否存在节选图片
        if (item?.title_thumb.isNullOrEmpty()) {
            // An empty or null title_thumb hides the image. Without this, a recycled row would
            // keep the previous question's picture.
            holder.getView<ImageView>(R.id.image).visibility=View.GONE
        } else {
            holder.getView<ImageView>(R.id.image).visibility=View.VISIBLE
            // Loads title_thumb into the excerpt image.
            GlideUtils.load(item.title_thumb, holder.getView(R.id.image))
        }
        //音频
        val audioPlayer = holder.getView<AudioPlayer>(R.id.audioPlayer)
        if (item?.audio_url.isNullOrEmpty()) {
            // The player is hidden when there is no audio_url. Otherwise it is set up with the
            // hosting activity.
            audioPlayer.visibility=View.GONE
        } else {
            audioPlayer.visibility=View.VISIBLE
            // The adapter's context must be a BaseActivity here; otherwise this cast throws.
            audioPlayer.setUp(context as BaseActivity, item.audio_url)
        }

        //布局
        var rvItem=holder.getView<RecyclerView>(R.id.rvItem)
        // A recycled row may have shown a typed answer: its watcher goes first, and the option list
        // and the typed-answer area start as every style but 5 needs them.
        (holder.getView<EditText>(R.id.edtAnswer).getTag(R.id.edtAnswer) as TextWatcher?)?.let { holder.getView<EditText>(R.id.edtAnswer).removeTextChangedListener(it) }
        rvItem.visibility=View.VISIBLE
        holder.getView<LinearLayout>(R.id.editTextAnswer).visibility=View.GONE
        // Each style sets its own adapter, answer labels and analysis image. Style 5 then reverses
        // the defaults set just above.
        when (item.question_style) {
            // Single choice.
            1 -> {
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter = singleChoiceAdapter
                //判断用户是否选了答案
                if (!item.choice_correct_item.isNullOrEmpty()){
                    val choiceAnswer = JSON.parseArray(item.choice_correct_item,  SingleAnswerOption::class.java)
                    // Each chosen option is compared with every item's option text, so the match
                    // is marked and every other item is cleared. For example, a chosen "B" over A,
                    // B, C and D marks only B.
                    choiceAnswer.forEach {chosenOption ->
                        item.item?.forEach { itemBeanSingle->
                           itemBeanSingle.is_select = itemBeanSingle.option.equals(chosenOption.option)
                        }
                    }
                    // Chosen options are joined with commas for the chosen-answer label.
                    holder.setText(R.id.choiceAnswer,"${choiceAnswer.joinToString(",") { it.option.toString() }}")

                }else{
                    holder.setText(R.id.choiceAnswer,"暂无答案")
                }
                // correct_item is parsed in the same array form. The safe call keeps the label
                // call going if parsing yields null.
                var correctAnswer=JSON.parseArray(item.correct_item, SingleAnswerOption::class.java)
                //设置正确答案
                holder.setText(R.id.correctAnswer, correctAnswer?.joinToString(",") { it.option.toString() })
                //设置解析
                holder.setText(R.id.analysis, item.analysis)
                //判断是否有解析图
                if (item?.analyze_thumb.isNullOrEmpty()) {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.GONE
                } else {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.VISIBLE
                    GlideUtils.load(item.analyze_thumb, holder.getView(R.id.parse_post))
                }
                // The list shown is item.item, whose is_select flags were set just above.
                singleChoiceAdapter.setList(item.item)
                // A tap marks only the tapped row, redraws, and posts that one option. The
                // chosen-answer label changes only inside the onCallback lambda.
                singleChoiceAdapter.setOnItemClickListener { adapter, view, position ->
                    singleChoiceAdapter.data.forEachIndexed { index, itemBeanSingle ->
                        itemBeanSingle.is_select = index == position
                    }
                    // A full redraw is needed because the previously selected row must lose its
                    // mark as well.
                    adapter.notifyDataSetChanged()

                    // The body is a one-element array of SingleAnswerOption, the same shape parsed
                    // from choice_correct_item at bind time.
                    apiService().postAnswer(item.id,item.make_id, JSON.toJSONString(arrayListOf(SingleAnswerOption(singleChoiceAdapter.data.get(position).option)))).onCallback(
                        context
                    ) {
                        holder.setText(R.id.choiceAnswer, singleChoiceAdapter.data.get(position).option)

                    }
                }
            }
            // Judgment question. Here choice_correct_item and correct_item are single JSON
            // objects, not arrays.
            2 -> {
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter = judgmentAdapter
                //判断用户是否选了答案
                if (!item.choice_correct_item.isNullOrEmpty()){
                    // The saved key is compared as a string with each judgment option's key, so
                    // exactly the matching option is marked.
                    val choiceAnswer = JSON.parseObject(item.choice_correct_item,  JudgmentOptionBean::class.java)
                    item.judgment?.forEach { choiceJudgmentBean->
                        choiceJudgmentBean.is_select = choiceJudgmentBean.key.toString().equals(choiceAnswer.key)
                    }
                    // numberToWord turns the key into a letter; for example, key "2" shows "B".
                    holder.setText(R.id.choiceAnswer, numberToWord(choiceAnswer.key.toString()))

                }else{
                    holder.setText(R.id.choiceAnswer,"暂无答案")
                }
                // The parsed result is used without a null check, so judgment questions need a
                // JSON object in correct_item.
                var correctAnswer=JSON.parseObject(item.correct_item, JudgmentOptionBean::class.java)

                //设置正确答案
                holder.setText(R.id.correctAnswer, numberToWord(correctAnswer.key.toString()))
                //设置解析
                holder.setText(R.id.analysis, item.analysis)
                //判断是否有解析图
                if (item?.analyze_thumb.isNullOrEmpty()) {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.GONE
                } else {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.VISIBLE
                    GlideUtils.load(item.analyze_thumb, holder.getView(R.id.parse_post))
                }

                // Shows the judgment options with their is_select flags already set from the saved
                // answer.
                judgmentAdapter.setList(item.judgment)
                // Same single-select handling as style 1, but only the tapped row stays marked.
                judgmentAdapter.setOnItemClickListener { adapter, view, position ->
                    //单选
                    judgmentAdapter.data.forEachIndexed { index, itemBeanSingle ->
                        itemBeanSingle.is_select = index == position
                    }
                    adapter.notifyDataSetChanged()

                    // Posts a single JudgmentOptionBean object, not an array, to match the object
                    // form parsed at bind time.
                    apiService().postAnswer(item.id,item.make_id, JSON.toJSONString(JudgmentOptionBean(
                        judgmentAdapter.data.get(position).key.toString()))).onCallback(
                        context
                    ) {
                        // The label shows the letter for the posted key, set inside the onCallback
                        // lambda.
                        holder.setText(R.id.choiceAnswer, numberToWord(judgmentAdapter.data.get(position).key.toString()))

                    }
                }

            }
            // Multiple choice.
            3 -> {
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter=multipleChoiceAdapter
                //判断用户是否选了答案
                if (!item.choice_correct_item.isNullOrEmpty()){
                    // Saved answers are a JSON array of MultipleOptionBean.
                    var choiceAnswer = JSON.parseArray(item.choice_correct_item,  MultipleOptionBean::class.java)
                    item.item?.forEach { multipleChoice ->
                        choiceAnswer?.forEach {
                            // An option is marked when its text equals any saved option's text.
                            // For example, saved A and C marks A and C. This loop only sets flags
                            // to true.
                            if (multipleChoice.option == it.option){
                              multipleChoice.is_select = true
                            }

                        }
                    }

                    // The label lists the saved options, comma-separated.
                    holder.setText(R.id.choiceAnswer,choiceAnswer.joinToString(",") { it.option.toString() })

                } else{
                    holder.setText(R.id.choiceAnswer,"暂无答案")

                }
                // The correct answers use the same array form and are joined the same way.
                var correctAnswer=JSON.parseArray(item.correct_item,  MultipleOptionBean::class.java)

                //设置正确答案
                holder.setText(R.id.correctAnswer, correctAnswer?.joinToString(",") { it.option.toString() })
                //设置解析
                holder.setText(R.id.analysis, item.analysis)
                //判断是否有解析图
                if (item?.analyze_thumb.isNullOrEmpty()) {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.GONE
                } else {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.VISIBLE
                    GlideUtils.load(item.analyze_thumb, holder.getView(R.id.parse_post))
                }
                multipleChoiceAdapter.setList(item.item)
                // A tap flips only the tapped option, then rebuilds the whole selected set and
                // posts it. For example, with A selected, tapping C posts A,C; tapping A again
                // posts only C. Clearing every option posts an empty array.
                multipleChoiceAdapter.setOnItemClickListener { adapter, view, position ->
                    multipleList?.clear()
                    //多选
                    multipleChoiceAdapter.data.get(position).is_select = !multipleChoiceAdapter.data.get(position).is_select
                    // Redraws the options so the flipped mark shows before the request is sent.
                    adapter.notifyDataSetChanged()
                    multipleChoiceAdapter.data.forEach { itemBeanMultiple ->  //多选
                        if (itemBeanMultiple?.is_select?:false){
                            // Only key and option are copied into the posted beans, not the
                            // selection flag.
                            multipleList?.add(MultipleOptionBean(itemBeanMultiple.key,itemBeanMultiple.option))
                        }
                    }
                    // The full current selection is posted every time, not the change alone.
                    apiService().postAnswer(item.id,item.make_id, JSON.toJSONString(multipleList)).onCallback(
                        context
                    ) {
                        holder.setText(R.id.choiceAnswer, multipleList?.joinToString(",") { it.option.toString() })

                    }
                }
            }
            // Fill in the blank. fill_in_the_blank gives one entry per blank, and
            // choice_correct_item gives the saved values in the same order.
            4 -> {
                var choiceAnswer = JSON.parseArray(item.choice_correct_item,  FillBlankBean::class.java)
                var fill_in_the_blank = JSON.parseArray(item.fill_in_the_blank,  FillBlankBean::class.java)
                //按空位数量先动态增加填空答案
                for (i in fill_in_the_blank.indices) {
                    if (choiceAnswer.isNullOrEmpty()){
                        fillBankListOption.add(FillBlankOptionBean())
                    }else{
                        fillBankListOption.add(FillBlankOptionBean(choiceAnswer.get(i).value))
                    }
                }
                //判断用户是否选了答案
                if (choiceAnswer.isNullOrEmpty()){
                    // The label shows the placeholder when nothing is saved, else the saved values
                    // joined by commas.
                    holder.setText(R.id.choiceAnswer,"暂无答案")
                }else{
                    holder.setText(R.id.choiceAnswer,"${choiceAnswer?.joinToString(",") { it.value.toString() }}")

                }

                // The listener stores the edited text in the slot at the reported position, then
                // posts all slots. Blanks that were not edited are therefore sent with their
                // current values too.
                val fillBlankAdapter = FillBlankAdapter(item.id,item.make_id,fillBankListOption,true,object : FillBlankListener {
                    override fun onTextWatch(position: Int,s: Editable?) {
                        fillBankListOption[position].value=s.toString()
                        apiService().postAnswer(item.id,item.make_id, JSON.toJSONString(fillBankListOption)).onCallback(
                            context
                        ) {
                            // The label is rebuilt from every slot inside the onCallback lambda.
                            holder. setText(R.id.choiceAnswer,"${fillBankListOption.joinToString(",") {it.value.toString()}}")

                        }
                    }
                })
                // The fill-blank adapter becomes the row's list.
                rvItem.layoutManager = LinearLayoutManager(context)
                rvItem.adapter=fillBlankAdapter
                // A second parse of the blanks supplies the rows the adapter actually displays.
                // The slots above only hold the values to post.
                val fillBankList = JSON.parseArray(item.fill_in_the_blank,  FillBlankBean::class.java) //填空文
                //用户已经选择了 设置已选得值
                if (!item.choice_correct_item.isNullOrEmpty()){
                    // This re-reads the saved values as FillBlankOptionBean, shadowing the earlier
                    // FillBlankBean list.
                    var choiceAnswer = JSON.parseArray(item.choice_correct_item,  FillBlankOptionBean::class.java)

                    for (i in choiceAnswer.indices){
                        // Saved value i goes into blank i, so each blank shows its earlier answer
                        // when first drawn.
                        fillBankList[i].filled = choiceAnswer[i].value
                    }

                }
                //正确答案
                var correctAnswer=JSON.parseArray(item.correct_item,  FillBlankOptionBean::class.java)
                //设置正确答案
                holder.setText(R.id.correctAnswer, correctAnswer?.joinToString(",") { it.value.toString() })
                //设置解析
                holder.setText(R.id.analysis, item.analysis)
                //判断是否有解析图
                if (item?.analyze_thumb.isNullOrEmpty()) {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.GONE
                } else {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.VISIBLE
                    GlideUtils.load(item.analyze_thumb, holder.getView(R.id.parse_post))
                }

                // Set after the filled values are in place, so the first draw already shows the
                // saved text.
                fillBlankAdapter.setList(fillBankList)

            }
            // Open answer with text and an optional picture. Here choice_correct_item is plain
            // text, not JSON.
            5 -> {
                //正确答案
                var correctAnswer=JSON.parseArray(item.correct_item,  FillBlankOptionBean::class.java)
                //设置正确答案
                if (correctAnswer.isNullOrEmpty()){
                    // When correct_item parses to null or empty, a fixed placeholder is shown
                    // instead of the correct answer.
                    holder.setText(R.id.correctAnswer,"略")
                }else{
                    holder.setText(R.id.correctAnswer, correctAnswer.joinToString(",") { it.value.toString() })
                }
                //设置解析
                holder.setText(R.id.analysis, item.analysis)
                //判断是否有解析图
                if (item?.analyze_thumb.isNullOrEmpty()) {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.GONE
                } else {
                    holder.getView<ImageView>(R.id.parse_post).visibility=View.VISIBLE
                    GlideUtils.load(item.analyze_thumb, holder.getView(R.id.parse_post))
                }
                //显示选择图片
                holder.getView<LinearLayout>(R.id.editTextAnswer).visibility=View.VISIBLE
                // The option list is hidden because this style answers in the text field.
                rvItem.visibility=View.GONE
                //用户已经选了
                if (!item.choice_correct_item.isNullOrEmpty()){
                    holder.getView<EditText>(R.id.edtAnswer).setText(item.choice_correct_item)
                    holder. setText(R.id.choiceAnswer,item.choice_correct_item)
                }else{
                    // Cleared explicitly because a recycled EditText may still hold another
                    // question's text.
                    holder.getView<EditText>(R.id.edtAnswer).setText("")
                    holder. setText(R.id.choiceAnswer,"暂无答案")
                }
                if (!item.choice_correct_thumb.isNullOrEmpty()){
                    // Shows the saved answer picture; otherwise, the fixed empty-picture drawable
                    // replaces whatever the recycled view showed.
                    GlideUtils.load(item.choice_correct_thumb,holder.getView<ImageView>(R.id.ivPost))
                }else{
                    holder.setImageResource(R.id.ivPost, R.drawable.empty_picture)
                }

                // The watcher is stored as a tag under the edtAnswer id so the next bind can
                // remove it first. Without that, edits in a recycled field would also post answers
                // for earlier questions.
                holder.getView<EditText>(R.id.edtAnswer).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        // The label mirrors the text right away, before any response.
                        holder. setText(R.id.choiceAnswer,s.toString())
                        // The question keeps what was typed, for the next bind.
                        item.choice_correct_item = s.toString()
                        // Posts the text together with pictureUrl as it stands in this bind.
                        apiService().postAnswer(item.id,item.make_id, s.toString(),pictureUrl).onCallback(
                            context
                        ) {
                        }
                    }
                }.also { holder.getView<EditText>(R.id.edtAnswer).setTag(R.id.edtAnswer, it) })
                // Opens a picker for exactly one compressed image, with camera entry allowed, and
                // returns directly once the image is selected.
                holder.getView<View>(R.id.ivPost).setOnSingleClickListener {
                    PictureSelector.create(context as Activity?)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .setPictureUIStyle(PictureSelectorUIStyle.ofSelectTotalStyle())
                        .isUseCustomCamera(false) //是否使用自定义相机
                        .isMaxSelectEnabledMask(true)
                        .maxSelectNum(1).minSelectNum(1)
                        .imageSpanCount(4) // 每行显示个数 int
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
                            override fun onResult(result: List<LocalMedia>) {
                                // Only the first result's compressed path is uploaded;
                                // maxSelectNum(1) keeps the result to one image.
                                UpLoadPicUtils.uploadPic(context, result.get(0)?.compressPath.toString(), object :
                                    UpLoadCallBack {
                                    override fun onSuccess(imgUrl: String?) {
                                        pictureUrl=imgUrl.toString()
                                        // Storing the URL on the item lets a later bind show it
                                        // through choice_correct_thumb.
                                        item.choice_correct_thumb=pictureUrl
                                        // View work runs on the UI thread whatever thread
                                        // onSuccess arrives on. After showing the image, it posts
                                        // the field's current text together with the new URL.
                                        PictureThreadUtils.runOnUiThread {
                                            Glide.with(context).load(imgUrl).into( holder.getView<ImageView>(R.id.ivPost))

                                            //上传图片后提交答案
                                            apiService().postAnswer(item.id,item.make_id, holder.getView<EditText>(R.id.edtAnswer).text.toString(),pictureUrl).onCallback(
                                                context
                                            ) {

                                            }

                                        }
                                    }

                                    // A failed upload only shows a toast; pictureUrl and the item
                                    // stay unchanged.
                                    override fun onFail() {
                                        ToastUtils.showCenter("图片加载失败请重试")
                                    }
                                })

                            }

                            // Cancelling the picker changes nothing.
                            override fun onCancel() {

                            }
                        })
                }

            }
            // Child questions are bound by a nested AskMoreAdapter that carries the same flags. A
            // child of style 6 nests again in the same way.
            6 -> {
                rvItem.layoutManager=LinearLayoutManager(context)
                rvItem.adapter=askMoreAdapter

                askMoreAdapter.setList(item.child)
            }
        }

        //收藏
        val tvCollect=holder.getView<TextView>(R.id.text_collect)
        // Only is_collect equal to 1 counts as collected; any other value is drawn as not
        // collected.
        if (item.is_collect==1) {
            tvCollect.setTextColor(Color.parseColor("#FB791C"))
            tvCollect?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_collect, 0, 0)
        }else{
            tvCollect.setTextColor(Color.parseColor("#999999"))
            tvCollect?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_uncollect, 0, 0)

        }
        // The request is chosen by is_collect at tap time. The item flag and the icon change only
        // inside the onCallback lambda.
        tvCollect.setOnSingleClickListener {
            if (item.is_collect==1){
                // Cancelling sends question_id only, while collecting also sends courseId.
                apiService().collectCancel(item.question_id.toString()).onCallback(context){
                    tvCollect.setTextColor(Color.parseColor("#999999"))
                    tvCollect?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_uncollect, 0, 0)
                    item.is_collect = 0
                }
            }else{
                apiService().collectPost(courseId,item.question_id.toString()).onCallback(context){
                    tvCollect.setTextColor(Color.parseColor("#FB791C"))
                    tvCollect?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_collect, 0, 0)
                    item.is_collect = 1
                }
            }
        }
        //笔记伸缩

        val tvNotes = holder.getView<TextView>(R.id.text_notes)
        // Toggles content_notes by its current visibility and swaps the icon and text color to
        // match. This open state is not stored on the item.
        tvNotes.setOnSingleClickListener {
            if (holder.getView<LinearLayout>(R.id.content_notes).visibility==View.GONE){
                holder.getView<LinearLayout>(R.id.content_notes).visibility=View.VISIBLE
                tvNotes.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_note_open, 0, 0)
                holder.setTextColor(R.id.text_notes,Color.parseColor("#FC7415"))
            }else{
                holder.getView<LinearLayout>(R.id.content_notes).visibility=View.GONE
                tvNotes.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_note_close, 0, 0)
                holder.setTextColor(R.id.text_notes,Color.parseColor("#999999"))
            }
        }

        //笔记点击，显示编辑创建的笔记
        var  recyclerView = holder.getView<RecyclerView>(R.id.recycler_questNote)
        recyclerView.layoutManager=LinearLayoutManager(context)
        // A new note adapter on every bind shows item.note for this question.
        val questNoteAdapter = QuestNoteAdapter()
        recyclerView.adapter=questNoteAdapter
        questNoteAdapter.setList(item.note)
        // Posts the field text as a new note for this course and question.
        holder.getView<View>(R.id.btn_sumNote).setOnSingleClickListener {
            //添加笔记
            apiService().addQuestNote(courseId,item.question_id.toString(),holder.getView<EditText>(R.id.edtQuestNote).text.toString()).onCallback(context){
                // The new note is built locally from the field text and DateUtils.getNowString(),
                // then inserted at the top, without reloading the list.
                questNoteAdapter.addData(0,QuestNoteBean(holder.getView<EditText>(R.id.edtQuestNote).text.toString()
                    ,null,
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
                // The field is cleared only after the note has been added.
                holder.getView<EditText>(R.id.edtQuestNote).text.clear()
            }
        }

        //点击试题，跳转至错题报告
        holder.getView<View>(R.id.parse_view).setOnSingleClickListener {
            // Opens PostErrorctivity with question_id under the "question_id" extra.
            context.startActivity(Intent(context, PostErrorctivity::class.java).putExtra("question_id",item.question_id))

        }

        //删除笔记
        holder.getView<View>(R.id.btn_note_delete).setOnSingleClickListener {
            // Confirming deletes the note by question_id. After that, it posts 1 on the
            // "DeleteNotes" LiveEventBus channel and finishes the hosting activity, so context
            // must be an Activity.
            var dialog=
                MaterialDialog.Builder(context)
                .content("是否删除笔记")
                .positiveText("确认").positiveColor(Color.parseColor("#2E58FF"))
                .negativeText("取消").negativeColorRes(R.color.black)
            // 设置确认按钮的点击事件
            dialog.onPositive { dialog, which -> //删除笔记
                apiService().deleteMyNote(item.question_id.toString()).onCallback(context) {
                    LiveEventBus.get<Any>("DeleteNotes").post(1)
                    (context as Activity).finish()
                }
            }.show()


        }
        //编辑进入试题
        holder.getView<View>(R.id.btn_note_edit).setOnSingleClickListener {
            // Note editing opens the same PostErrorctivity screen, with the same extra as the
            // error-report action.
            context.startActivity(Intent(context, PostErrorctivity::class.java).putExtra("question_id",item.question_id))

        }


    }
    /**
     * Maps the strings "1" to "6" to the letters A to F. Any other input, such as "0", "7" or
     * "null", gives an empty string.
     */
    fun numberToWord(number: String): String {
        return when (number) {
            "1"->"A"
            "2"->"B"
            "3"->"C"
            "4"->"D"
            "5"->"E"
            "6"->"F"
            else -> ""
        }
    }

}
