/*
 * Shows the user's past exercise records and lets each row reopen its record in one of two
 * answering screens. initData fetches the records through apiService().getExercisesRecord() into
 * one ExercisesRecordAdapter, and onResume refetches them on every return to the screen after the
 * first. Both row buttons share one child-click listener. It reads the tapped item by position
 * from adapter.data, picks the target screen and the "type" extra from make_type (and from is_exam
 * for exams), and passes the record id as make_id. The review button always resumes the existing
 * record with is_record set. The redo button resumes it only when is_submit is not 2 and otherwise
 * starts a fresh attempt with make_id -1.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.practice.DoPracticeActivity
import com.fs.android.gsxy.ui.adapter.ExercisesRecordAdapter
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_exercises.*

//做题记录
class ExercisesActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_exercises
    }
    // The single adapter instance that the network callbacks fill and the click listener reads by
    // position; it exists as soon as the activity is constructed, so initView and initData can
    // both use it.
    var adapter =ExercisesRecordAdapter()
    override fun initView(savedInstanceState: Bundle?) {
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title, "做题记录")
        // Only views with these two ids forward taps to the child-click listener below; other
        // views in a row do not reach it.
        adapter.addChildClickViewIds(R.id.tv_redo,R.id.tv_analyzing)
        // i is the adapter position of the tapped row, so adapter.data[i] is the record whose
        // button was pressed.
        adapter.setOnItemChildClickListener { adapters, view, i ->
            when(view.id){
                // Review path: every branch sends the record id as make_id with is_continue = true
                // and is_record = true, whether or not the record was submitted.
                R.id.tv_analyzing->{
                    //去解析
                    val make_id = adapter.data[i].id!!
                    // make_type alone chooses the target: 2 goes to DoPracticeActivity with no
                    // "type" extra, while 1, 3, 4 and 5 all go to DoHomeWorkActivity, which
                    // receives differing extras for each.
                    when(adapter.data[i].make_type){
                        //任务
                        1->{
                            // Type 1 passes course_id, section_id and title, and no "type" extra.
                            startActivity(
                                Intent(
                                    this,
                                    DoHomeWorkActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra(
                                        "section_id",
                                        adapter.data[i].section_id
                                    )
                                    .putExtra("make_id",make_id)
                                    .putExtra("title",adapter.data[i].title)
                                    .putExtra("is_continue",true)
                                    .putExtra("is_record",true)
                            )
                        }
                        //练习
                        2->{
                            startActivity(
                                Intent(
                                    this,
                                    DoPracticeActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra(
                                        "section_id",
                                        adapter.data[i].section_id
                                    )
                                    .putExtra("make_id",make_id)
                                    .putExtra("is_continue",true)
                                    .putExtra("is_record",true)
                            )
                        }
                        //考试
                        3->{
                                // Exams are split only by is_exam: 0 sends "type" 3 and any other
                                // value sends "type" 2; both carry test_id instead of course_id or
                                // section_id.
                                if (adapter.data[i].is_exam == 0){
                                    startActivity(
                                        Intent(
                                            this,
                                            DoHomeWorkActivity::class.java
                                        )
                                            .putExtra(
                                                "test_id",
                                                adapter.data[i].test_id
                                            )
                                            .putExtra("type", 3)
                                            .putExtra("make_id",make_id)
                                            .putExtra("is_continue",true)
                                            .putExtra("is_record",true)
                                    )
                                }else{
                                    startActivity(
                                        Intent(
                                            this,
                                            DoHomeWorkActivity::class.java
                                        )
                                            .putExtra(
                                                "test_id",
                                                adapter.data[i].test_id
                                            )
                                            .putExtra("type", 2)
                                            .putExtra("make_id",make_id)
                                            .putExtra("is_continue",true)
                                            .putExtra("is_record",true)
                                    )
                                }
                        }
                        //随机
                        4->{
                            // Only this case passes question_style, total and start, under "type"
                            // 1; question_title is sent under the key "quest_tile", and the
                            // receiver has to read that exact key.
                            startActivity(
                                Intent(
                                    this,
                                    DoHomeWorkActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra("question_style",adapter.data[i].question_style)
                                    .putExtra("type", 1)
                                    .putExtra("total",adapter.data[i].total)
                                    .putExtra("start",adapter.data[i].start)
                                    .putExtra("quest_tile",adapter.data[i].question_title)
                                    .putExtra("make_id",make_id)
                                    .putExtra("is_continue",true)
                                    .putExtra("is_record",true)
                            )
                        }
                        //提问
                        5->{
                            // "type" 7 with course_id and question_title under "quest_tile"; no
                            // section_id or test_id is sent.
                            startActivity(
                                Intent(
                                    this,
                                    DoHomeWorkActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra("quest_tile",adapter.data[i].question_title)
                                    .putExtra("type", 7)
                                    .putExtra("make_id",make_id)
                                    .putExtra("is_continue",true)
                                    .putExtra("is_record",true)
                            )
                        }
                    }
                }
                // Redo path: no is_record extra is sent, and is_submit decides whether the old
                // record is resumed. Worked example: a record with is_submit 2 and id 57 opens
                // with make_id -1 and is_continue false, a fresh attempt; with is_submit 1 it
                // opens with make_id 57 and is_continue true. The id is dereferenced only in the
                // second case, so a submitted record with a null id does not throw here.
                R.id.tv_redo->{
                    //继续做题
                    val make_id = if (adapter.data[i].is_submit == 2){
                        -1
                    }else{
                        adapter.data[i].id!!
                    }
                    // Same make_type routing and extras as the review path, except that
                    // is_continue is computed from is_submit each time instead of being fixed to
                    // true.
                    when(adapter.data[i].make_type){
                        //任务
                        1->{
                            startActivity(
                                Intent(
                                    this,
                                    DoHomeWorkActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra(
                                        "section_id",
                                        adapter.data[i].section_id
                                    )
                                    .putExtra("make_id",make_id)
                                    .putExtra("title",adapter.data[i].title)
                                    .putExtra("is_continue",adapter.data[i].is_submit != 2)
                            )
                        }
                        //练习
                        2->{
                            startActivity(
                                Intent(
                                    this,
                                    DoPracticeActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra(
                                        "section_id",
                                        adapter.data[i].section_id
                                    )
                                    .putExtra("make_id",make_id)
                                    .putExtra("is_continue",adapter.data[i].is_submit != 2)
                            )
                        }
                        //考试
                        3->{
                            // Same is_exam split as the review path: 0 gives "type" 3, any other
                            // value gives "type" 2.
                            if (adapter.data[i].is_exam == 0){
                                startActivity(
                                    Intent(
                                        this,
                                        DoHomeWorkActivity::class.java
                                    )
                                        .putExtra(
                                            "test_id",
                                            adapter.data[i].test_id
                                        )
                                        .putExtra("type", 3)
                                        .putExtra("make_id",make_id)
                                        .putExtra("is_continue",adapter.data[i].is_submit != 2)
                                )
                            }else{
                                startActivity(
                                    Intent(
                                        this,
                                        DoHomeWorkActivity::class.java
                                    )
                                        .putExtra(
                                            "test_id",
                                            adapter.data[i].test_id
                                        )
                                        .putExtra("type", 2)
                                        .putExtra("make_id",make_id)
                                        .putExtra("is_continue",adapter.data[i].is_submit != 2)
                                )
                            }

                        }
                        //随机
                        4->{
                            startActivity(
                                Intent(
                                    this,
                                    DoHomeWorkActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra("question_style",adapter.data[i].question_style)
                                    .putExtra("type", 1)
                                    .putExtra("total",adapter.data[i].total)
                                    .putExtra("start",adapter.data[i].start)
                                    .putExtra("quest_tile",adapter.data[i].question_title)
                                    .putExtra("make_id",make_id)
                                    .putExtra("is_continue",adapter.data[i].is_submit != 2)
                            )
                        }
                        //提问
                        5->{
                            startActivity(
                                Intent(
                                    this,
                                    DoHomeWorkActivity::class.java
                                )
                                    .putExtra(
                                        "course_id",
                                        adapter.data[i].course_id
                                    )
                                    .putExtra("quest_tile",adapter.data[i].question_title)
                                    .putExtra("type", 7)
                                    .putExtra("make_id",make_id)
                                    .putExtra("is_continue",adapter.data[i].is_submit != 2)
                            )
                        }
                    }
                }
            }
        }

        // The empty view set next is shown by the adapter whenever its list holds no items,
        // including before the first fetch returns.
        rv_exercises.layoutManager = LinearLayoutManager(this)
        rv_exercises.adapter =adapter
        adapter.setEmptyView(R.layout.empty_exercise)

    }
    // Moves the toolbar down below the status bar and paints the status and navigation bars white,
    // matching the white toolbar set in initView.
    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        // Replaces the adapter's whole list with result.list from the response; because of the ?.
        // a response with no result passes null to setList.
        apiService()
            .getExercisesRecord()
            .onCallback(this, getLoadingDialog()){
                adapter.setList(it.result?.list)
            }
    }

    // False until the first onResume finishes, so the first onResume skips the fetch and leaves
    // the initial load to initData.
    var isResume = false
    override fun onResume() {
        super.onResume()
        // Every later resume, for example coming back from a screen started by the listener above,
        // refetches the records and replaces the whole list, so the rows show what the server
        // returns at that moment.
        if (isResume){
            apiService()
                .getExercisesRecord()
                .onCallback(this, getLoadingDialog()){
                    adapter.setList(it.result?.list)
                }
        }
        // Set after the check, so the flag affects only resumes after the first.
        isResume = true
    }
}
