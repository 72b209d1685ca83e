/*
 * Shows the analysis of one attempt as a top list of answer cards and a bottom list of questions.
 * initView reads make_id, course_id, type and is_show from the intent and creates the question
 * adapter that initData attaches later, so initView has to run first. initData fetches the
 * analysis by makeId and, in the callback, builds the card adapter. It then fills the top list
 * with questionTitleList and the bottom list with question. Tapping a card scrolls the bottom list
 * to that card's question.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.AnalysisCardAdapter
import com.fs.android.gsxy.ui.adapter.AnalysisQuestAdapter
import com.fs.android.gsxy.utils.onCallback
import com.fs.android.gsxy.view.CustomLinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService

class AnalysisActivity :BaseActivity(){
    /**
     * getIntExtra falls back to 0, so these are non-null once initView has run, and the !! uses in
     * initView and initData rely on that.
     */
    var makeId:Int? = null
    var courseId:Int? = null
    var type:Int? = null
    var isShow = true

    //答题卡适配器
    var answerAdapter: AnalysisCardAdapter? = null
    var askMoreAdapter: AnalysisQuestAdapter? = null
    private  fun initTitle(){
        setToolbar(findViewById<Toolbar>(R.id.toolbar), R.color.white)
        setTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "解析")

    }
    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar?.let {
            it.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
            it.statusBarColor(R.color.white)
            it.navigationBarColor(R.color.white)
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        makeId = intent.getIntExtra("make_id", 0)
        courseId = intent.getIntExtra("course_id", 0)
        type = intent.getIntExtra("type", 0)
        isShow = intent.getBooleanExtra("is_show", true)
        askMoreAdapter = AnalysisQuestAdapter(courseId!!)
        findViewById<RecyclerView>(R.id.top).layoutManager =LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.bottom).layoutManager =CustomLinearLayout(this)
    }

    override fun initData() {
        onCallback(
            apiService().getAnalysis(
                makeId
            ),
            this,
            getLoadingDialog(),
            callback = {
                answerAdapter = AnalysisCardAdapter(type!!, OnItemClickListener { adapter, view, position ->
                    findViewById<RecyclerView>(R.id.bottom).smoothScrollToPosition((adapter as AnalysisCardAdapter.AnswerItemAdapter).data[position].question_sort!!)
                })
                findViewById<RecyclerView>(R.id.top).adapter = answerAdapter
                answerAdapter!!.setList(it.result?.questionTitleList)
                findViewById<RecyclerView>(R.id.bottom).adapter = askMoreAdapter
                askMoreAdapter?.setList(it.result?.question)
            }
        )
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_analysis
    }
}
