/*
 * Shows a description screen for a major. After a white toolbar with a fixed title is set up,
 * initData requests the info for LoginUtils.profession_id and writes its title, required credit
 * and content into three text views.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import com.fs.android.gsxy.R
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_explain.*

//专业详情
class ExplainActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_explain
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
    }

    private fun initTitle() {
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title, "专业说明")
    }
    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        getMajorInfo()
    }
    private fun getMajorInfo() {
        apiService()
            .getMajorInfo(LoginUtils.profession_id)
            .onCallback(this, getLoadingDialog()) {
                major_name.text = it.result?.title
                // For a credit of 12 the label reads 所需学分：12分; if the result or the credit is
                // missing, the template writes the text null.
                major_score.text = "所需学分：${it.result?.credit}分"
                info.text = it.result?.content
            }
    }
}
