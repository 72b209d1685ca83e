/*
 * Drives the SMS-code login screen: the user enters an 11-digit phone number, requests a code,
 * then signs in with it. The two text watchers track whether both fields are filled and store the
 * result in canLogin, which the login click checks. A successful send starts a 60-second countdown
 * on the get-code button. A successful login is saved through LoginUtils, then one follow-up
 * request picks the next screen: identity checks for a first login, otherwise the questionnaire or
 * the main page.
 */
package com.fs.android.gsxy.ui.fragment.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.fs.android.gsxy.MainActivity
import com.fs.android.gsxy.R
import com.fs.android.gsxy.WebActivity
import com.fs.android.gsxy.ui.activity.AuthFaceActivity
import com.fs.android.gsxy.ui.activity.AuthIdCardActivity
import com.fs.android.gsxy.ui.activity.ResetPwdActivity
import com.fs.android.gsxy.ui.activity.ShouldKnowActivity
import com.fs.android.gsxy.ui.dialog.ContactDialog
import com.fs.android.gsxy.ui.dialog.PrivacyDialog
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.fragment_login_code.*

class LoginCodeFragment : BaseFragment(), OnSingleClickListener {
    // Set only by setLoginButton; while false, taps on code_login do nothing.
    var canLogin = false
    override fun getLayoutRes(): Int {
        return R.layout.fragment_login_code
    }

    // Kept as a field so onDestroyView can cancel it; each successful send replaces it with a new
    // timer.
    var timer: CountDownTimer? = null
    // Every clickable view shares this fragment as listener, and onSingleClick tells them apart by
    // identity.
    override fun initView() {
        contact_code.setOnSingleClickListener(this)
        tvGetCode.setOnSingleClickListener(this)
        code_login.setOnSingleClickListener(this)
        agreement.setOnSingleClickListener(this)
        privatenotice.setOnSingleClickListener(this)
        changeText()
    }

    override fun initData() {
        super.initData()
    }


    //60秒倒计时开始
    private fun donwTime() {
        // 设置倒计时的初始值，单位是毫秒
        timer = object : CountDownTimer(60000, 1000) {
            // 当倒计时在进行时，每一秒调用一次
            override fun onTick(millisUntilFinished: Long) {
                // 更新UI，显示剩余的时间
                if (tvGetCode != null) {
                    // Integer division drops the fraction: with 42,500 ms left the label shows
                    // "42s重新获取". The button stays unclickable until onFinish restores it.
                    tvGetCode.text = (millisUntilFinished / 1000).toString() + "s重新获取"
                    tvGetCode.isClickable = false
                }
            }

            // 当倒计时结束时调用
            override fun onFinish() {
                // 时间到，更新UI，显示倒计时结束
                if (timer != null) {
                    tvGetCode.text = "获取验证码"
                    tvGetCode.isClickable = true
                }
            }
        }

        // 启动计时器
        timer?.start()
    }


    // Cancelling here stops the ticks from updating the button once the fragment's view is gone;
    // while the user is only away (reading the SMS), the countdown runs on to onFinish.
    override fun onDestroyView() {
        super.onDestroyView()
        //取消倒计时
        timer?.let {
            it.cancel()
        }
    }

    //获取验证码
    private fun getSendCode(mobile: String) {
        // Only emptiness is checked here, so a number shorter than 11 digits is still sent to the
        // server.
        if (mobile.isEmpty()) {
            ToastUtils.showCenter("请输入手机号")
            return
        }
        // The countdown starts only inside the block passed to onCallback, which receives the
        // send-code response.
        apiService().getSendCode(mobile).onCallback(
            context,
            loadingDialog
        ) {
            donwTime()
        }
    }

