/*
 * Shows the score breakdown of one SchoolResultBean and lets the user request a recheck of its
 * online exam. initView reads the bean from the Intent extra written by SchoolResultActivity, sets
 * up the toolbar and registers the recheck button. initData copies the bean's fields into text
 * views. It depends on dataBean already being set, so it must run after initView. Every field read
 * is null-safe, so a missing extra shows the text "null" instead of crashing. A recheck tap sends
 * the bean's exam_line_id and toasts the response message.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.SchoolResultBean
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class SchoolResultDetailsActivity : BaseActivity(), OnSingleClickListener {
    /**
     * Stays null when the Intent carries no extra under school_result_data.
     */
    var dataBean: SchoolResultBean? = null

    override fun getLayoutRes(): Int = R.layout.activity_schoolresult_details

    override fun initView(savedInstanceState: Bundle?) {
        // The nullable cast turns a missing extra into null, not a ClassCastException or a
        // NullPointerException.
        dataBean = intent.getSerializableExtra(SchoolResultActivity.school_result_data) as SchoolResultBean?
        initTitle()
        findViewById<SuperButton>(R.id.bt_recheck).setOnSingleClickListener(this)
    }

    private fun initTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar, R.color.white)
        val title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        setTitle(title, "校考成绩")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        // With a null dataBean, this template yields "null分", because string templates print null
        // as text.
        findViewById<TextView>(R.id.tv_total_score).text = "${dataBean?.score_total}分"
        findViewById<TextView>(R.id.tv_usual_score).text = "${dataBean?.peacetime_score}分"
        findViewById<TextView>(R.id.tv_chapter_score).text = "${dataBean?.work_score}分"
        // The mix values and the learning-hour values have no 分 suffix.
        findViewById<TextView>(R.id.tv_mnks_score).text = "${dataBean?.exam_test_mix}"
        findViewById<TextView>(R.id.tv_online_score).text = "${dataBean?.exam_line_score}分"
        findViewById<TextView>(R.id.tv_online_percentscore).text = "${dataBean?.exam_line_mix}分"
        findViewById<TextView>(R.id.tv_offline_score).text = "${dataBean?.exam_offline_score}分"
        findViewById<TextView>(R.id.tv_offline_percentscore).text = "${dataBean?.exam_offline_mix}分"
        findViewById<TextView>(R.id.tv_learn_duran).text = "${dataBean?.learn_hour}"
        findViewById<TextView>(R.id.tv_learn_duranscore).text = "${dataBean?.learn_hours_mix}"
        // The final-exam view shows final_score; the exam-score view shows score.
        findViewById<TextView>(R.id.tv_final_score).text = "${dataBean?.final_score}分"
        findViewById<TextView>(R.id.tv_exam_score).text = "${dataBean?.score}分"
    }

    override fun onSingleClick(v: View) {
        // Compares the clicked view with the button found by id; this is the only view registered
        // with this listener.
        if (v==findViewById<SuperButton>(R.id.bt_recheck)) {
            // exam_line_id may be null if dataBean is null, and it is still passed to examReciew.
            apiService().examReciew(dataBean?.exam_line_id).onCallback(this@SchoolResultDetailsActivity,
                loadingDialog){
                // Runs in the onCallback block and shows the server message as a centered toast.
                ToastUtils.showCenter(it.msg)
            }
        }
    }
}
