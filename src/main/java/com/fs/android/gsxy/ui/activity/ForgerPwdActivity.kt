/*
 * Runs the forgot-password step: the user enters a mobile number, requests an SMS code, types the
 * code into the input_psw field and submits both for checking before NewPwdActivity opens. All
 * three clickable views route through onSingleClick. Text watchers on the two inputs keep canLogin
 * and the next button's background in step, and onSingleClick reads canLogin before checking the
 * code. A sent code starts a 60-second countdown on the get-code button, and onDestroy cancels it.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.dialog.ContactDialog
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class ForgerPwdActivity : BaseActivity(), OnSingleClickListener {

    override fun getLayoutRes(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.contact_code).setOnSingleClickListener(this)
        findViewById<TextView>(R.id.tvGetCode).setOnSingleClickListener(this)
        findViewById<TextView>(R.id.tv_next).setOnSingleClickListener(this)

        changeText()
    }

    override fun initData() {
    }

    /**
     * Holds the running countdown so onDestroy can cancel it; it stays null until the first send
     * reaches its onCallback block.
     */
    var timer: CountDownTimer? = null
    private fun getSendCode(mobile: String?) {
        // A null or empty number shows a centered toast and sends nothing.
        if (mobile.isNullOrEmpty()) {
            ToastUtils.showCenter("请输入手机号")
            return
        }
        apiService().getSendCode(mobile).onCallback(this, getLoadingDialog()) {
            // The countdown starts only from the onCallback block, so the button keeps its normal
            // label until the send request is handled.
            donwTime()
        }
    }

    private fun donwTime() {
        // The timer runs for 60000 ms and ticks every 1000 ms. Integer division truncates the
        // remaining time, so 59400 ms shows as 59.
        timer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tvGetCode).text =
                    (millisUntilFinished / 1000).toString() + "s重新获取"
                // The button stays unclickable while the countdown runs, and onFinish restores
                // both its label and its clickability.
                findViewById<TextView>(R.id.tvGetCode).isClickable = false
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tvGetCode).text = "获取验证码"
                findViewById<TextView>(R.id.tvGetCode).isClickable = true
            }
        }
        timer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from writing to this activity's views after it is
        // destroyed.
        timer?.cancel()
    }

    /**
     * True only while the account field has exactly 11 characters and the code field is not empty.
     * Only setLoginButton changes it.
     */
    var canLogin = false;

    private fun changeText() {
        findViewById<EditText>(R.id.input_account).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Both watchers apply the same rule, and each reads the other field's current
                // text. Editing either field therefore re-evaluates it: 11 account digits plus
                // code "1" enables the button, and deleting one account digit disables it.
                if (s.length == 11 && findViewById<EditText>(R.id.input_psw).text.toString().length > 0) {
                    setLoginButton(true)
                } else {
                    setLoginButton(false)
                }
            }
        })
        findViewById<EditText>(R.id.input_psw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (findViewById<EditText>(R.id.input_account).length() == 11 && s.length > 0) {
                    setLoginButton(true)
                } else {
                    setLoginButton(false)
                }
            }
        })
    }

    /**
     * Sets the background and the flag together. onSingleClick acts on the flag, and the
     * background only shows the state to the user.
     */
    fun setLoginButton(canClick: Boolean) {
        if (canClick) {
            findViewById<TextView>(R.id.tv_next)
                .setBackgroundResource(R.drawable.button_25_trans)
            canLogin = true
        } else {
            findViewById<TextView>(R.id.tv_next)
                .setBackgroundResource(R.drawable.button_trans_25_trans)
            canLogin = false
        }
    }

    private fun getAuthVerCode(mobile: String?, code: String?) {
        if (mobile.isNullOrEmpty()) {
            ToastUtils.showCenter("请输入手机号")
            return
        }
        if (code.isNullOrEmpty()) {
            ToastUtils.showCenter("请输入验证码")
            return
        }
        // The code is RSA-encoded through LoginUtils before sending, and checked with
        // authVerCode. The mobile number goes as plain text.
        apiService().authVerCode(mobile, LoginUtils.rsaEncode(code)).onCallback(this, getLoadingDialog()) {
            // Only the mobile number is passed on, under the "mobile" extra. finish() removes this
            // screen, so going back from NewPwdActivity does not return here.
            startActivity(Intent(this, NewPwdActivity::class.java).putExtra("mobile", mobile))
            finish()
        }
    }

    override fun onSingleClick(v: View) {
        // Each branch compares the clicked view with a view looked up by its id.
        when (v) {
            findViewById<TextView>(R.id.contact_code) -> {
                ContactDialog(this@ForgerPwdActivity).show()
            }
            findViewById<TextView>(R.id.tvGetCode) -> {
                getSendCode(findViewById<EditText>(R.id.input_account).text.toString())
            }
            findViewById<TextView>(R.id.tv_next) -> {
                // A tap while canLogin is false is ignored without a message. getAuthVerCode still
                // checks both values for emptiness on its own.
                if (canLogin)
                    getAuthVerCode(
                        findViewById<EditText>(R.id.input_account).text.toString(),
                        findViewById<EditText>(R.id.input_psw).text.toString()
                    )
            }
        }
    }
}
