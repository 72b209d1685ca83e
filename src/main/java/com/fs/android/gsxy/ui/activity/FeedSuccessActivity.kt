/*
 * Confirmation screen shown once a feedback submit succeeds, with a white toolbar, status bar and
 * navigation bar and one confirm button. Because the form finished itself before opening this
 * screen, closing it returns to whatever screen was below the form.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.fs.android.gsxy.R
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

/**
 * Description: 反馈意见提交成功
 */

class FeedSuccessActivity : BaseActivity(), OnSingleClickListener {


    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        findViewById<SuperButton>(R.id.bt_confirm).setOnSingleClickListener(this)

    }

    private fun initTitle() {
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        // The non-null assertions throw if the layout lacks the toolbar or title view.
        setToolbar(toolbar!!, R.color.white)
        val toolbarTitle: AppCompatTextView? = findViewById(R.id.toolbar_title)
        setTitle(toolbarTitle!!, "投诉建议")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_feedback_success
    }

    override fun initData() {

    }


    /**
     * Only the confirm button is handled; it simply closes this screen.
     */
    override fun onSingleClick(v: View) {
        if (v == findViewById<SuperButton>(R.id.bt_confirm)) {
            finish()
        }
    }
}
