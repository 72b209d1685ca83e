/*
 * Runs the password-login screen. initView routes every tap to onSingleClick, adds text watchers
 * that keep the canLogin flag and the login button's look in step with the two fields, and saves
 * the remember checkbox on each change. initData then fills the fields from saved preferences. A
 * login tap must pass canLogin and the agreement checkbox before getLogin sends the account and
 * the RSA-encoded password. On success, follow-up requests choose the next activity: a
 * verification, notice or reset screen, a questionnaire web page, or the main screen.
 */
package com.fs.android.gsxy.ui.fragment.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.WebActivity
import com.fs.android.gsxy.MainActivity
import com.fs.android.gsxy.ui.activity.AuthFaceActivity
import com.fs.android.gsxy.ui.activity.AuthIdCardActivity
import com.fs.android.gsxy.ui.activity.ForgerPwdActivity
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
import com.xuexiang.xui.widget.button.SmoothCheckBox

/**
 * Each view uses the single-click listener, so onSingleClick tells them apart by comparing the
 * tapped view with a fresh lookup of each id.
 */
class LoginPassFragment : BaseFragment(), OnSingleClickListener {
    /**
     * Only setLoginButton writes this. It starts false, so login taps do nothing until a watcher
     * has seen a qualifying account length.
     */
    var canLogin = false
    /**
     * Password visibility state: false means masked. Each eye tap flips it.
     */
    var cansee = false
    override fun getLayoutRes(): Int {
        return R.layout.fragment_login_pass
    }

