/*
 * Runs the answering screens end to end against the StubServer with a logged-in user: each test
 * launches a screen with intent extras, acts on its views and waits on the server log or the
 * views. answers() counts answer posts, so every step checks an exact running total, and several
 * tests rebind RecyclerView holders to other items to check that a recycled row shows only its new
 * item. page and homework open the pager on a question, and submitAWrongAnswer prepares data
 * through the API.
 */
package com.fs.android.gsxy.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calderix.dev.ruina.net.apiService
import com.fs.android.gsxy.AppTest
import com.fs.android.gsxy.R
import com.alibaba.fastjson.JSON
import com.fs.android.gsxy.ui.activity.AnalysisActivity
import com.fs.android.gsxy.ui.activity.AnswerSheetActivity
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.ui.activity.MyCollectionActivity
import com.fs.android.gsxy.ui.activity.MyNotesActivity
import com.fs.android.gsxy.ui.activity.PostErrorctivity
import com.fs.android.gsxy.ui.activity.WrongQuestionActivity
import com.fs.android.gsxy.ui.adapter.AnalysisQuestAdapter
import com.fs.android.gsxy.ui.adapter.AskMoreAdapter
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Answering questions (J32 to J37). */
class AnsweringTest : AppTest() {

    /**
     * Waits for the pager, selects page index, then waits until that page's fragment has a view;
     * selecting makes the pager build the page if it has not.
     */
    private fun DoHomeWorkActivity.page(index: Int): View {
        val pager = findViewById<ViewPager>(R.id.pager)
        waitFor("paper") { pager.adapter != null }
        pager.currentItem = index
        waitFor("page $index") { (pager.adapter as LoginPageAdapter).getItem(index).view != null }
        return (pager.adapter as LoginPageAdapter).getItem(index).requireView()
    }

    /**
     * Counts answer posts the server logged as 200; steps wait for an exact running total, so a
     * missing or extra post fails.
     */
    private fun answers() = logged("POST v1-user-question-post-answer -> 200").size

    /** Course 103's smart practice of [style], as the practice tab opens it. */
    private fun smartPractice(style: Int, total: Int, title: String) = launch<DoHomeWorkActivity>(
        Intent().putExtra("course_id", 103).putExtra("question_style", style).putExtra("type", 1)
            .putExtra("total", total).putExtra("start", 0).putExtra("quest_tile", title)
    )

