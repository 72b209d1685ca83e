/*
 * Lists the courses that hold wrong answers. They are fetched once in initData while the loading
 * dialog shows, then passed straight to a WrongCourseAdapter.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.WrongCourseAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_wrong_question.*

class WrongQuestionActivity : BaseActivity() {
    // Created with the activity so initView can attach it and set its empty layout before any data
    // arrives.
    var adapter: WrongCourseAdapter = WrongCourseAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title, "错题库")
        rv_wrong_question.layoutManager = LinearLayoutManager(this)
        rv_wrong_question.adapter = adapter
        // Shown in place of the list while the adapter holds no items, including when the request
        // returns none.
        adapter.setEmptyView(R.layout.empty_wrongquest)
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        apiService().getWrongCourse().onCallback(this, loadingDialog) {
            adapter.setList(it.result)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_wrong_question

}
