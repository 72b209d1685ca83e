/*
 * Shows the answer sheet for one question session. initView reads the session settings from intent
 * extras and installs an AnswerSheetAdapter. initData then picks a fetch method by type, and each
 * fetch stores its response in dataBean and makeId and fills the list. makeId is the state every
 * step shares: later fetches send it back, submitAnswer posts it, and the analysis button returns
 * it. Submitting either opens another screen (types 4 to 6) or posts the answers and switches to
 * the post-submit buttons, with a score dialog for types 0, 2 and 8.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.SectionPracticeBean
import com.fs.android.gsxy.ui.adapter.AnswerSheetAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.calderix.dev.ruina.net.apiService
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class AnswerSheetActivity : BaseActivity(), OnSingleClickListener {

    var courseId: Int? = null
    var sectionId: Int? = null
    /**
     * -1 means no session id yet. Every fetch sends an empty string instead of the number while it
     * holds this value.
     */
    var makeId: Int? = -1
    var testId: Int? = null
    var type = 0//0章节练习，1智能出题 2模考考试 3模考练习 4错题集 5我的收藏 6我的笔记 7随机出题 8国开章节练习
    var questionStyle: Int = 0//智能出题
    var questTile: String = ""//智能出题
    var total: Int = 0//智能出题
    var start: Int = 0//智能出题
    /**
     * Last fetched response. After a submit it is reused to redraw the question list in mode 1,
     * because the submit response does not carry the list.
     */
    var dataBean: SectionPracticeBean? = null
    /**
     * When true, the adapter is built in mode 1 whatever the type, and the post-submit button set
     * is shown from the start.
     */
    var isAnalysis = false
    private var answerAdapter: AnswerSheetAdapter? = null

    /**
     * Only passes the call to the base class. Button clicks are handled in onSingleClick.
     */
    override fun onLastClick(v: View) {
        super.onLastClick(v)


    }

    private fun initTitle() {
        setToolbar(findViewById(R.id.toolbar), R.color.white)
        setTitle(findViewById(R.id.toolbar_title), "答题卡")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.apply {
            // Adds top margin so the toolbar sits below the status bar instead of under it.
            titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_answersheet
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        // Missing extras fall back to 0, except make_id, which falls back to the -1 sentinel that
        // the fetch methods check.
        courseId = intent.getIntExtra("course_id", 0)
        sectionId = intent.getIntExtra("section_id", 0)
        makeId = intent.getIntExtra("make_id", -1)
        testId = intent.getIntExtra("test_id", 0)
        type = intent.getIntExtra("type", 0)
        questionStyle = intent.getIntExtra("question_style", 0)
        total = intent.getIntExtra("total", 0)
        start = intent.getIntExtra("start", 0)
        // The string template turns a missing extra into the text "null", so questTile is never
        // null.
        questTile = "${intent.getStringExtra("quest_tile")}"
        isAnalysis = intent.getBooleanExtra("is_analysis", false)
        if (isAnalysis) {
            // Mode 1 is the same mode the list switches to after a successful submit for types 0,
            // 2 and 8.
            answerAdapter = AnswerSheetAdapter(1)
        } else {
            answerAdapter = AnswerSheetAdapter(type)
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv).adapter = answerAdapter

        // All four buttons report to onSingleClick, which tells them apart by comparing view
        // instances.
        findViewById<SuperButton>(R.id.go_on).setOnSingleClickListener(this)
        findViewById<SuperButton>(R.id.submit).setOnSingleClickListener(this)
        findViewById<SuperButton>(R.id.do_again).setOnSingleClickListener(this)
        findViewById<SuperButton>(R.id.analysis).setOnSingleClickListener(this)
    }

    override fun initData() {
        // Each type picks a fetch and which tip panel to show: tip for 0, 2 and 8, and tip2 for 1,
        // 3, 4 and 7. Types 5 and 6 fetch nothing, so their list stays empty and only the submit
        // label changes. Any other type changes nothing here.
        when (type) {
            0 -> {
                getData()
                findViewById<LinearLayout>(R.id.tip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tip2).visibility = View.GONE
            }
            1 -> {
                getSmartData()
                findViewById<LinearLayout>(R.id.tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tip2).visibility = View.VISIBLE
            }
            2 -> {
                getTestExam()
                findViewById<LinearLayout>(R.id.tip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tip2).visibility = View.GONE
            }
            3 -> {
                getTestPractice()
                findViewById<LinearLayout>(R.id.tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tip2).visibility = View.VISIBLE
            }
            4 -> {
                getErrorList()
                findViewById<LinearLayout>(R.id.tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tip2).visibility = View.VISIBLE
                findViewById<SuperButton>(R.id.submit).text = "退出"
            }
            5 -> {
                findViewById<SuperButton>(R.id.submit).text = "退出"
            }
            6 -> {
                findViewById<SuperButton>(R.id.submit).text = "退出"
            }
            7 -> {
                getRandomQuest()
                findViewById<LinearLayout>(R.id.tip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tip2).visibility = View.VISIBLE
            }
            8 -> {
                getCountryData()
                findViewById<LinearLayout>(R.id.tip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tip2).visibility = View.GONE
            }

        }
        // Runs after the type branch so it overrides that branch's tip choice. The fetches are
        // asynchronous and do not touch these views.
        if (isAnalysis) {
            findViewById<LinearLayout>(R.id.tip).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tip2).visibility = View.VISIBLE
            findViewById<SuperButton>(R.id.submit).visibility = View.GONE
            findViewById<SuperButton>(R.id.go_on).visibility = View.GONE
            findViewById<SuperButton>(R.id.do_again).visibility = View.VISIBLE
            findViewById<SuperButton>(R.id.analysis).visibility = View.VISIBLE
        }
    }

    /**
     * Sends makeId only when it is set: a make_id extra of 12 is sent as "12", and a missing one
     * as "". On success the server's info id replaces makeId, so a later submit or refetch uses
     * that id.
     */
    private fun getData() {
        apiService().getSectionPractice(
            courseId.toString(),
            sectionId.toString(),
            if (makeId != -1) makeId.toString() else ""
        ).onCallback(this, success = { result ->
            dataBean = result.result
            makeId = result.result?.info?.id
            answerAdapter?.setList(result.result?.questionTitleList)
        })
    }

    private fun getCountryData() {
        // Same flow as getData, with the same course, section and makeId rules, against a
        // different endpoint.
        apiService().getCountrySectionPractice(
            courseId.toString(),
            sectionId.toString(),
            if (makeId != -1) {
                makeId.toString()
            } else ""
        ).onCallback(this, success = { result ->
            dataBean = result.result
            makeId = result.result?.info?.id
            answerAdapter?.setList(result.result?.questionTitleList)
        })
    }

    private fun getSmartData() {
        // Unlike the other fetches it passes courseId and the counts as numbers. courseId cannot
        // be null here because getIntExtra always returns an Int.
        apiService().getQuestIntel(
            courseId ?: 0, questionStyle,
            total, start, questTile,
            if (makeId != -1) {
                makeId.toString()
            } else ""
        ).onCallback(this, success = { result ->
            dataBean = result.result
            makeId = result.result?.info?.id
            answerAdapter?.setList(result.result?.questionTitleList)
        })
    }

    private fun getTestExam() {
        // Keyed by testId alone rather than course and section. The makeId handling matches the
        // other fetches.
        apiService().getTestExam(
            testId.toString(),
            if (makeId != -1) {
                makeId.toString()
            } else ""
        ).onCallback(this, success = { result ->
            dataBean = result.result
            makeId = result.result?.info?.id
            answerAdapter?.setList(result.result?.questionTitleList)
        })
    }

    private fun getTestPractice() {
        // Same parameters as getTestExam, sent to the practice endpoint.
        apiService().getTestPractice(
            testId.toString(),
            if (makeId != -1) {
                makeId.toString()
            } else ""
        ).onCallback(this, success = { result ->
            dataBean = result.result
            makeId = result.result?.info?.id
            answerAdapter?.setList(result.result?.questionTitleList)
        })
    }

    private fun getErrorList() {
        // Filters by course and the stringified questionStyle, plus the usual makeId rule.
        apiService().getErrorList(
            courseId.toString(), questionStyle.toString(),
            if (makeId != -1) {
                makeId.toString()
            } else ""
        ).onCallback(this, success = { result ->
            dataBean = result.result
            makeId = result.result?.info?.id
            answerAdapter?.setList(result.result?.questionTitleList)
        })
    }

    private fun getRandomQuest() {
        // questTile is sent as is, which may be the text "null" when the extra was missing.
        apiService().getRandomQuest(
            courseId.toString(), questTile,
            if (makeId != -1) {
                makeId.toString()
            } else ""
        ).onCallback(this, success = { result ->
            dataBean = result.result
            makeId = result.result?.info?.id
            answerAdapter?.setList(result.result?.questionTitleList)
        })
    }

    override fun onSingleClick(v: View) {
        // findViewById returns the same instance each time, so comparing with == matches the
        // clicked button.
        when (v) {
            findViewById<SuperButton>(R.id.go_on) -> {
                finish()
            }
            findViewById<SuperButton>(R.id.submit) -> {
                // Types 4, 5 and 6 open their list screen instead of submitting. This activity is
                // not finished, so it stays on the back stack.
                if (type == 4) {
                    startActivity(
                        Intent(
                            this@AnswerSheetActivity, WrongQuestionActivity::class.java
                        )
                    )
                    return
                }
                if (type == 5) {
                    startActivity(
                        Intent(
                            this@AnswerSheetActivity, MyCollectionActivity::class.java
                        )
                    )
                    return
                }
                if (type == 6) {
                    startActivity(Intent(this@AnswerSheetActivity, MyNotesActivity::class.java))
                    return
                }
                // Posts whatever makeId the last fetch stored. Every type that reaches this call
                // switches to the post-submit buttons on success.
                apiService().submitAnswer(makeId).onCallback(
                    this,
                    success = { result ->
                        findViewById<SuperButton>(R.id.submit).visibility = View.GONE
                        findViewById<SuperButton>(R.id.go_on).visibility = View.GONE
                        findViewById<SuperButton>(R.id.do_again).visibility = View.VISIBLE
                        findViewById<SuperButton>(R.id.analysis).visibility = View.VISIBLE
                        if (type == 0 || type == 8 || type == 2) {
                            // A new adapter is built rather than changing the mode of the old one,
                            // and it is fed from the dataBean cached at fetch time.
                            answerAdapter = AnswerSheetAdapter(1)
                            answerAdapter?.setList(dataBean?.questionTitleList)
                            findViewById<RecyclerView>(R.id.rv).adapter = answerAdapter
                            findViewById<LinearLayout>(R.id.tip).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.tip2).visibility = View.VISIBLE
                            // make_status becomes the dialog title. A missing value shows as the
                            // text "null".
                            val view: View =
                                dialogView(
                                    result.result?.info?.score,
                                    result.result?.info?.com_score,
                                    result.result?.make_status.toString()
                                )
                            DialogPlus.newDialog(this)
                                .setContentHolder(ViewHolder(view))
                                .setContentBackgroundResource(R.color.color_transparent)
                                .setOnClickListener { dialog, view ->
                                    when (view.id) {
                                        R.id.close -> {
                                            dialog.dismiss()
                                        }
                                    }
                                }
                                .setGravity(Gravity.CENTER)
                                .create()
                                .show()
                        }
                    }
                )
            }
            findViewById<SuperButton>(R.id.do_again) -> {
                // Result 400 carries no data. The caller decides what redoing means.
                setResult(400)
                finish()
            }
            findViewById<SuperButton>(R.id.analysis) -> {
                var i = Intent()
                // The caller gets the current session id with result 300.
                i.putExtra("make_id", makeId)
                setResult(300, i)
                finish()

            }
        }
    }

    /**
     * Builds the score dialog content. The pass icon shows only when score is strictly greater
     * than com_score, and a missing com_score counts as 0.0. For example, 60.0 against 60.0 shows
     * the fail icon, and 0.5 against null shows the pass icon. score must not be null, because the
     * !! throws.
     */
    private fun dialogView(
        score: Double?,
        com_score: Double?,
        title: String
    ): View {
        // Inflated without a parent because DialogPlus hosts the view.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_no_pass, null)
        val tv_score = view.findViewById<TextView>(R.id.tv_score)
        var tv_title = view.findViewById<TextView>(R.id.title)
        var iv_icon = view.findViewById<ImageView>(R.id.icon)
        // Shown in Double form, so a score of 85 reads as 85.0.
        tv_score.text = score.toString()

        tv_title.text = title
        if (score!! > com_score ?: 0.0) {
            iv_icon.setImageResource(R.mipmap.icon_score_pass)
        } else {
            iv_icon.setImageResource(R.mipmap.icon_score_nopass)
        }
        return view
    }

}
