/*
 * Confirms that ID card authentication succeeded. Tapping the confirm button opens
 * AuthFaceActivity and finishes this screen, so back navigation skips it.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

class AuthIdSuccessActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_auth_idcard_success
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_confirm).setOnSingleClickListener {
            startActivity(Intent(this, AuthFaceActivity::class.java))
            finish()
        }
    }
}