    override fun initView() {
        requireView().findViewById<View>(R.id.psw_login).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.contact_psw).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.eyes).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.forget_psw).setOnSingleClickListener(this)

        requireView().findViewById<View>(R.id.agreement).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.privatenotice).setOnSingleClickListener(this)
        // Watchers attached here react to any later text change, including text that initData
        // restores.
        changeText()
        // Written on every toggle, even without a login. The saved name and password are written
        // only after a successful login.
        requireView().findViewById<SmoothCheckBox>(R.id.remember).setOnCheckedChangeListener { _, isChecked ->
            SPUtils.put("sp_login_is_remember", isChecked)
        }
    }

    override fun initData() {
        super.initData()
        // Reads the same key the listener above writes.
        requireView().findViewById<SmoothCheckBox>(R.id.remember).setCheckedSilent(SPUtils.getBoolean("sp_login_is_remember"))
        if (SPUtils.getBoolean("sp_login_is_remember")) {
            requireView().findViewById<EditText>(R.id.input_account).setText(SPUtils.getString("sp_login_user_name"))
            // getLogin stored the password through localEncode, so localDecode is applied here
            // before it is shown.
            requireView().findViewById<EditText>(R.id.input_psw).setText(LoginUtils.localDecode(SPUtils.getString("sp_login_user_pwd")))
        }else{
            // With remember off, both fields are cleared rather than left with earlier text.
            requireView().findViewById<EditText>(R.id.input_account).setText("")
            requireView().findViewById<EditText>(R.id.input_psw).setText("")
        }
    }

    /**
     * 账号密码登录
     */
    private fun getLogin(userName: String, userPwd: String) {
        // An empty account or password stops here with a toast. Only the password is RSA-encoded;
        // the account name is sent as typed. Only this first request is given the loading dialog.
        if (userName.isNotEmpty() && userPwd.isNotEmpty()) {
            apiService().getLoginApi(userName,
                LoginUtils.rsaEncode(userPwd).toString()).onCallback(
            context,
                loadingDialog
            ) {
                // Credentials are saved only if remember is still checked when the response
                // arrives. Unchecking the box never deletes values saved earlier.
                if (requireView().findViewById<SmoothCheckBox>(R.id.remember).isChecked) {
                    SPUtils.put("sp_login_user_name", userName)
                    SPUtils.put("sp_login_user_pwd", LoginUtils.localEncode(userPwd))
                }
                // Receives the login result before either follow-up request is sent.
                LoginUtils.loginSuccess(it.result)
                // A null result makes this comparison false, so it takes the questionnaire branch,
                // as does any value other than 0.
                if (it.result?.first_login_verify == 0) {
                    apiService().checkAuthState().onCallback(context) { bean ->
                        when (bean.result?.verify_status) {
                            1 -> {
                                startActivity(Intent(context, AuthIdCardActivity::class.java))
                            }
                            2 -> {
                                startActivity(Intent(context, AuthFaceActivity::class.java))
                            }
                            3 -> {
                                startActivity(Intent(context, ShouldKnowActivity::class.java))
                            }
                            4 -> {
                                startActivity(Intent(context, ResetPwdActivity::class.java))
                            }
                        }
                    }
                }else{
                    apiService().getQuestionnaire().onCallback(context) { bean ->
                        if (bean.result?.is_questionnaire == 1) {
                            startActivity(
                                Intent(context, WebActivity::class.java)
                                    .putExtra(
                                        "url", "${bean.result?.questionnaire_url}?token=${
                                            SPUtils.getString("sp_login_data_token")
                                        }"
                                    )
                            )
                        }else{
                            startActivity(Intent(context, MainActivity::class.java))
                        }
                    }
                }
            }
        }else{
            // Reached with an empty field, for example an 11-character account with a blank
            // password, because the watchers enable the button in that case.
            ToastUtils.showCenter("请输入账号/密码")
        }
    }

    /**
     * 是否可以登录
     */
    fun setLoginButton(canlogin: Boolean) {
        // Only the background drawable changes and the view stays clickable, so canLogin is the
        // real gate in onSingleClick.
        if (canlogin) {
            requireView().findViewById<TextView>(R.id.psw_login).setBackgroundResource(R.drawable.button_25_trans)
        } else {
            requireView().findViewById<TextView>(R.id.psw_login).setBackgroundResource(R.drawable.button_trans_25_trans)
        }
        canLogin = canlogin
    }

    /**
     * 监听输入框的文字
     */
    private fun changeText() {
        requireView().findViewById<EditText>(R.id.input_account).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                s.run {
                    // An account of exactly 11 characters enables login whatever the password. A
                    // length of 18 also needs a non-empty password. Any other length, such as 10
                    // or 12, disables it.
                    if (length == 11 || (length == 18 && requireView().findViewById<EditText>(R.id.input_psw).text.toString().isNotEmpty())) {
                        setLoginButton(true)
                    } else {
                        setLoginButton(false)
                    }
                }
            }

        })

        requireView().findViewById<EditText>(R.id.input_psw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                s.run {
                    // The same rule, checked from the password side. Clearing the password beside
                    // an 18-character account disables login, while an 11-character account stays
                    // enabled.
                    if (requireView().findViewById<EditText>(R.id.input_account).length() == 11) {
                        setLoginButton(true)
                    } else if (requireView().findViewById<EditText>(R.id.input_account).length() == 18 && length > 0) {
                        setLoginButton(true)
                    } else {
                        setLoginButton(false)
                    }
                }
            }

        })

    }

    override fun onSingleClick(v: View) {
        if (v == requireView().findViewById<View>(R.id.psw_login)) {
            // A tap while canLogin is false is silently ignored.
            if (canLogin) {
                // The agreement box must be checked. Otherwise the privacy dialog's confirm
                // callback only ticks it and dismisses, and the user must tap login again.
                if (requireView().findViewById<SmoothCheckBox>(R.id.check).isChecked) {
                    val userName = requireView().findViewById<EditText>(R.id.input_account).text.toString()
                    val useerPwd = requireView().findViewById<EditText>(R.id.input_psw).text.toString()
                    getLogin(userName, useerPwd)
                } else {
                    // No login request is sent from this branch.
                    PrivacyDialog(context) {
                        requireView().findViewById<SmoothCheckBox>(R.id.check).isChecked = true
                        it.dismiss()
                    }.show()
                }
            }
        } else if (v == requireView().findViewById<View>(R.id.contact_psw)) {
            ContactDialog(context).show()
        } else if (v == requireView().findViewById<View>(R.id.eyes)) {
            cansee = !cansee
            // cansee has already been flipped, so false here means the user just chose to hide the
            // password.
            if (!cansee) {
                requireView().findViewById<ImageView>(R.id.eyes).setImageResource(R.mipmap.eyes_close)
                // Masks the characters. HideReturnsTransformationMethod in the other branch shows
                // them as plain text.
                requireView().findViewById<EditText>(R.id.input_psw).setTransformationMethod(PasswordTransformationMethod.getInstance())
            } else {
                requireView().findViewById<ImageView>(R.id.eyes)
                    .setImageResource(R.mipmap.eyes_open)
                requireView().findViewById<EditText>(R.id.input_psw).setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance()
                )
            }
        } else if (v == requireView().findViewById<View>(R.id.forget_psw)) {
            // Opens the password-recovery activity with no extras.
            val intent = Intent(context, ForgerPwdActivity::class.java)
            startActivity(intent)
        } else if (v == requireView().findViewById<View>(R.id.agreement)) {
            // The agreement and privacy pages both open in WebActivity, which is passed a "url"
            // and a "title" extra. They differ only in the type query value and the title text.
            startActivity(
                Intent(context, WebActivity::class.java).putExtra(
                    "url",
                    "https://gs-api.example/v1-webview?type=1"
                ).putExtra("title", "用户协议")
            )
        } else if (v == requireView().findViewById<View>(R.id.privatenotice)) {
            // Same pattern as the agreement link, with type=2 and the privacy title.
            startActivity(
                Intent(context, WebActivity::class.java).putExtra(
                    "url", "https://gs-api.example/v1-webview?type=2"
                ).putExtra("title", "隐私协议")
            )
        }
    }
}
