/*
 * Shows a course's description and learning progress for the course id passed as the "course_id"
 * intent extra. initData starts two independent requests with that id. The first fills the title
 * with its credits, the notes, and the chapter and study-time progress bars. The second fills the
 * homework progress bar. Each callback writes only its own views, so the two can finish in either
 * order.
 */
package com.fs.android.gsxy.ui.activity

import android.os.Bundle
import com.fs.android.gsxy.R
import com.fs.android.gsxy.utils.onCallback
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.BigDecimalUtils
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_course_description.*

/**
 * 描述：课程介绍
 *
 */
class CourseDescriptionActivity:BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
    }

    private fun initTitle() {
        // White toolbar, matching the white status and navigation bars set in immersionBar.
        setToolbar(toolbar, R.color.white)
        setTitle(toolbar_title,"课程说明")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        // Offsets the toolbar below the status bar so the title is not drawn under it.
        bar.titleBarMarginTop(toolbar)
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun initData() {
        // Uses the loading dialog while course info loads. Each bar is learned/total divided to 2
        // decimal places, times 100, truncated to Int: a quotient of 0.38 becomes 38, and a null
        // product gives 0. The percent label reads the bar's progress back, so the two always
        // match. Blank counts or durations show as empty text inside the parentheses.
        apiService().getMyCourseInfo(intent.extras?.getString("course_id").toString()).onCallback(this,loadingDialog, success = { data ->
            lesson_name.text = "${data.result?.course?.title} (${data.result?.course?.credit}学分)"

            info.text = if (data.result?.course?.content.isNullOrEmpty()) "暂无注意事项" else data.result?.course?.content

            tv_current_course.text = "当前课程(${data.result?.course_rate?.learn_chapters?:""}/${data.result?.course_rate?.sum_chapters?:""})"

            pb_class.progress = BigDecimalUtils().mul(
                BigDecimalUtils().div(
                    data.result?.course_rate?.learn_chapters.toString(),
                    data.result?.course_rate?.sum_chapters.toString(), 2
                ), "100"
            )?.toInt() ?: 0
            percent_class.text ="${pb_class.progress}%"

            tv_study_duran.text = "学习总时长(${data.result?.course_rate?.sum_learn_duration_format?:""}/${data.result?.course_rate?.sum_duration_format?:""})"

            pb_time.progress = BigDecimalUtils().mul(
                BigDecimalUtils().div(
                    data.result?.course_rate?.sum_learn_duration.toString(),
                    data.result?.course_rate?.sum_duration.toString(), 2
                ), "100"
            )?.toInt() ?: 0

            percent_time.text ="${pb_time.progress}%"

        })

        // Passes no loading dialog. Homework progress is done/total, computed the same way as the
        // course bars.
        apiService().getCourseTask(intent.extras?.getString("course_id").toString()).onCallback(this, success = { data ->
            tv_course_work.text = "课程作业(${data.result?.task_done_num?:""}/${data.result?.task_num?:""})"

            pb_work.progress = BigDecimalUtils().mul(
                    BigDecimalUtils().div(
                            data.result?.task_done_num.toString(),
                            data.result?.task_num.toString(), 2
                    ), "100"
            )?.toInt() ?: 0

            percent_work.text ="${pb_work.progress}%"
        })
    }

    override fun getLayoutRes(): Int=R.layout.activity_course_description

}
