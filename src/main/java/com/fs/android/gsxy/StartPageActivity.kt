/*
 * Splash screen that restores the saved login state and then routes the user. On first run it
 * shows a notice dialog that leads to the guide. Otherwise, after a two-second delay, it goes to
 * the main screen when logged in or to login when not. The delay runs in a coroutine whose job is
 * cancelled in onDestroy, so leaving early starts nothing.
 */
package com.fs.android.gsxy

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.alibaba.fastjson.JSON
import com.fs.android.gsxy.net.bean.UserBean
import com.fs.android.gsxy.ui.activity.LoginActivity
import com.fs.android.gsxy.ui.dialog.StartNoticeDialog
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.SPUtils
import com.calderix.dev.ruina.net.apiService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartPageActivity : BaseActivity() {

    private var job: Job? = null

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
    }

    override fun getLayoutRes(): Int {
        return R.layout.acvitiy_start_page
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Saved login data is reloaded only when a token exists; otherwise isLogin and userBean
        // keep whatever LoginUtils already held.
        if (SPUtils.contains("sp_login_data_token")) {
            LoginUtils.isLogin = SPUtils.getInt("sp_login_first_login_verify")==1
            LoginUtils.userBean = JSON.parseObject(SPUtils.getString("sp_login_data"), UserBean::class.java)
        }
        //如果app以后台模式启动则结束app
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // An intent with no flags at all also ends the activity here, before any routing.
        if (intent.flags == 0) {
            finish()
            return
        }
        // First run: the start notice; agreeing leads to the guide, which writes isFirst and goes
        // to login. Closing it ends the app.
        if (!SPUtils.getBoolean("isFirst")) {
            StartNoticeDialog(this) {
                // Only result 1 opens the guide; any other result just finishes this activity
                // without starting another.
                if (it == 1) startActivity(Intent(this, GuideActivity::class.java))
                finish()
            }.apply { setCancelable(false) }.show()
            return
        }
        job = GlobalScope.launch {
            delay(2000)
            // Navigation must run on the main thread, while the delay itself does not hold it.
            withContext(Dispatchers.Main) {
                if (LoginUtils.isLogin) {
                    startActivity(Intent(this@StartPageActivity, MainActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@StartPageActivity, LoginActivity::class.java))
                    finish()
                }

            }
        }
    }

    private fun getCos() {
        apiService().getCos().onCallback(this@StartPageActivity) {
            LoginUtils.cosBean = it.result
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Returning true consumes the back key, so back does not close the splash while it
            // routes.
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
