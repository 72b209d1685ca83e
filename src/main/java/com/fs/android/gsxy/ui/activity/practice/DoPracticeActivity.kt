/*
 * Runs a chapter or stage practice session. It reads the course, section and attempt extras,
 * fetches the question set, and shows one DoHomeWorkFragment per question in a ViewPager. The back
 * and next controls move the pager, and the next label switches to 提交 on the last page; the click
 * handler reads that label back as its state. The answer sheet is opened with request code 100,
 * and its result code decides what follows: 200 jumps to a question, 400 reloads for answering and
 * 300 reloads with analysis. Each reload clears the shared titles and fragments lists and the
 * adapter before getCountryData rebuilds them.
 */
package com.fs.android.gsxy.ui.activity.practice

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.SectionPracticeBean
import com.fs.android.gsxy.ui.activity.AnswerSheetActivity
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.course.DoHomeWorkFragment
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

/**
 * 章节或阶段练习刷题界面
 */
class DoPracticeActivity : BaseActivity(), OnSingleClickListener {
    /**
     * Replaced by each getCountryData response. Page listeners read it for the question count, and
     * it is forwarded whole to the answer sheet and to every fragment.
     */
    var dataBean: SectionPracticeBean? = null
    /**
     * Holds one empty title per fragment and stays the same length as list, because the adapter
     * takes both.
     */
    var titles: MutableList<String> = ArrayList()
    var sectionId: Int? = null
    var courseId: Int? = null
    var title: String? = null
    /**
     * Set to -1 when the intent has no make_id. It is only sent to the server and the answer sheet
     * while isContinue is true.
     */
    var makeId: Int? = null

    //是否接着做答
    var isContinue: Boolean = false

    //是否选择查看解析
    var isRecord: Boolean = false

    //显示解析信息
    var isAnalysis: Boolean = false

    /** The page listener that the last answer-sheet result added. */
    private var resultListener: ViewPager.OnPageChangeListener? = null

    /**
     * Holds the pager fragments, one per question in question order. It is cleared together with
     * titles before each reload.
     */
    private val list: ArrayList<Fragment> by lazy {
        ArrayList()
    }

