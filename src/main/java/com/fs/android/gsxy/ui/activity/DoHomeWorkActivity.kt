/*
 * Runs a question session: it reads the set's kind, ids and flags from the launching Intent,
 * fetches that set from the API, and shows one DoHomeWorkFragment per question in a ViewPager.
 * initData relies on the fields that initView copies from the Intent. Each fetcher refills
 * dataBean, titles and list, and the page listeners read them later. The answer sheet
 * (AnswerSheetActivity, request code 100) returns a code. That code makes the activity jump to a
 * question, or empty the pages and fetch again in answer or analysis mode.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.SectionPracticeBean
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.course.DoHomeWorkFragment
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_dopractice.*

class DoHomeWorkActivity : BaseActivity(), OnSingleClickListener {

    var title: String? = null
    // Read with a default of 0, so after initView this and sectionId are never null; 0 stands for
    // an absent extra.
    var courseId: Int? = null
    var sectionId: Int? = null
    // One empty title per page. It grows and is cleared in step with list, so the two lists given
    // to LoginPageAdapter always have the same length.
    var titles: MutableList<String> = arrayListOf()
    // One DoHomeWorkFragment per question, in question order, so a page index is also a question
    // index.
    private val list: ArrayList<Fragment> by lazy {
        ArrayList()
    }
    // The current question set. Every fragment in list gets this same instance, and the page
    // listeners read its question count at each page change, so a refetch changes their last-page
    // test.
    var dataBean: SectionPracticeBean? = null
    // initData and onActivityResult also send 6 to the note list and 7 to random papers; any other
    // value fetches nothing.
    var type = 0 //0：常规  1：智能组卷  2：考试  3：测验 4：错题列表5：收藏列表
    // questionStyle, total, start and questTile feed the smart-paper request and the answer sheet
    // extras; questionStyle also goes to the error, favorite and note lists.
    var questionStyle = 0
    var total = 0
    var start = 0
    var questTile = ""
    var testId = 0
    // Id of the current attempt, with -1 for none. It reaches the server and the answer sheet only
    // while isContinue is true, and getRandomQuest, getRandomAnalysis and the 300 result overwrite
    // it.
    var makeId = -1
    // While false, getData sends null and the other fetchers send an empty string instead of
    // makeId, and the answer sheet gets -1. The 300 and 400 results and getErrorList set it to
    // true.
    var isContinue = false
    // When true, each page change asks the newly selected fragment to show its analysis.
    var isAnalysis = false
    var isRecord = false//是否查看作答记录
    // Sent as is_analysis when the answer card is opened; the 300 and 400 results set it.
    var haveSubmit = false//是否提交过答案

    // Copies the launch extras into fields before any fetch; absent extras fall back to 0, -1 or
    // false.
    override fun initView(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        courseId = intent.getIntExtra("course_id", 0)
        sectionId = intent.getIntExtra("section_id", 0)
        type = intent.getIntExtra("type", 0)
        questionStyle = intent.getIntExtra("question_style", 0)
        total = intent.getIntExtra("total", 0)
        start = intent.getIntExtra("start", 0)
        // The template turns a missing extra into the text "null", and that text is then sent to
        // the server and the answer sheet.
        questTile = "${intent.getStringExtra("quest_tile")}"
        testId = intent.getIntExtra("test_id", 0)
        makeId = intent.getIntExtra("make_id", -1)
        isContinue = intent.getBooleanExtra("is_continue", false)
        isRecord = intent.getBooleanExtra("is_record", false)
        initTitle()
        // All three views send their taps to onSingleClick, where the identity of the view picks
        // the action.
        practice_card.setOnSingleClickListener(this)
        goback.setOnSingleClickListener(this)
        next.setOnSingleClickListener(this)

        // Closes the session when a login_out event is posted. Observing with this activity as
        // owner ties the subscription to its lifecycle.
        LiveEventBus
            .get<Any>("login_out")
            .observe(this, Observer<Any> {
                finish()
            })
    }

    /*
    设置标题
    */
    private fun initTitle() {
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title, title)
    }

    //沉浸式
    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        // Pushes the toolbar below the status bar so the white bar does not cover it.
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    // Picks the fetcher by type. With isRecord, every kind turns on both flags. In answer mode the
    // flags vary: 0 and 2 turn both off, 1, 3, 4 and 7 set only showAnalysis, and 5 and 6 set
    // both.
    override fun initData() {
        //分析模式
        if (isRecord) {
            when (type) {
                0 -> getData(true, true)
                1 -> getSmartData(true, true)
                2 -> getTestExam(true, true)
                3 -> getTestPractice(true, true)
                4 -> getErrorList(true, true)
                5 -> getCollectList(true, true)
                6 -> getCollectNote(true, true)
                7 -> getRandomQuest(true, true)
            }
        } else {
            //答题模式
            when (type) {
                0 -> getData(false, false)
                1 -> getSmartData(true, false)
                2 -> getTestExam(false, false)
                3 -> getTestPractice(true, false)
                4 -> getErrorList(true, false)
                5 -> getCollectList(true, true)
                6 -> getCollectNote(true, true)
                7 -> getRandomQuest(true, false)
            }
        }
        // This listener lasts as long as the activity. A 300 or 400 result adds a second one, so
        // both run on each page change.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The back arrow shows its disabled image on the first page.
                if (position == 0) {
                    goback.setImageResource(R.drawable.goback_false)
                } else {
                    goback.setImageResource(R.drawable.goback)
                }
                //解析模式下，切换页码时显示当前题目的解析
                if (isAnalysis) {
                    (pager.adapter as LoginPageAdapter).getItem(position).let {
                        (it as DoHomeWorkFragment).showAnalysis()
                    }
                }
                // Last-page test: with 5 questions, position 4 matches 5 - 1. With no bean the
                // bound is -1, which no position reaches, so the label stays 下一题. Kinds 4, 5 and 6
                // hide the button on their last page instead of offering 提交.
                if (position == (dataBean?.question?.size ?: 0) - 1) {
                    if (type == 4 || type == 5 || type == 6) {
                        next.visibility = View.GONE
                    } else {
                        next.visibility = View.VISIBLE
                        next.text = "提交"
                    }
                } else {
                    next.visibility = View.VISIBLE
                    next.text = "下一题"
                }
            }
        })
    }

    //答题
    private fun getData(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        // Unlike the other fetchers, this sends null rather than an empty string as the attempt id
        // when not continuing.
        apiService().getSectionPractice(courseId.toString(), sectionId.toString(), if (!isContinue) null else makeId.toString()).onCallback(this) {
            dataBean = it.result
            // The flags go on the bean and, in the loop below, on each of its questions.
            dataBean?.showAnalysis = showAnalysis
            dataBean?.showAnalysisLayout = showAnalysisLayout
            // A result without a question list shows the server's message, as the random fetcher
            // does, and, like an empty list, yields an adapter with no pages.
            if (it.result?.question == null) ToastUtils.showCenter(it.msg)
            it.result?.question?.indices?.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = showAnalysisLayout
                }
                titles.add("")
                // dataBean is the result the loop walks through, so it is non-null here. This
                // fetcher uses the getInstance overload without type.
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0))
            }
            // The adapter is installed 100 ms later, after the button label below has been set.
            // Code that casts pager.adapter to LoginPageAdapter needs this to have happened.
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            // Sets the label for the first page: a single question gives 提交 at once, and any other
            // count, including 0, gives 下一题.
            if (dataBean?.question?.size == 1) {
                next.text = "提交"
            } else {
                next.text = "下一题"
            }
        }
    }

    /**
     * 智能组卷练习
     */
    private fun getSmartData(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        // Sends the course id, style, total, start and questTile, with an empty attempt id when
        // not continuing. The fragments built here also receive type.
        apiService().getQuestIntel(courseId ?: 0, questionStyle, total, start, questTile, if (!isContinue) "" else makeId.toString()).onCallback(this) {
            dataBean = it.result
            dataBean?.showAnalysis = showAnalysis
            dataBean?.showAnalysisLayout = showAnalysisLayout
            if (it.result?.question == null) ToastUtils.showCenter(it.msg)
            it.result?.question?.indices?.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = showAnalysisLayout
                }
                titles.add("")
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0, type))
            }
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            if (dataBean?.question?.size == 1) {
                next.text = "提交"
            } else {
                next.text = "下一题"
            }
        }
    }

    /**
     * 考试
     */
    private fun getTestExam(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        // Keyed by testId rather than by course; the fragments get no type.
        apiService().getTestExam(testId.toString(), if (!isContinue) "" else makeId.toString()).onCallback(this) {
            dataBean = it.result
            dataBean?.showAnalysis = showAnalysis
            dataBean?.showAnalysisLayout = showAnalysisLayout
            if (it.result?.question == null) ToastUtils.showCenter(it.msg)
            it.result?.question?.indices?.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = showAnalysisLayout
                }
                titles.add("")
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0))
            }
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            if (dataBean?.question?.size == 1) {
                next.text = "提交"
            } else {
                next.text = "下一题"
            }
        }
    }

    /**
     * 测验
     */
    private fun getTestPractice(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        // Keyed by testId like the exam fetch, but the fragments receive type.
        apiService().getTestPractice(testId.toString(), if (!isContinue) "" else makeId.toString()).onCallback(this) {
            dataBean = it.result
            dataBean?.showAnalysis = showAnalysis
            dataBean?.showAnalysisLayout = showAnalysisLayout
            if (it.result?.question == null) ToastUtils.showCenter(it.msg)
            it.result?.question?.indices?.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = showAnalysisLayout
                }
                titles.add("")
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0, type))
            }
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            if (dataBean?.question?.size == 1) {
                next.text = "提交"
            } else {
                next.text = "下一题"
            }
        }
    }

    /**
     * 随机组卷练习
     */
    private fun getRandomQuest(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        apiService().getRandomQuest(courseId.toString(), questTile, if (!isContinue) "" else makeId.toString()).onCallback(this) {
            // Only a non-null result builds pages. Such a result must carry info.id and a question
            // list, since both are dereferenced with !!.
            if (it.result != null) {
                // Stores the server's attempt id. The answer sheet uses it while isContinue is
                // true, and a later getRandomAnalysis uses it too.
                makeId = it.result?.info?.id!!
                dataBean = it.result
                dataBean?.showAnalysis = showAnalysis
                dataBean?.showAnalysisLayout = showAnalysisLayout
                it.result?.question?.indices!!.forEach { index ->
                    dataBean?.question?.get(index).apply {
                        this?.showAnalysisLayout = showAnalysisLayout
                    }
                    titles.add("")
                    list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0, type))
                }
                pager.postDelayed({
                    pager.adapter = LoginPageAdapter(
                        supportFragmentManager,
                        titles,
                        list
                    )
                }, 100)
                if (dataBean?.question?.size == 1) {
                    next.text = "提交"
                } else {
                    next.text = "下一题"
                }
            } else {
                ToastUtils.showCenter(it.msg)
            }
        }
    }

    /**
     * 错题列表
     */
    private fun getErrorList(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        // Always sends an empty attempt id. It marks the session as continuing, so the answer
        // sheet then receives makeId instead of -1.
        apiService().getErrorList(courseId.toString(), questionStyle.toString(), "").onCallback(this) {
            isContinue = true
            dataBean = it.result
            dataBean?.showAnalysis = showAnalysis
            dataBean?.showAnalysisLayout = showAnalysisLayout
            if (it.result?.question == null) ToastUtils.showCenter(it.msg)
            it.result?.question?.indices?.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = showAnalysisLayout
                }
                titles.add("")
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0))
            }
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            // Kinds 4, 5 and 6 have no submit step: a single question hides the button, and
            // otherwise it starts as 下一题.
            if (dataBean?.question?.size == 1) {
                next.visibility = View.GONE
            } else {
                next.visibility = View.VISIBLE
                next.text = "下一题"
            }
        }
    }

    /**
     * 收藏列表
     */
    private fun getCollectList(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        apiService().getCollectList(courseId.toString(), questionStyle.toString(), "").onCallback(this) {
            // The response carries a plain list, so a new bean is built around it. isNote false
            // marks favorites; getCollectNote sets it true.
            dataBean = SectionPracticeBean(question = it.result?.list)
            dataBean?.showAnalysis = showAnalysis
            dataBean?.showAnalysisLayout = showAnalysisLayout
            dataBean?.isNote = false
            // Checks the list of the built bean, so a null result list shows the server's message.
            if (dataBean?.question == null) ToastUtils.showCenter(it.msg)
            dataBean?.question?.indices?.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = showAnalysisLayout
                }
                titles.add("")
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0))
            }
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            if (dataBean?.question?.size == 1) {
                next.visibility = View.GONE
            } else {
                next.visibility = View.VISIBLE
                next.text = "下一题"
            }
        }
    }

    /**
     * 笔记列表
     */
    private fun getCollectNote(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        apiService().getCollectNote(courseId.toString(), questionStyle.toString(), "").onCallback(this) {
            // Same shape as getCollectList, with isNote set true.
            dataBean = SectionPracticeBean(question = it.result?.list)
            dataBean?.showAnalysis = showAnalysis
            dataBean?.showAnalysisLayout = showAnalysisLayout
            dataBean?.isNote = true
            if (dataBean?.question == null) ToastUtils.showCenter(it.msg)
            dataBean?.question?.indices?.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = showAnalysisLayout
                }
                titles.add("")
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0))
            }
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            if (dataBean?.question?.size == 1) {
                next.visibility = View.GONE
            } else {
                next.visibility = View.VISIBLE
                next.text = "下一题"
            }
        }
    }

    //加载解析
    private fun getRandomAnalysis() {
        // Loads the analysis of attempt makeId, which the 300 result has just set, always with
        // both flags on. Like getRandomQuest, it needs info.id and a question list to be present.
        apiService().getAnalysis(makeId).onCallback(this) {
            makeId = it.result?.info?.id!!
            dataBean = it.result
            dataBean?.showAnalysis = true
            dataBean?.showAnalysisLayout = true
            it.result?.question?.indices!!.forEach { index ->
                dataBean?.question?.get(index).apply {
                    this?.showAnalysisLayout = true
                }
                titles.add("")
                list.add(DoHomeWorkFragment().getInstance(dataBean!!, index, courseId ?: 0))
            }
            pager.postDelayed({
                pager.adapter = LoginPageAdapter(
                    supportFragmentManager,
                    titles,
                    list
                )
            }, 100)
            if (dataBean?.question?.size == 1) {
                next.text = "提交"
            } else {
                next.text = "下一题"
            }
        }
    }

    // The card and the 提交 button both open the answer sheet with request code 100; only the card
    // passes is_analysis, taken from haveSubmit.
    override fun onSingleClick(v: View) {
        if (v == practice_card) {
            startActivityForResult(
                Intent(this, AnswerSheetActivity::class.java).putExtra(
                    "course_id",
                    courseId
                ).putExtra("type", type).putExtra("section_id", sectionId).putExtra("course_id", courseId).putExtra(
                    "is_analysis",
                    haveSubmit
                ).putExtra("question_style", questionStyle).putExtra("total", total).putExtra("start", start).putExtra("quest_tile", questTile)
                    .putExtra("make_id", if (!isContinue) -1 else makeId).putExtra("test_id", testId),
                100
            )
        } else if (v == goback) {
            // ViewPager keeps the index inside the adapter's range, so on the first page this
            // leaves the pager where it is.
            pager.currentItem = pager.currentItem - 1
        } else if (v == next) {
            // The label acts as the state here. The fetchers and listeners write 提交 on the last
            // page, so a tap there opens the answer sheet instead of paging.
            if (next.text == "提交") {
                startActivityForResult(
                    Intent(this, AnswerSheetActivity::class.java).putExtra(
                        "course_id",
                        courseId
                    ).putExtra("type", type).putExtra("section_id", sectionId).putExtra("course_id", courseId).putExtra("question_style", questionStyle).putExtra(
                        "total",
                        total
                    ).putExtra("start", start).putExtra("quest_tile", questTile).putExtra("make_id", if (!isContinue) -1 else makeId).putExtra("test_id", testId),
                    100
                )
            } else {
                pager.currentItem = pager.currentItem + 1
            }
        }
    }

    /**
     * 答题卡回调
     * 200：跳转到指定题目
     * 300：加载解析
     * 400：交卷
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results of request 100 are handled; any other code does nothing here.
        if (resultCode == 200 && requestCode == 100) {
            Log.e("askmore_sort", data?.getIntExtra("askmore_sort", 0).toString())
            // Null data or a missing extra opens the first question. The adapter must already be a
            // LoginPageAdapter for the cast below.
            pager.currentItem = data?.getIntExtra("question_sort", 0) ?: 0
            (pager.adapter as LoginPageAdapter).getItem(pager.currentItem).let {
                (it as DoHomeWorkFragment).askMoreScroll((data?.getIntExtra("askmore_sort", 0)) ?: 0)
            }
        } else if (resultCode == 400 && requestCode == 100) {
            // On submit, the session is marked as submitted and continuing and the pages are
            // emptied. The same answer-mode fetch as in initData then runs again, now sending
            // makeId.
            haveSubmit = true
            isContinue = true
            titles.clear()
            list.clear()
            when (type) {
                0 -> getData(false, false)
                1 -> getSmartData(true, false)
                2 -> getTestExam(false, false)
                3 -> getTestPractice(true, false)
                4 -> getErrorList(true, false)
                5 -> getCollectList(true, true)
                6 -> getCollectNote(true, true)
                7 -> getRandomQuest(true, false)
            }
            // The previous result's listener is removed first; the one from initData still fires
            // before this one, so this sets the label last, but the visibility set there stays.
            resultListener?.let { pager.removeOnPageChangeListener(it) }
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        goback.setImageResource(R.drawable.goback_false)
                    } else {
                        goback.setImageResource(R.drawable.goback)
                    }
                    // Reads dataBean when called, so it uses the count after the refetch: with 3
                    // questions, page 2 gets 提交.
                    next.text = if (position == (dataBean?.question?.size ?: 0) - 1) "提交" else "下一题"
                }
            }.also { resultListener = it })
        } else if (resultCode == 300 && requestCode == 100) {
            // Null data gives 0, and data without the extra gives -1; for kind 7,
            // getRandomAnalysis then loads this id.
            makeId = data?.getIntExtra("make_id", -1) ?: 0
            haveSubmit = true
            isContinue = true
            titles.clear()
            list.clear()
            // The adapter is dropped at once so the old pages are not shown while the analysis
            // fetch runs.
            pager.adapter = null
            // Analysis mode for every kind. Kind 7 loads the stored attempt through
            // getRandomAnalysis instead of fetching a new random paper.
            when (type) {
                0 -> getData(true, true)
                1 -> getSmartData(true, true)
                2 -> getTestExam(true, true)
                3 -> getTestPractice(true, true)
                4 -> getErrorList(true, true)
                5 -> getCollectList(true, true)
                6 -> getCollectNote(true, true)
                7 -> getRandomAnalysis()
            }
            // Replacing the stored listener keeps at most one result listener next to the one from
            // initData.
            resultListener?.let { pager.removeOnPageChangeListener(it) }
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        goback.setImageResource(R.drawable.goback_false)
                    } else {
                        goback.setImageResource(R.drawable.goback)
                    }
                    next.text = if (position == (dataBean?.question?.size ?: 0) - 1) "提交" else "下一题"
                }
            }.also { resultListener = it })
        }
        // Every result, handled or not, is passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /** The page listener that the last answer-sheet result added. */
    private var resultListener: ViewPager.OnPageChangeListener? = null

    // The synthetic view fields used above (pager, next, goback, practice_card, toolbar,
    // toolbar_title) come from this layout.
    override fun getLayoutRes() = R.layout.activity_dopractice
}