    @Test
    fun answerEveryStyleOfAHomeworkPaper() {
        login()
        // Lesson 10111's pages are, in order, single, judgment, multiple, fill-in, short answer
        // and a material question.
        val activity = launch<DoHomeWorkActivity>(
            Intent().putExtra("course_id", 101).putExtra("section_id", 10111).putExtra("title", "1.1 计算机概述")
        )
        waitFor("paper") { activity.findViewById<ViewPager>(R.id.pager).adapter != null }

        activity.page(0).findViewById<RecyclerView>(R.id.recycler).clickItem(0)          // single: A
        // Each pick is posted at once, one log line each.
        waitFor("single") { answers() == 1 }
        activity.page(1).findViewById<RecyclerView>(R.id.recycler).clickItem(1)          // judgment: wrong
        waitFor("judgment") { answers() == 2 }
        val multiple = activity.page(2).findViewById<RecyclerView>(R.id.recycler)
        // Taps on options 0, 1 and 3 each post once: totals 3, 4 and 5.
        listOf(0, 1, 3).forEachIndexed { i, option ->
            multiple.clickItem(option)
            waitFor("multiple") { answers() == 3 + i }
        }
        val blanks = activity.page(3).findViewById<RecyclerView>(R.id.recycler)
        blanks.clickItem(0)
        // Typing in the first blank posts the fill-in answer: total 6.
        blanks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.et_fill).setText("1010")
        waitFor("fill-in") { answers() == 6 }
        // a row bound to the empty blank shows it empty and posts nothing; bound back, it shows what was typed
        assertEquals("", blanks.rebind(0, 1).findViewById<EditText>(R.id.et_fill).text.toString())
        assertEquals("1010", blanks.rebind(0, 0).findViewById<EditText>(R.id.et_fill).text.toString())
        // The second blank posts once more, 7; the saved answer later lists both blanks in order.
        blanks.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.et_fill).setText("A")
        waitFor("fill-in") { answers() == 7 }

        val shortAnswer = activity.page(4)
        val label = shortAnswer.findViewById<TextView>(R.id.user_answer)
        // The typed answer is posted (8) and echoed in the label above.
        shortAnswer.findViewById<EditText>(R.id.et).setText("运算器、控制器、存储器、输入设备、输出设备")
        waitFor("short answer") { answers() == 8 && label.text.startsWith("运算器") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores a tap within 800 ms
        // Opens the picker; the test then delivers a chosen file through the picker library's
        // static result listener.
        shortAnswer.findViewById<View>(R.id.selec_pic).performClick()
        // A 64-byte temp file is the chosen image, passed as its compressed path.
        val picture = File.createTempFile("answer", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { compressPath = picture.path }))
        // The upload posts again (9), and the label switches from the typed text to a fixed text.
        waitFor("picture") { answers() == 9 && label.text.toString() == "已上传答案" }

        // Row 1 of the material question has its own option list; tapping its option 0 posts
        // answer 10.
        val askMore = activity.page(5).findViewById<RecyclerView>(R.id.askmore_rv)
        askMore.clickItem(1)
        askMore.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rvItem).clickItem(0)
        waitFor("ask-more") { answers() == 10 }
        // the blanks' page, built again: each blank is posted once
        activity.page(3).findViewById<RecyclerView>(R.id.recycler).row(0).findViewById<EditText>(R.id.et_fill).setText("1010")
        waitFor("fill-in again") { answers() == 11 }

        // the answers stand on the server in the attempt
        val paper = apiService().getSectionPractice("101", "10111", null).blockingFirst().result
        val saved = paper.question!!.associate { it.id to it.choice_correct_item }
        // A single choice is stored as a JSON array of one option object.
        assertEquals("""[{"option":"A"}]""", saved[1001])
        // Option index 3 is D; only its presence is checked.
        assertTrue(saved[1003]!!.contains("\"D\""))
        // Fill-ins are a JSON array of value objects, one per blank, in order.
        assertEquals(listOf("1010", "A"), JSON.parseArray(saved[1004]).map { (it as Map<*, *>)["value"] })
        // The picture answer is kept in the thumb field as a storage path.
        assertTrue(paper.question!!.first { it.id == 1005 }.choice_correct_thumb!!.contains("/storage/"))
        // The material question's sub-question answer sits on its first child.
        assertTrue(paper.question!!.first { it.id == 1006 }.child!!.first().choice_correct_item!!.isNotEmpty())
    }

    @Test
    fun recycledAskMoreRowsShowTheirOwnQuestion() {
        login()
        // Style 6, total 1: a single material question.
        val practice = smartPractice(6, 1, "材料题1-1")
        val rows = practice.page(0).findViewById<RecyclerView>(R.id.askmore_rv)   // the stem, then 3061 (single), 3062, 3063 (typed)
        val typed = rows.row(3).findViewById<EditText>(R.id.edtAnswer)
        typed.setText("He can read books.")
        waitFor("answer") { answers() == 1 }
        // bound again: the answer stays, and a change is posted once
        rows.rebind(3)
        assertEquals("He can read books.", typed.text.toString())
        typed.setText("He can meet people.")
        // settle, not waitFor: the check is that no further post comes, so it waits a fixed time.
        settle()
        // Two in all, the first answer and the change; a watcher added again on each bind would
        // give three.
        assertEquals(2, answers())
        // bound to the single-choice question: its options show, the typed area goes, nothing is posted
        val single = rows.rebind(3, 1)
        assertEquals(View.VISIBLE, single.findViewById<View>(R.id.rvItem).visibility)
        assertEquals(View.GONE, single.findViewById<View>(R.id.editTextAnswer).visibility)
        // bound to a typed question with no answer yet: the field is empty
        (rows.adapter as AskMoreAdapter).data[2].choice_correct_item = null
        assertEquals("", rows.rebind(3).findViewById<EditText>(R.id.edtAnswer).text.toString())
        // Clearing the field on bind must not count as an answer: still two posts.
        settle()
        assertEquals(2, answers())
    }

    @Test
    fun recycledAnalysisRowsShowTheirOwnQuestion() {
        login()
        // The attempt is prepared through the API, 1005 answered with text and the paper
        // submitted, so the analysis has a finished attempt.
        val paper = apiService().getSectionPractice("101", "10111", null).blockingFirst().result
        apiService().postAnswer(1005, paper.info!!.id, "运算器").blockingFirst()
        apiService().submitAnswer(paper.info!!.id).blockingFirst()
        val analysis = launch<AnalysisActivity>(Intent().putExtra("make_id", paper.info!!.id).putExtra("course_id", 101))
        val rows = analysis.findViewById<RecyclerView>(R.id.bottom)
        waitFor("questions") { (rows.adapter?.itemCount ?: 0) == 6 }   // 1001 to 1006: 1005 typed, 1006 material
        // Each rebind moves a holder built for another kind of question onto item 0; the checks
        // show item 0's views are set again, whatever the holder showed before.
        val fromMaterial = rows.rebind(5, 0)
        assertEquals(View.VISIBLE, fromMaterial.findViewById<View>(R.id.ll_askmore_title).visibility)
        assertEquals(View.GONE, fromMaterial.findViewById<View>(R.id.main_askmore_title).visibility)
        val fromTyped = rows.rebind(4, 0)
        assertEquals(View.VISIBLE, fromTyped.findViewById<View>(R.id.rv_askmore).visibility)
        assertEquals(View.GONE, fromTyped.findViewById<View>(R.id.ll_fillblank).visibility)
        // a typed question with no answer: no earlier answer shows
        rows.rebind(4)
        (rows.adapter as AnalysisQuestAdapter).data[4].choice_correct_item = null
        // Bound once to its own answered item, then to the same item with its answer cleared: no
        // earlier answer may remain.
        val unanswered = rows.rebind(4)
        assertEquals("", unanswered.findViewById<EditText>(R.id.et_fillcontext).text.toString())
        assertEquals("暂无答案", unanswered.findViewById<TextView>(R.id.tv_answermine).text.toString())
    }

    @Test
    fun aWrongAnswerInSmartPracticeShowsTheAnalysis() {
        login()
        // Style 1 is single choice here; its analysis stays hidden until an answer.
        val activity = smartPractice(1, 6, "单选题1-5")
        waitFor("paper") { activity.findViewById<ViewPager>(R.id.pager).adapter != null }
        val page = activity.page(0)
        val analysis = page.findViewById<View>(R.id.ll_analysis)
        assertEquals(View.GONE, analysis.visibility)
        val correct = page.findViewById<TextView>(R.id.correct_answer).text.toString()
        val options = page.findViewById<RecyclerView>(R.id.recycler)
        // First option whose letter differs from the shown correct one: correct A gives 1,
        // anything else gives 0.
        val wrong = (0 until options.adapter!!.itemCount).first { "ABCDEF"[it].toString() != correct }
        options.clickItem(wrong)
        // A wrong pick in smart practice opens the analysis on the same page.
        waitFor("analysis") { analysis.visibility == View.VISIBLE }
    }

    /**
     * Opens a homework paper, by default lesson 10112, which the tests use for questions 1007 and
     * 1008.
     */
    private fun homework(lesson: Int = 10112): DoHomeWorkActivity {
        val activity = launch<DoHomeWorkActivity>(
            Intent().putExtra("course_id", 101).putExtra("section_id", lesson).putExtra("title", "作业")
        )
        waitFor("paper") { activity.findViewById<ViewPager>(R.id.pager).adapter != null }
        return activity
    }

    @Test
    fun submitFromTheAnswerSheetShowsScoreAndAnalysis() {
        login()
        val homework = homework()
        homework.page(0).findViewById<RecyclerView>(R.id.recycler).clickItem(1)     // 1007: B, right
        homework.page(1).findViewById<RecyclerView>(R.id.recycler).clickItem(1)     // 1008: false, right
        // Both right answers are posted before the sheet opens.
        waitFor("answers") { answers() == 2 }
        val next = homework.findViewById<TextView>(R.id.next)
        // The next button on this last page carries the submit text; tapping it starts the answer
        // sheet for a result.
        assertEquals("提交", next.text.toString())
        next.performClick()
        // The sheet is launched by hand from the recorded intent; its result is fed back below
        // with receiveResult.
        val forResult = shadowOf(homework).nextStartedActivityForResult
        val sheet = launch<AnswerSheetActivity>(forResult.intent)
        waitFor("sheet") { sheet.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount > 0 }
        pause()
        sheet.findViewById<View>(R.id.submit).performClick()
        waitFor("score") { sheet.window.decorView.findViewById<TextView>(R.id.tv_score) != null }
        // Both answers right give a score of 4.0, and the analysis button appears.
        assertEquals("4.0", sheet.window.decorView.findViewById<TextView>(R.id.tv_score).text.toString())
        assertEquals("合格", sheet.window.decorView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.analysis).visibility)
        pause()
        sheet.findViewById<View>(R.id.analysis).performClick()
        // The analysis button sets result code 300; handing that to the homework screen opens page
        // 0's analysis.
        assertEquals(300, shadowOf(sheet).resultCode)
        shadowOf(homework).receiveResult(forResult.intent, 300, shadowOf(sheet).resultIntent)
        waitFor("analysis") {
            (homework.findViewById<ViewPager>(R.id.pager).adapter as LoginPageAdapter?)?.getItem(0)?.view
                ?.findViewById<View>(R.id.ll_analysis)?.visibility == View.VISIBLE
        }
    }

    @Test
    fun collectNoteAndReportAnErrorOnAQuestion() {
        login()
        val page = homework().page(0)
        val collect = page.findViewById<TextView>(R.id.tv_collect)
        collect.performClick()
        // Collected and uncollected are told apart by the label's text colour; the server's
        // collection list is read after each tap.
        waitFor("collected") { collect.currentTextColor == Color.parseColor("#FB791C") }
        assertEquals(1, apiService().getCollectionCourse().blockingFirst().result.size)
        pause()
        // A second later, the same tap undoes the collection.
        collect.performClick()
        waitFor("uncollected") { collect.currentTextColor == Color.parseColor("#999999") }
        assertEquals(0, apiService().getCollectionCourse().blockingFirst().result.size)

        // Saving a note adds it to the page's note list, empties the field and stores it on the
        // server.
        page.findViewById<View>(R.id.notes).performClick()
        page.findViewById<EditText>(R.id.et_note).setText("1 KB 是 2 的 10 次方字节")
        page.findViewById<View>(R.id.save).performClick()
        waitFor("note") { page.findViewById<RecyclerView>(R.id.note).adapter!!.itemCount == 1 }
        assertEquals("", page.findViewById<EditText>(R.id.et_note).text.toString())
        assertEquals(1, apiService().getNotesCourse().blockingFirst().result.size)

        page.findViewById<View>(R.id.posterror).performClick()
        // The report screen is picked out of the started activities; choosing row 0's type and
        // typing text, then sending, finishes it once the report is stored.
        val report = next<PostErrorctivity>(page.context as Activity)
        report.findViewById<RecyclerView>(R.id.rv).clickItem(0)
        report.findViewById<EditText>(R.id.et).setText("选项 B 的写法有误")
        report.findViewById<View>(R.id.bt).performClick()
        waitFor("report") { report.isFinishing }
        assertEquals(1, logged("STORE error").size)
    }

    /** Submits lesson 10112's homework with 1007 answered wrong. */
    private fun submitAWrongAnswer() {
        val paper = apiService().getSectionPractice("101", "10112", null).blockingFirst().result
        // Option A is wrong for 1007, whose right answer is B.
        apiService().postAnswer(1007, paper.info!!.id, """[{"option":"A"}]""").blockingFirst()
        apiService().submitAnswer(paper.info!!.id).blockingFirst()
    }

    @Test
    fun wrongQuestionBookListsCoursesAndRedoesThem() {
        login()
        submitAWrongAnswer()
        // Tapping a course title expands it into question styles, each with a redo button.
        val book = launch<WrongQuestionActivity>()
        val courses = book.findViewById<RecyclerView>(R.id.rv_wrong_question)
        courses.waitRow(0, R.id.rl_title).findViewById<View>(R.id.rl_title).performClick()
        val styles = courses.row(0).findViewById<RecyclerView>(R.id.rv_content)
        styles.waitRow(0, R.id.bt_redo).findViewById<View>(R.id.bt_redo).performClick()
        val redo = next<DoHomeWorkActivity>(book)
        // The redo paper holds only the one wrong question.
        waitFor("redo") { redo.findViewById<ViewPager>(R.id.pager).adapter?.count == 1 }
    }

    @Test
    fun collectionsListCoursesThenTheCollectedQuestions() {
        login()
        // Collects 1007 under course 101 before the screen opens.
        apiService().collectPost(101, "1007").blockingFirst()
        val collections = launch<MyCollectionActivity>()
        val courses = collections.findViewById<RecyclerView>(R.id.rv_collection)
        courses.waitRow(0, R.id.rl_title).findViewById<View>(R.id.rl_title).performClick()
        val questions = courses.row(0).findViewById<RecyclerView>(R.id.rv_content)
        questions.waitRow(0, R.id.bt_redo)
        courses.rebind(0) // scrolled away and back: the expanded course shows its questions again
        questions.waitRow(0, R.id.bt_redo).findViewById<View>(R.id.bt_redo).performClick()
        val open = next<DoHomeWorkActivity>(collections)
        // One collected question, so the opened paper has one page.
        waitFor("question") { open.findViewById<ViewPager>(R.id.pager).adapter?.count == 1 }
    }

    @Test
    fun aDeletedNoteLeavesMyNotes() {
        login()
        apiService().addQuestNote(101, "1007", "记住 1024").blockingFirst()
        val notes = launch<MyNotesActivity>()
        val courses = notes.findViewById<RecyclerView>(R.id.rv_collection)
        courses.waitRow(0, R.id.rl_title).findViewById<View>(R.id.rl_title).performClick()
        val questions = courses.row(0).findViewById<RecyclerView>(R.id.rv_content)
        questions.waitRow(0, R.id.bt_redo)
        courses.rebind(0) // scrolled away and back: the expanded course shows its questions again
        questions.waitRow(0, R.id.bt_redo).findViewById<View>(R.id.bt_redo).performClick()
        val note = next<DoHomeWorkActivity>(notes)
        // Delete asks first in an AlertDialog; its positive button deletes and closes the screen.
        note.page(0).findViewById<View>(R.id.note_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("deleted") { note.isFinishing }
        // One item left and no course title in it: the list shows its empty view.
        waitFor("list") { courses.adapter!!.itemCount == 1 && courses.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.rl_title) == null }
    }

    @Test
    fun emptyNoteAndEmptyErrorReportAreRefused() {
        login()
        val page = homework().page(0)
        page.findViewById<View>(R.id.notes).performClick()
        // Saving an empty note is refused at once: a toast, and no note post in the log.
        page.findViewById<View>(R.id.save).performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        assertEquals(0, logged("v1-user-qnote-post").size)

        // Opened with only a question id; sending with no type chosen is refused and the screen
        // stays.
        val report = launch<PostErrorctivity>(Intent().putExtra("question_id", "1007"))
        report.findViewById<View>(R.id.bt).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "请选择纠错类型" }
        assertFalse(report.isFinishing)
    }

    @Test
    fun answerSheetColoursRightAndWrongAndAnUnansweredSubmitFails() {
        login()
        val practice = smartPractice(1, 6, "单选题1-5")
        val page = practice.page(0)
        // indexOf turns the shown letter into an option index: C gives 2.
        val correct = "ABCDEF".indexOf(page.findViewById<TextView>(R.id.correct_answer).text.toString())
        page.findViewById<RecyclerView>(R.id.recycler).clickItem(correct)
        // Tap B when the answer is A, else A, so page 1 is answered wrong.
        practice.page(1).findViewById<RecyclerView>(R.id.recycler).clickItem(
            if (practice.page(1).findViewById<TextView>(R.id.correct_answer).text.toString() == "A") 1 else 0
        )
        waitFor("answers") { answers() == 2 }
        // The practice card opens the sheet for a result, launched here from the recorded intent.
        practice.findViewById<View>(R.id.practice_card).performClick()
        val sheet = launch<AnswerSheetActivity>(shadowOf(practice).nextStartedActivityForResult.intent)
        val sections = sheet.findViewById<RecyclerView>(R.id.rv)
        waitFor("sheet") { sections.adapter!!.itemCount == 1 }
        val cells = sections.row(0).findViewById<RecyclerView>(R.id.recyclerview)
        // Cell 0 right, cell 1 wrong and cell 2 unanswered each get their own card colour.
        fun colour(i: Int) = (cells.row(i).findViewById<CardView>(R.id.answer).cardBackgroundColor.defaultColor)
        assertEquals(Color.parseColor("#0BA750"), colour(0))
        assertEquals(Color.parseColor("#E64040"), colour(1))
        assertEquals(Color.parseColor("#F0F1F5"), colour(2))

        // A sheet for lesson 10111 with make_id -1, nothing answered.
        val untouched = launch<AnswerSheetActivity>(
            Intent().putExtra("course_id", 101).putExtra("section_id", 10111).putExtra("type", 0).putExtra("make_id", -1)
        )
        waitFor("sheet") { untouched.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount > 0 }
        pause()
        untouched.findViewById<View>(R.id.submit).performClick()
        waitFor("score") { untouched.window.decorView.findViewById<TextView>(R.id.tv_score) != null }
        // Submitting an untouched paper still scores 0.0, shown with the icon_score_nopass image.
        assertEquals("0.0", untouched.window.decorView.findViewById<TextView>(R.id.tv_score).text.toString())
        val icon = untouched.window.decorView.findViewById<ImageView>(R.id.icon)
        // createdFromResId names the resource the drawable was made from.
        assertEquals(R.mipmap.icon_score_nopass, shadowOf(icon.drawable).createdFromResId)
    }
}
