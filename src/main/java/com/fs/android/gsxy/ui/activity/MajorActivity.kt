/*
 * Shows the signed-in user's enrolment details, namely school, exam number, major, level and
 * education type. It loads them from the personal-info endpoint once when the screen opens, and
 * the back icon closes the screen.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class MajorActivity : BaseActivity() {

    override fun getLayoutRes() = R.layout.activity_major
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnSingleClickListener {
            finish()
        }
    }

    override fun initData() {
        getMajor()
    }

    private fun getMajor() {
        // A loading dialog covers the request. Any field missing from the result is set as null
        // text, so its TextView shows empty.
        apiService().getPersonal().onCallback(this, getLoadingDialog()) {
            findViewById<TextView>(R.id.school).text = it.result?.school_title
            findViewById<TextView>(R.id.id).text = it.result?.exam_number
            findViewById<TextView>(R.id.major).text = it.result?.profession_title
            findViewById<TextView>(R.id.level).text = it.result?.profession_level
            findViewById<TextView>(R.id.type).text = it.result?.education
        }
    }
}
