/*
 * Shows a fixed explanation screen for chapter practice under a white toolbar. The only dynamic
 * content is the heading, which comes from the "title" intent extra, so there is nothing to load.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.fs.android.gsxy.R
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity

class PracticeNoticeActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        // getStringExtra gives null when the extra is absent, and the heading then shows as empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
    }

    private fun initTitle() {
        setToolbar(findViewById(R.id.toolbar), R.color.white)
        setTitle(findViewById(R.id.toolbar_title), "章节练习说明")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun getLayoutRes() = R.layout.activity_practice_notice

    /**
     * Left empty because the screen has no data to fetch.
     */
    override fun initData() {

    }

}
