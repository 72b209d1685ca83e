/*
 * Shows a login screen with a password page and a verification-code page, switched by a tab strip
 * over a ViewPager. The screen closes itself when a "login_success" event is posted on
 * LiveEventBus. On startup it also asks the server for the latest version. If that build is newer
 * than the installed one, it opens an update dialog.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.fragment.login.LoginCodeFragment
import com.fs.android.gsxy.ui.fragment.login.LoginPassFragment
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.DeviceUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.calderix.dev.ruina.net.apiService
import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

class LoginActivity : BaseActivity(), OnSingleClickListener {
    /**
     * Tab labels passed to the adapter along with list. Index 0 is the password page and index 1
     * the code page, matching the order in which initData adds the fragments.
     */
    private val titles by lazy { listOf("密码登录", "验证码登录") }
    private val list by lazy { arrayListOf<Fragment>() }
    override fun getLayoutRes() = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.bg).setOnClickListener {
        }

    }

    override fun initData() {

        // Add order decides page position: password first, code second, lining up with titles.
        list.add(LoginPassFragment())
        list.add(LoginCodeFragment())
        findViewById<ViewPager>(R.id.pager).adapter =
            LoginPageAdapter(supportFragmentManager, titles, list)
        // With only two pages, a limit of 3 keeps both fragments alive, so switching tabs never
        // destroys and rebuilds either one.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 3
        findViewById<XTabLayout>(R.id.tab).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        // The observer is tied to this activity's lifecycle. Any post under this key, for example
        // from one of the login fragments, finishes the screen, and the payload is ignored.
        LiveEventBus.get<Any>("login_success").observe(this, Observer {
            finish()
        })

        getVersion()
    }

    override fun onSingleClick(v: View) {
    }

    override fun onLastClick(view: View) {
        // Runs OnSingleClickListener's own default body, chosen explicitly by naming the
        // interface.
        super<OnSingleClickListener>.onLastClick(view)

    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        // Pushes the toolbar down by the status bar height so it is not drawn under the white
        // status bar.
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
    }

    private fun getVersion() {
        // Compares the server's versionCode with the installed app's versionCode. An empty result
        // skips the check entirely.
        apiService().getVersion().onCallback(this) { it ->
            if (it.result != null) {
                // Both values are asserted non-null, so a result without a versionCode, or a
                // missing installed version, throws here.
                val versionCode = it.result?.versionCode!!
                val appVersionCode = DeviceUtils.getAppVersion()?.versionCode!!
                // Only offer the update when the server has a newer build than the installed one
                if (versionCode > appVersionCode) {
                    val updateConfig = UpdateConfig()
                    // isUpdate equal to 1 makes the update mandatory, and any other value leaves
                    // it optional.
                    updateConfig.force = it.result?.isUpdate == 1
                    UpdateAppUtils.getInstance()
                        .apkUrl(it.result?.jump_url.toString())
                        .updateTitle("版本更新")
                        .uiConfig(
                            UiConfig(
                                "CUSTOM",
                                R.layout.view_update_dialog_custom
                            )
                        )
                        .updateConfig(updateConfig)
                        .updateContent(it.result?.content.toString())
                        .update()
                }
            }
        }
    }
}