    //使用验证码登录
    private fun getLogin(mobile: String, code: String) {
        if (mobile.isEmpty()) {
            ToastUtils.showCenter("请输入手机号")
            return
        }
        if (code.isEmpty()) {
            ToastUtils.showCenter("请输入验证码")
            return
        }
        // The code is passed through LoginUtils.rsaEncode and sent as a string; the mobile number
        // goes as typed.
        apiService().getCodeLogin(
            mobile,
            "${(LoginUtils.rsaEncode(code))}"
        ).onCallback(
            context,
            loadingDialog
        ) {
            // Stores the login result before any follow-up request, so those requests and the
            // saved token below come after it.
            LoginUtils.loginSuccess(it.result)
            // A first_login_verify of 0 leads to the verification routing; any other value, null
            // included, goes to the questionnaire check.
            if (it.result?.first_login_verify == 0){
                apiService().checkAuthState().onCallback(
                    context
                ) {
                    // Values 1 to 4 each open one step. Any other status, or a null result, opens
                    // nothing and leaves the user on this screen.
                    when (it.result?.verify_status) {
                        1 -> {
                            //验证手持身份证
                            startActivity(Intent(context, AuthIdCardActivity::class.java))
                        }

                        2 -> {
                            //人脸识别
                            startActivity(Intent(context, AuthFaceActivity::class.java))
                        }

                        3 -> {
                            //需知页面
                            startActivity(Intent(context, ShouldKnowActivity::class.java))
                        }

                        4 -> {
                            //修改密码
                            startActivity(Intent(context, ResetPwdActivity::class.java))
                        }
                    }
                }
            }else{
                // This branch and the one above each start exactly one screen after login.
                apiService().getQuestionnaire().onCallback(
                    context
                ) {
                    // When a questionnaire is due, its URL gets the saved login token appended as
                    // a query parameter, e.g. "<questionnaire_url>?token=<token>".
                    if (it.result?.is_questionnaire == 1) {
                        //问卷
                        startActivity(
                            Intent(context, WebActivity::class.java).putExtra(
                                "url",
                                it.result?.questionnaire_url + "?token=" + SPUtils.getString("sp_login_data_token")
                            )
                        )
                    } else {
                        //主页
                        startActivity(Intent(context, MainActivity::class.java))
                    }
                }
            }

        }
    }


    // Both watchers apply the same rule, each reading the other field at that moment, so the
    // button state is right whichever field changes last.
    private fun changeText() {
        input_account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Exactly 11 characters enables login; 10 or 12 disables it.
                if (s.length == 11 && input_psw.text.toString().isNotEmpty()) {
                    setLoginButton(true)
                } else {
                    setLoginButton(false)
                }
            }
        })
        input_psw.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (input_account.length() == 11 && s.isNotEmpty()) {
                    setLoginButton(true)
                } else {
                    setLoginButton(false)
                }
            }
        })
    }

    // Switches the button background and the canLogin flag together, so how the button looks
    // always matches whether it acts.
    fun setLoginButton(canClick: Boolean) {
        if (canClick) {
            code_login.setBackgroundResource(R.drawable.button_25_trans)
            canLogin = true
        } else {
            code_login.setBackgroundResource(R.drawable.button_trans_25_trans)
            canLogin = false
        }
    }

    // Click handlers are chosen by comparing the view against each synthetic view reference.
    override fun onSingleClick(v: View) {
        if (v == contact_code) {
            ContactDialog(context).show()
        } else if (v == tvGetCode) {
            getSendCode(input_account.text.toString())
        } else if (v == code_login) {
            // Logging in also needs the agreement checkbox. If it is unticked, the dialog ticks it
            // on confirm but does not log in, so the user must tap again.
            if (canLogin) {
                if (check.isChecked) {
                    getLogin(input_account.text.toString(), input_psw.text.toString())
                } else {
                    PrivacyDialog(context) {
                        check.isChecked = true
                        it.dismiss()
                    }.show()
                }
            }
        } else if (v == agreement) {
            // The two agreement links differ only in their type query value and their title extra.
            startActivity(
                Intent(context, WebActivity::class.java).putExtra(
                    "url", "https://api.example"
                            + "/v1-webview?type=1"
                ).putExtra("title", "用户协议")
            )
        } else if (v == privatenotice) {
            startActivity(
                Intent(context, WebActivity::class.java).putExtra(
                    "url", "https://api.example"
                            + "/v1-webview?type=2"
                ).putExtra("title", "隐私协议")
            )
        }
    }
}
