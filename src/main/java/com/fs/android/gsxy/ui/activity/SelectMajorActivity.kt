/*
 * Lets the user switch their class. initData fills the list from getMajorList, and tapping a row
 * sends that row's profession_class_id to selectMajor. A successful switch overwrites the stored
 * profession and class values, updates the header text, rebinds the list and posts a
 * "change_major" event. The header starts from the stored "sp_login_class_name", which is the same
 * key a successful switch overwrites.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.MajorListAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.net.StatusCode
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.calderix.dev.ruina.net.apiService

class SelectMajorActivity : BaseActivity() {
    /**
     * Built on first access, which happens when initView attaches it to the list.
     */
    val adapterMajor by lazy { MajorListAdapter() }
    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar, R.color.white)
        setTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "班级切换")
        findViewById<RecyclerView>(R.id.rv_major).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_major).adapter = adapterMajor
        findViewById<TextView>(R.id.tv_major).text = SPUtils.getString("sp_login_class_name")
        // The position indexes the adapter's current data, so each row maps to the list that
        // initData set most recently.
        adapterMajor.setOnItemClickListener { adapter, view, position ->
            selectMajor(adapterMajor.data[position].profession_class_id)
        }
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
            .statusBarColor(R.color.white).navigationBarColor(R.color.white)
    }

    override fun initData() {
        apiService().getMajorList().onCallback(this, loadingDialog) {
            // Replaces the whole list with the response result in one call.
            adapterMajor.setList(it.result);
        }
    }


    private fun selectMajor(classId: Int?) {
        apiService().selectMajor(classId).onCallback(this) {
            // Any other status code leaves the header, the stored values and the list unchanged.
            if (it.code == StatusCode.SUCCESS) {
                findViewById<TextView>(R.id.tv_major).text = it.result?.className ?: ""
                SPUtils.put("sp_login_profession_id", it.result?.profession_id!!)
                SPUtils.put("sp_login_profession_name", it.result?.profession?.title ?: "")
                SPUtils.put("sp_login_class_id", it.result?.profession_class_id!!)
                SPUtils.put("sp_login_class_name", it.result?.className!!)
                ToastUtils.showCenter("班级切换成功")
                // Rebinds every row of the same list now that the stored class has changed.
                adapterMajor.notifyDataSetChanged()
                // Only the event key carries meaning here, because the payload is null.
                LiveEventBus.get<Any>("change_major").post(null)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_select_major;
    }
}