    private fun initTitle() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setToolbar(toolbar, R.color.white)
        setTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), title)
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_dopractice
    }

    /**
     * The extras are read here, before initData, because getCountryData and the click handlers
     * depend on them. The course and section ids default to 0.
     */
    override fun initView(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        courseId = intent.getIntExtra("course_id", 0)
        sectionId = intent.getIntExtra("section_id", 0)
        makeId = intent.getIntExtra("make_id", -1)
        isContinue = intent.getBooleanExtra("is_continue", false)
        isRecord = intent.getBooleanExtra("is_record", false)
        initTitle()
        findViewById<LinearLayout>(R.id.practice_card).setOnSingleClickListener(this)
        findViewById<ImageView>(R.id.goback).setOnSingleClickListener(this)
        findViewById<TextView>(R.id.next).setOnSingleClickListener(this)
    }

    /**
     * With isRecord the set opens with analysis shown on both the bean and every question;
     * otherwise it opens for plain answering.
     */
    override fun initData() {
        if (isRecord)
            getCountryData(true, true)
        else
            getCountryData(false, false)
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Greys out the back arrow on the first page, where going back has no effect.
                if (position==0)
                    findViewById<ImageView>(R.id.goback).setImageResource(R.drawable.goback_false)
                else
                    findViewById<ImageView>(R.id.goback).setImageResource(R.drawable.goback)
                // When isAnalysis is set, the newly selected fragment is asked to show its
                // analysis.
                if (isAnalysis) {
                    (findViewById<ViewPager>(R.id.pager).adapter as LoginPageAdapter).getItem(position).let {
                        (it as DoHomeWorkFragment).showAnalysis()
                    }
                }
                // For example, with 5 questions position 4 shows 提交 and positions 0 to 3 show 下一题.
                // A missing list gives -1, which no position matches.
                if (position == ((dataBean?.question?.size ?: 0) - 1)
                ) {
                    findViewById<TextView>(R.id.next).text = "提交"
                } else
                    findViewById<TextView>(R.id.next).text = "下一题"
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onSingleClick(v: View) {
        when (v) {
            // The when compares views by identity, and findViewById returns the same view object
            // each time. The sheet gets the whole bean, type 8, and make_id, which is -1 unless
            // continuing.
            findViewById<LinearLayout>(R.id.practice_card) -> {
                //打开答题卡跳转
                startActivityForResult(
                    Intent(
                        this@DoPracticeActivity,
                        AnswerSheetActivity::class.java
                    )
                        .putExtra("data", dataBean)
                        .putExtra("type", 8)
                        .putExtra("section_id", sectionId)
                        .putExtra("make_id", if (isContinue) makeId else -1)
                        .putExtra("course_id", courseId),
                    100
                )
            }
            findViewById<ImageView>(R.id.goback) -> {
                findViewById<ViewPager>(R.id.pager).apply {
                    // ViewPager clamps the index, so on the first page this stays at 0.
                    currentItem -= 1
                }
            }
            findViewById<TextView>(R.id.next) -> {
                // The label itself is the state: 提交 marks the last question. Changing that text
                // here or in any page listener breaks submitting.
                if (findViewById<TextView>(R.id.next).text == "提交") {
                    startActivityForResult(
                        Intent(
                            this@DoPracticeActivity,
                            AnswerSheetActivity::class.java
                        )
                            .putExtra("data", dataBean)
                            .putExtra("type", 8)
                            .putExtra("section_id", sectionId)
                            .putExtra("make_id", if (isContinue) makeId else -1)
                            .putExtra("course_id", courseId),
                        100
                    )
                } else {
                    findViewById<ViewPager>(R.id.pager).apply {
                        currentItem += 1
                    }
                }
            }
        }
    }

    /**
     * Fetches the set and rebuilds the pages. Both flags are copied onto the bean, and the layout
     * flag onto every question, before the fragments are created. The third argument is null for a
     * fresh attempt and makeId as text when continuing.
     */
    private fun getCountryData(showAnalysis: Boolean, showAnalysisLayout: Boolean) {
        apiService()
            .getCountrySectionPractice(courseId.toString(), sectionId.toString(), if (!isContinue) null else "${makeId.toString()}")
            .onCallback(this) {
                dataBean = it.result
                dataBean?.showAnalysis = showAnalysis
                dataBean?.showAnalysisLayout = showAnalysisLayout
                // Each index i gives a fragment that receives the shared bean, its own position
                // and the course id, or 0 if that is unset.
                for (i in it.result?.question?.indices!!) {
                    dataBean?.question!![i].showAnalysisLayout = showAnalysisLayout
                    titles.add("")
                    list.add(
                        DoHomeWorkFragment().getInstance(
                            dataBean!!,
                            i,
                            courseId ?: 0
                        )
                    )
                }
                // The adapter is attached 100 ms later, so the label below is set first. During a
                // reload the pager keeps its null adapter until then.
                findViewById<ViewPager>(R.id.pager).postDelayed({
                    this.findViewById<ViewPager>(R.id.pager).adapter =
                        LoginPageAdapter(this.supportFragmentManager, this.titles, this.list)
                }, 100)
                // A set with one question starts on its last page, so the submit label is shown at
                // once instead of after a page change.
                if (dataBean?.question?.size == 1)
                    findViewById<TextView>(R.id.next).text = "提交"
                else
                    findViewById<TextView>(R.id.next).text = "下一题"
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        //第一个参数是自己定义的requestCode，用户验证请求和响应的应该是一致的
        //第二个参数是结果码，同样是自己定义的
        //第三个参数是发送到目标的Intent
        //如果是返回当前页面是查看题目
        if (resultCode == 200 && requestCode == 100
        ) {
            // Logs the follow-up index that is applied below.
            Log.e("askmore_sort", "${data?.getIntExtra("askmore_sort", 0)}")
            // question_sort picks the page, or 0 when absent. The fragment on that page then
            // scrolls to askmore_sort.
            findViewById<ViewPager>(R.id.pager).currentItem =
                data?.getIntExtra("question_sort", 0) ?: 0
            (findViewById<ViewPager>(R.id.pager).adapter as LoginPageAdapter)
                .getItem(findViewById<ViewPager>(R.id.pager).currentItem)
                .let {
                    (it as DoHomeWorkFragment).askMoreScroll(
                        data?.getIntExtra("askmore_sort", 0) ?: 0
                    )
                }
        }
        //如果是返回当前页面是立即做答
        else if (resultCode == 400 && requestCode == 100
        ) {
            // From here on, requests carry makeId, so the reload fetches the current attempt
            // without analysis.
            isContinue = true
            titles.clear()
            list.clear()
            findViewById<ViewPager>(R.id.pager).adapter = null
            //直接做题
            getCountryData(false, false)
            // Removes the listener added by an earlier result so that only one of these stays
            // registered. The listener from initData is not tracked and remains.
            resultListener?.let { findViewById<ViewPager>(R.id.pager).removeOnPageChangeListener(it) }
            findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {


                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position==0)
                        findViewById<ImageView>(R.id.goback).setImageResource(R.drawable.goback_false)
                    else
                        findViewById<ImageView>(R.id.goback).setImageResource(R.drawable.goback)
                    if (position == ((dataBean?.question?.size ?: 0) - 1)) {
                        findViewById<TextView>(R.id.next).text = "提交"
                    } else
                        findViewById<TextView>(R.id.next).text = "下一题"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }.also { resultListener = it })
        }
        //如果是返回当前页面是查看解析
        else if (resultCode == 300 && requestCode == 100
        ) {
            isContinue = true
            // Takes the attempt id from the answer sheet: -1 if the extra is missing, 0 if no
            // intent came back.
            makeId = data?.getIntExtra("make_id", -1) ?: 0
            titles.clear()
            list.clear()
            findViewById<ViewPager>(R.id.pager).adapter = null
            // Reloads with analysis shown on the bean and on every question.
            getCountryData(true, true)
            // Same swap as the 400 branch: the previous result's listener is removed and the new
            // one is stored in resultListener.
            resultListener?.let { findViewById<ViewPager>(R.id.pager).removeOnPageChangeListener(it) }
            findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {


                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (position==0)
                        findViewById<ImageView>(R.id.goback).setImageResource(R.drawable.goback_false)
                    else
                        findViewById<ImageView>(R.id.goback).setImageResource(R.drawable.goback)
                    if (position == ((dataBean?.question?.size ?: 0) - 1)) {
                        findViewById<TextView>(R.id.next).text = "提交"
                    } else
                        findViewById<TextView>(R.id.next).text = "下一题"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }.also { resultListener = it })
        }
        // Runs for every result, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
