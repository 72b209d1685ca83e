/*
 * Shows the student notice and makes the user accept it before moving on. initData loads HTML
 * content from getPath("notification") and renders it. The checkbox drives isSelect and restyles
 * the next button. When the box is ticked, pressing next calls confirmNotice and, in its callback,
 * opens ResetPwdActivity and finishes this screen. When the box is unticked, pressing next only
 * shows a toast.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.fs.android.gsxy.R
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class ShouldKnowActivity : BaseActivity() {
    /**
     * Mirrors the checkbox state. It starts false, so next is refused until the box is ticked.
     */
    var isSelect = false

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        findViewById<TextView>(R.id.tv_next).setOnSingleClickListener {
            if (isSelect) {
                // The move to the next screen waits for the confirmation callback and does not
                // happen on the tap itself.
                apiService().confirmNotice().onCallback(this) {
                    startActivity(Intent(this, ResetPwdActivity::class.java))
                    // Finishing removes this screen from the back stack, so pressing back on the
                    // reset screen does not return here.
                    finish()
                }
            } else {
                ToastUtils.showCenter("请先同意上述内容")
            }
        }
        findViewById<CheckBox>(R.id.cb_check).setOnCheckedChangeListener { buttonView, isChecked ->
            isSelect = isChecked
            // The ticked and unticked states swap the button's background drawable and text colour
            // to show whether next will proceed.
            if (isChecked) {
                findViewById<TextView>(R.id.tv_next)
                    .setBackgroundResource(R.drawable.button_25_trans)
                findViewById<TextView>(R.id.tv_next)
                    .setTextColor(Color.WHITE)
            } else {
                findViewById<TextView>(R.id.tv_next)
                    .setBackgroundResource(R.drawable.button_solid_bc)
                findViewById<TextView>(R.id.tv_next)
                    .setTextColor(Color.BLACK)
            }
        }
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
            .statusBarColor(R.color.white).navigationBarColor(R.color.white)
    }

    private fun initTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar, R.color.white)
        setTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "学生须知")
        // Replaces the toolbar's navigation icon with the shape_white drawable.
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.shape_white)
    }

    override fun initData() {
        apiService().getPath("notification").onCallback(this) {
            // When the content is null, the view shows empty text.
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(
                it.result?.content ?: ""
            )
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_shouldknow;
    }
}
