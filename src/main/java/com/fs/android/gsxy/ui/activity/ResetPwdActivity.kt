/*
 * Sets a new password on a screen with two text fields and a contact link. Taps go through
 * onSingleClick, which either opens ContactDialog or passes both field values to setNewPwd.
 * setNewPwd checks the values locally and stops at the first failed check with a toast. Only input
 * that passes every check is sent to resetPwd. Its callback shows the server message, writes a
 * flag to SPUtils, opens MainActivity and closes this screen.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fs.android.gsxy.MainActivity
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.dialog.ContactDialog
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class ResetPwdActivity :BaseActivity(),OnSingleClickListener{
    override fun getLayoutRes(): Int = R.layout.activity_reset_pwd

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.contact_code).setOnSingleClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnSingleClickListener(this)
    }

    override fun initData() {

    }

    fun setNewPwd(newPsw:String, confirmPsw:String){
        if (newPsw.isEmpty()) {
            ToastUtils.showCenter("请输入新密码")
            return
        }
        // The minimum is eight characters, so "abc1234" (7) is rejected and "abc12345" (8) passes.
        if (newPsw.length<8) {
            ToastUtils.showCenter("请输入八位以上密码")
            return
        }
        if (confirmPsw.isEmpty()) {
            ToastUtils.showCenter("请确认密码")
            return
        }
        // Plain string equality, so "abc12345" and "ABC12345" do not match.
        if (newPsw!=confirmPsw) {
            ToastUtils.showCenter("两次密码输入不一致，请确认后再提交")
            return
        }
        // Both values are sent even though they are equal at this point; the callback block
        // receives the response as it.
        apiService().resetPwd(newPsw,confirmPsw).onCallback(this,loadingDialog){
            ToastUtils.showCenter(it.msg)
            // The flag is stored before navigation, so MainActivity can already read the value 1.
            SPUtils.put("sp_login_first_login_verify",1)
            startActivity(Intent(this,MainActivity::class.java))
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return here.
            finish()
        }
    }
    override fun onSingleClick(v: View) {
        if (v==findViewById<TextView>(R.id.contact_code)) {
            ContactDialog(this).show()
        } else if (v==findViewById<TextView>(R.id.tv_confirm)) {
            // The field with id input_account supplies the new password and input_psw supplies the
            // confirmation.
            setNewPwd(findViewById<EditText>(R.id.input_account).text.toString(),findViewById<EditText>(R.id.input_psw).text.toString())
        }

    }
}
