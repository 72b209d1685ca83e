/*
 * Tests the practice tab and homework: the homework list, a mock exam in exam and practice mode,
 * chapter practice that is answered, resumed and submitted, and which list adapter each practice
 * group gets. hostPractice puts a PracticeLevelFragment for one group in a bare activity, switches
 * it to the national-exam courses and selects the page whose PracticeBean id equals the course id.
 * current and loaded wait for a pager page's view and for a list with rows before the tests read
 * them. Results are checked through the next started activity and through counts of logged request
 * lines.
 */
package com.fs.android.gsxy.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calderix.dev.ruina.net.apiService
import com.fs.android.gsxy.AppTest
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PracticeBean
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.ui.activity.ExamIntroduceActivity
import com.fs.android.gsxy.ui.activity.HomeWorkActivity
import com.fs.android.gsxy.ui.activity.practice.DoPracticeActivity
import com.fs.android.gsxy.ui.adapter.ChapterExerciseAdapter
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.adapter.SimulateAdapter
import com.fs.android.gsxy.ui.adapter.SmartPracticeAdapter
import com.fs.android.gsxy.ui.fragment.practice.PracticeLevelFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Practice and homework (J28, J30, J31) and the rules of the practice tab. */
class PracticeTest : AppTest() {

    private fun ViewPager.current(): View {
        // Both the adapter and the current page fragment's view must exist, since requireView
        // throws while that view is null.
        waitFor("pages") { adapter != null && (adapter as LoginPageAdapter).getItem(currentItem).view != null }
        return (adapter as LoginPageAdapter).getItem(currentItem).requireView()
    }

    private fun RecyclerView.loaded(): RecyclerView {
        // A list counts as loaded once its adapter holds at least one row. A missing adapter
        // counts as zero.
        waitFor("list") { (adapter?.itemCount ?: 0) > 0 }
        return this
    }

    @Test
    fun homeworkListShowsTheCourseTasksAndOpensAPaper() {
        login()
        // the course list was filtered, so its row position is not the tab's
        val homework = launch<HomeWorkActivity>(Intent().putExtra("position", 2).putExtra("course_id", 101))
        val pager = homework.findViewById<ViewPager>(R.id.pager)
        val chapters = pager.current().findViewById<RecyclerView>(R.id.recycler).loaded()
        // This title check is what shows the pager opened on course 101's page, whatever position
        // was passed.
        assertEquals("计算机应用基础", pager.adapter!!.getPageTitle(pager.currentItem))
        // Clicking a chapter title expands it. Its rv_child then holds the tasks, whose first one
        // is section 1.1.
        chapters.row(0).findViewById<View>(R.id.title).performClick()
        val tasks = chapters.row(0).findViewById<RecyclerView>(R.id.rv_child)
        assertEquals("1.1 计算机的发展与组成", tasks.row(0).findViewById<TextView>(R.id.tv_name).text.toString())
        tasks.row(0).findViewById<View>(R.id.go).performClick()
        val paper = next<DoHomeWorkActivity>(homework)
        // The paper is ready once its pager has six question pages.
        waitFor("paper") { paper.findViewById<ViewPager>(R.id.pager).adapter?.count == 6 }
    }

    @Test
    fun mockExamOpensInExamAndPracticeMode() {
        login()
        // The mock exam is the first entry of the simulate list for course 103, fetched directly.
        // It is passed to the intro screen as the "data" extra.
        val exam = apiService().getSimulateListApi(1, 1, 3, 103).blockingFirst().result.list!!.first()
        val intro = launch<ExamIntroduceActivity>(Intent().putExtra("data", exam))
        assertEquals("大学英语模拟考试（一）", intro.findViewById<TextView>(R.id.examtitle).text.toString())
        intro.findViewById<View>(R.id.exam).performClick()
        val inExam = next<DoHomeWorkActivity>(intro)
        // The exam button opens the paper with type 2, and the practice button below opens it with
        // type 3.
        assertEquals(2, inExam.type)
        waitFor("exam paper") { inExam.findViewById<ViewPager>(R.id.pager).adapter != null }
        pause()
        intro.findViewById<View>(R.id.practice).performClick()
        val inPractice = next<DoHomeWorkActivity>(intro)
        assertEquals(3, inPractice.type)
        waitFor("practice paper") { inPractice.findViewById<ViewPager>(R.id.pager).adapter != null }
        // a wrong blank whose reply comes once its page is gone
        val pages = inPractice.findViewById<ViewPager>(R.id.pager)
        // Page 3 holds a fill-in question, which gets the wrong answer "when". The jump to page 5
        // without animation destroys page 3's view, asserted null, before the answer reply
        // arrives.
        pages.currentItem = 3
        pages.current().findViewById<RecyclerView>(R.id.recycler).row(0).findViewById<EditText>(R.id.et_fill).setText("when")
        pages.setCurrentItem(5, false)
        assertEquals(null, (pages.adapter as LoginPageAdapter).getItem(3).view)
        waitFor("answer") { logged("POST v1-user-question-post-answer -> 200").size == 1 }
        settle()
        // The late reply must cause no CrashHandler log. Each mode must have fetched its paper
        // exactly once: one test-exam request and one test-pra request.
        assertTrue(ShadowLog.getLogsForTag("CrashHandler").isEmpty())
        assertEquals(1, logged("GET v1-user-test-exam -> 200").size)
        assertEquals(1, logged("GET v1-user-question-test-pra -> 200").size)
    }

