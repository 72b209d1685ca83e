/*
 * Shows the signed-in user's profile and offers logout. initView sets up the white toolbar and the
 * quit row, and immersionBar matches the system bars to it. initData requests the profile, and the
 * success callback hands the result to notifyData, which fills the text views and avatar. Tapping
 * quit clears the login state, opens LoginActivity and closes this screen.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PersonalInfoBean
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.GlideUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class PersonalActivity : BaseActivity(), OnSingleClickListener {
    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        findViewById<LinearLayout>(R.id.quit).setOnSingleClickListener(this)
    }

    private fun initTitle() {
        setToolbar(findViewById(R.id.toolbar), R.color.white)
        setTitle(findViewById(R.id.toolbar_title), "个人信息")
    }

    /**
     * Pushes the toolbar below the status bar and paints both system bars white to match it.
     */
    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        getPersonal()
    }

    override fun getLayoutRes() = R.layout.activity_personal

    override fun onSingleClick(v: View) {
        if (v == findViewById<LinearLayout>(R.id.quit)) {
            // The login state is cleared before the login screen starts, and finish() removes this
            // screen so back does not return to a logged-out profile.
            LoginUtils.loginOut()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    private fun getPersonal() {
        // The loading dialog is passed so it can be tied to the request, and the response's result
        // goes straight to notifyData.
        apiService().getPersonal().onCallback(this, getLoadingDialog(), success = {
            notifyData(it.result)
        })
    }

    /**
     * Every field is read through a safe call, so a null bean sets each TextView to null, which
     * displays as empty text. The bean's title fills the name view.
     */
    private fun notifyData(userBean: PersonalInfoBean?) {
        findViewById<TextView>(R.id.name).text = userBean?.title
        findViewById<TextView>(R.id.usernumber).text = userBean?.identity
        findViewById<TextView>(R.id.phone).text = userBean?.mobile
        findViewById<TextView>(R.id.address).text = userBean?.address
        findViewById<TextView>(R.id.important_tel).text = userBean?.tel
        GlideUtils.load(userBean?.thumb, findViewById(R.id.head))
    }

}
