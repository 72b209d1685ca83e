/*
 * Lists school exam results and opens a detail screen for the tapped row. The adapter exists from
 * construction, and initView attaches it to the RecyclerView with a vertical LinearLayoutManager.
 * initData requests the results, and the callback replaces the adapter's list. A click sends the
 * item at that position to SchoolResultDetailsActivity as an Intent extra under a shared key.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.SchoolResultAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService

class SchoolResultActivity : BaseActivity() {

    companion object {
        /**
         * Extra key shared with SchoolResultDetailsActivity, which reads the same key with
         * getSerializableExtra and casts the value to SchoolResultBean.
         */
        const val school_result_data = "school_result_data"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_school_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        findViewById<RecyclerView>(R.id.rv_school_result).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_school_result).adapter = resultAdapter
        // The position indexes resultAdapter.data directly, so it always refers to the list set by
        // the latest getSchoolReuslt callback.
        resultAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(this, SchoolResultDetailsActivity::class.java)
                    .putExtra(school_result_data, resultAdapter.data[position])
            )
        }
    }

    /**
     * Property initializers run during construction, so the adapter already exists when initView
     * uses it, even though it is declared below.
     */
    var resultAdapter = SchoolResultAdapter()

    override fun initData() {
        getSchoolReuslt()
    }

    private fun initTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar, R.color.white)
        val title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        setTitle(title, "校考成绩")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        // Adds a top margin to the toolbar so it sits below the white status bar.
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    fun getSchoolReuslt() {
        apiService().getSchoolResult().onCallback(this, loadingDialog) {
            // setList replaces the whole list, so a repeated call does not append duplicates.
            resultAdapter.setList(it.result)
        }
    }
}