    @Test
    fun chapterPracticeIsAnsweredSubmittedAndResumed() {
        login()
        val chapters = hostPractice(PracticeBean(2, "章节练习"), 103)
        chapters.row(0).findViewById<View>(R.id.title).performClick()
        val lessons = chapters.row(0).findViewById<RecyclerView>(R.id.rv)
        lessons.row(0).findViewById<View>(R.id.go).performClick()
        // The list's context is the hosting activity, so the next started activity is taken from
        // it.
        val first = next<DoPracticeActivity>(chapters.context as android.app.Activity)
        val pager = first.findViewById<ViewPager>(R.id.pager)
        // Picking option 0 posts the answer right away, seen as one successful post-answer
        // request. Finishing the activity then leaves the attempt unfinished.
        pager.current().findViewById<RecyclerView>(R.id.recycler).clickItem(0)
        waitFor("answer") { logged("POST v1-user-question-post-answer -> 200").size == 1 }
        first.finish()

        // unfinished: the lesson's row resumes the same attempt with its answer
        val again = hostPractice(PracticeBean(2, "章节练习"), 103)
        again.row(0).findViewById<View>(R.id.title).performClick()
        again.row(0).findViewById<RecyclerView>(R.id.rv).row(0).findViewById<View>(R.id.go).performClick()
        val resumed = next<DoPracticeActivity>(again.context as android.app.Activity)
        assertTrue(resumed.isContinue)
        val answer = resumed.findViewById<ViewPager>(R.id.pager).current().findViewById<TextView>(R.id.user_answer)
        // The resumed page shows the earlier answer rather than the placeholder text.
        assertTrue(answer.text.toString() != "暂无答案")

        // Pressing next on the last page opens the answer sheet, and submitting from there must
        // send exactly one post-submit request.
        resumed.findViewById<ViewPager>(R.id.pager).currentItem = resumed.findViewById<ViewPager>(R.id.pager).adapter!!.count - 1
        resumed.findViewById<View>(R.id.next).performClick()
        val sheet = next<com.fs.android.gsxy.ui.activity.AnswerSheetActivity>(resumed)
        waitFor("sheet") { sheet.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount > 0 }
        pause()
        sheet.findViewById<View>(R.id.submit).performClick()
        // The score view appears in the sheet's window only after the submit reply.
        waitFor("score") { sheet.window.decorView.findViewById<TextView>(R.id.tv_score) != null }
        assertEquals(1, logged("POST v1-user-post-submit -> 200").size)

        // a chapter without lessons, bound to a recycled row, shows none of the other chapter's
        (chapters.adapter as ChapterExerciseAdapter).data[1]!!.node = mutableListOf()
        // The second chapter's lessons are emptied, then it is bound into the row that showed
        // chapter 0. The inner rv must show zero items, not the lessons left from chapter 0.
        assertEquals(0, chapters.rebind(0, 1).findViewById<RecyclerView>(R.id.rv).adapter?.itemCount ?: 0)
    }

    /** The practice tab's level page for [group], on the tab of [courseId]; its current list. */
    private fun hostPractice(group: PracticeBean, courseId: Int): RecyclerView {
        // Each call launches a fresh host activity and fragment. A second call therefore reloads
        // the lists and shows any saved attempt.
        val host = launch<AppCompatActivity>()
        val level = PracticeLevelFragment().getInstance(group)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, level).commitNow()
        val pager = level.requireView().findViewById<ViewPager>(R.id.pager)
        waitFor("tabs") { pager.adapter != null }
        level.requireView().findViewById<View>(R.id.tobe).performClick()     // the national-exam courses
        // tab finds the index of the page whose itemBean argument has the course id, or null while
        // no such page has been added. That is why it is polled, then called again once it is
        // found.
        fun tab() = (pager.adapter as LoginPageAdapter).let { adapter ->
            (0 until adapter.count).firstOrNull { i -> (adapter.getItem(i).arguments!!.getSerializable("itemBean") as PracticeBean).id == courseId }
        }
        waitFor("course tab") { tab() != null }
        pager.currentItem = tab()!!
        return pager.current().findViewById<RecyclerView>(R.id.recycler).loaded()
    }

    @Test
    fun practiceGroupsChooseTheirListsAndTheRealExamGroupHidesTheTypes() {
        login()
        val smart = hostPractice(PracticeBean(1, "智能练习"), 103)
        assertTrue(smart.adapter is SmartPracticeAdapter)
        val chapter = hostPractice(PracticeBean(2, "章节练习"), 103)
        assertTrue(chapter.adapter is ChapterExerciseAdapter)

        val host = launch<AppCompatActivity>()
        // A group with this id must hide type_group, keep type 1, and show its exams in a
        // SimulateAdapter with an info line on the course.
        val real = PracticeLevelFragment().getInstance(PracticeBean(999999999, "统考真题"))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, real).commitNow()
        assertEquals(View.GONE, real.requireView().findViewById<View>(R.id.type_group).visibility)
        assertEquals(1, real.type)
        val pager = real.requireView().findViewById<ViewPager>(R.id.pager)
        val exams = pager.current().findViewById<RecyclerView>(R.id.recycler).loaded()
        assertTrue(exams.adapter is SimulateAdapter)
        assertTrue(pager.current().findViewById<TextView>(R.id.info).text.startsWith("当前课程共"))
    }
}
