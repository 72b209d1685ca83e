/*
 * Lets a user report an error in a question. Six fixed error types are shown in a three-column
 * grid, where tapping one marks it as the only selected item and records its error_type. A text
 * box takes a description and updates a character counter on each edit. The submit button sends
 * the description, the chosen type and the question id passed in by the caller, then closes the
 * screen on success.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PostErrorBean
import com.fs.android.gsxy.ui.adapter.PostErrorAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService
import com.xuexiang.xui.widget.textview.supertextview.SuperButton

class PostErrorctivity:BaseActivity(), OnSingleClickListener {
    /**
     * Six options, all unselected at first, which fill two rows of the three-column grid; they are
     * handed to the adapter in initData.
     */
    private val errorList by lazy {
        arrayListOf(
            PostErrorBean("含有错别字",false),
            PostErrorBean("答案不正确",false),
            PostErrorBean("题目不完整",false),
            PostErrorBean("图片不存在",false),
            PostErrorBean("解析不正确",false),
            PostErrorBean("其他错误",false)
        )
    }
    private val postAdapter by lazy { PostErrorAdapter() }
    var questionId:String = ""; //试题id
    /**
     * Stays empty until an option is tapped.
     */
    var errorType:String="";//纠错类型
    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        findViewById<SuperButton>(R.id.bt).setOnSingleClickListener(this)
        // A missing "question_id" extra becomes the text "null" through the string template.
        questionId = "${intent.getStringExtra("question_id")}"
        findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv).adapter = postAdapter
        // Single choice: the loop sets is_select to true only at the tapped position and false
        // everywhere else. A full notifyDataSetChanged then redraws every cell so the old
        // highlight clears.
        postAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 .. postAdapter.data.size-1){
                postAdapter.data[i].is_select = i == position
            }
            adapter.notifyDataSetChanged()
            // The tapped bean's error_type is stored as text for the submit request.
            errorType =  postAdapter.data[position].error_type.toString()
        }
        // Only afterTextChanged does any work; the other two callbacks are empty because
        // TextWatcher requires them.
        findViewById<EditText>(R.id.et).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 150, so 12 typed characters show "12/150".
                findViewById<TextView>(R.id.count).text = "${s?.length}/150"
            }

        })
    }

    private fun initTitle() {
        setToolbar(findViewById(R.id.toolbar), R.color.white)
        setTitle(findViewById(R.id.toolbar_title),"纠错")
    }


    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
       postAdapter.setList(errorList)
    }

    override fun getLayoutRes() = R.layout.activity_posterror

    override fun onSingleClick(v: View) {
        if (v == findViewById<SuperButton>(R.id.bt)) {
            // The arguments are sent in this order: description, errorType, questionId. The
            // request goes out whether or not an option was tapped, in which case errorType is
            // empty.
            apiService().postError(findViewById<EditText>(R.id.et).text.toString(),errorType,questionId).onCallback(this,getLoadingDialog(), success = {
                ToastUtils.showCenter("提交成功")
                finish()
            })
        }
    }
}
