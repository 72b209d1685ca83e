/*
 * Shows an exam's introduction from a SimulateListBean passed as the "data" extra, and opens
 * DoHomeWorkActivity for that exam. initView reads the bean before initTitle so the title can use
 * it. The practice and exam buttons lead to the same screen with different type codes.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.SimulateListBean
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import kotlinx.android.synthetic.main.activity_exam_introduce.*

class ExamIntroduceActivity : BaseActivity(), OnSingleClickListener {

    // Null when the extra is missing; every read is null-safe, and the text fields fall back to
    // empty strings.
    private var dataBean: SimulateListBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before initTitle, which reads the title from this bean.
        dataBean = intent.getSerializableExtra("data") as SimulateListBean?
        initTitle()
        practice.setOnSingleClickListener(this)
        exam.setOnSingleClickListener(this)
    }

    override fun initData() {
        examtitle.text=dataBean?.title?:""
        time.text=dataBean?.duration.toString()+"分钟"
        questnum.text="共计：${dataBean?.questionNum}道"
        pass_score.text="总分：${dataBean?.total_score}分"
        total_score.text="合格分${dataBean?.pass_score}分"
        content.text=dataBean?.introduction?:""
    }
    private fun initTitle() {
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title,dataBean?.title?:"")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun getLayoutRes(): Int = R.layout.activity_exam_introduce

    // Both branches send the bean's id as "test_id"; only "type" differs, 3 for practice and 2 for
    // the real exam.
    override fun onSingleClick(v: View) {
        if(v==practice){
            startActivity(Intent(this,DoHomeWorkActivity::class.java).putExtra("test_id",dataBean?.id).putExtra("type",3))
        }else if(v==exam){
            startActivity(Intent(this,DoHomeWorkActivity::class.java).putExtra("test_id",dataBean?.id).putExtra("type",2))
        }
    }

}
