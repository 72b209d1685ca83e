package com.jallelin.common.ccc.base

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.weight.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {

    @get:JvmName("loadingDialogLazy")
    val loadingDialog by lazy { LoadingDialog(this) }

    fun getLoadingDialog(): LoadingDialog = loadingDialog

    abstract fun getLayoutRes(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        ImmersionBar.with(this).also { immersionBar(it) }.init()
        initView(savedInstanceState)
        initData()
    }

    open fun immersionBar(bar: ImmersionBar) {
        bar.statusBarDarkFont(true)
    }

    /**
     * Installs [toolbar] as the action bar with the given background and a back arrow that closes
     * the screen.
     */
    fun setToolbar(toolbar: Toolbar, colorRes: Int) {
        toolbar.title = ""
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun setTitle(titleView: TextView, title: String?) {
        titleView.text = title ?: ""
    }
}
