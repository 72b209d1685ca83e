/*
 * Lets a user set a new password for the phone number passed in by the caller. The number is read
 * in initData, and tapping confirm passes both input fields to setNewPwd. That method checks the
 * fields locally, and only when all checks pass does it send the reset request. The contact label
 * opens ContactDialog instead.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.dialog.ContactDialog
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class NewPwdActivity:BaseActivity(), OnSingleClickListener {
    /**
     * Holds the number the reset request is made for; it stays empty until initData runs.
     */
    var mobile:String =""
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.contact_code).setOnSingleClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnSingleClickListener(this)
    }

    override fun initData() {
        // The string template turns a missing "mobile" extra into the text "null" rather than a
        // Kotlin null.
        mobile = "${intent.getStringExtra("mobile")}";
    }

    override fun getLayoutRes() = R.layout.activity_new_pwd

    override fun onSingleClick(v: View) {
        // Each click is matched by looking the view up again by id, not by a stored reference.
        if (v == findViewById<TextView>(R.id.contact_code)) {
           ContactDialog(this).show()
        }else if (v == findViewById<TextView>(R.id.tv_confirm)) {
           // The input_account field is taken as the new password and input_psw as its
           // confirmation.
           setNewPwd(findViewById<EditText>(R.id.input_account).text.toString(),findViewById<EditText>(R.id.input_psw).text.toString())
            }
        }

    /**
     * Checks run in a fixed order (empty new password, empty confirmation, mismatch), and each
     * failure shows a toast and returns before any request is made.
     */
    fun setNewPwd(new:String, confirm:String){
        if (new.length===0){
            ToastUtils.showCenter("请输入新密码")
            return;
        }
        if (confirm.isEmpty()){
            ToastUtils.showCenter("请确认密码")
            return;
        }

        if (new!=confirm)
        {
            ToastUtils.showCenter("两次密码输入不一致，请确认后再提交")
            return;
        }
        // On success only the server's msg is shown, so the screen stays open for the user to
        // leave.
        apiService().setNewPwd(mobile,new,confirm).onCallback(this, getLoadingDialog(),
            success = {
                ToastUtils.showCenter(it.msg)
            }
           )

    }
    }
