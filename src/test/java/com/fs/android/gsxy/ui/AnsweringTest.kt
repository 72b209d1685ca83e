package com.fs.android.gsxy.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calderix.dev.ruina.net.apiService
import com.fs.android.gsxy.AppTest
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Answering questions (J32 to J37). */
class AnsweringTest : AppTest() {

    private fun DoHomeWorkActivity.page(index: Int): View {
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.currentItem = index
        waitFor("page $index") { (pager.adapter as LoginPageAdapter).getItem(index).view != null }
        return (pager.adapter as LoginPageAdapter).getItem(index).requireView()
    }

    private fun answers() = logged("POST v1-user-question-post-answer -> 200").size

    @Test
    fun answerEveryStyleOfAHomeworkPaper() {
        login()
        val activity = launch<DoHomeWorkActivity>(
            Intent().putExtra("course_id", 101).putExtra("section_id", 10111).putExtra("title", "1.1 计算机概述")
        )
        waitFor("paper") { activity.findViewById<ViewPager>(R.id.pager).adapter != null }

        activity.page(0).findViewById<RecyclerView>(R.id.recycler).clickItem(0)          // single: A
        waitFor("single") { answers() == 1 }
        activity.page(1).findViewById<RecyclerView>(R.id.recycler).clickItem(1)          // judgment: wrong
        waitFor("judgment") { answers() == 2 }
        val multiple = activity.page(2).findViewById<RecyclerView>(R.id.recycler)
        listOf(0, 1, 3).forEach { multiple.clickItem(it) }
        waitFor("multiple") { answers() == 5 }
        val blanks = activity.page(3).findViewById<RecyclerView>(R.id.recycler)
        blanks.clickItem(0)
        blanks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.et_fill).setText("1010")
        blanks.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.et_fill).setText("A")
        waitFor("fill-in") { answers() == 7 }

        val shortAnswer = activity.page(4)
        shortAnswer.findViewById<EditText>(R.id.et).setText("运算器、控制器、存储器、输入设备、输出设备")
        waitFor("short answer") { answers() == 8 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores a tap within 800 ms
        shortAnswer.findViewById<View>(R.id.selec_pic).performClick()
        val picture = File.createTempFile("answer", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { compressPath = picture.path }))
        waitFor("picture") { answers() == 9 }
        assertEquals("已上传答案", shortAnswer.findViewById<TextView>(R.id.user_answer).text.toString())

        val askMore = activity.page(5).findViewById<RecyclerView>(R.id.askmore_rv)
        askMore.clickItem(1)
        askMore.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rvItem).clickItem(0)
        waitFor("ask-more") { answers() == 10 }

        // the answers stand on the server in the attempt
        val paper = apiService().getSectionPractice("101", "10111", null).blockingFirst().result
        val saved = paper.question!!.associate { it.id to it.choice_correct_item }
        assertEquals("""[{"option":"A"}]""", saved[1001])
        assertTrue(saved[1003]!!.contains("\"D\""))
        assertTrue(saved[1004]!!.contains("1010"))
        assertTrue(paper.question!!.first { it.id == 1005 }.choice_correct_thumb!!.contains("/storage/"))
        assertTrue(paper.question!!.first { it.id == 1006 }.child!!.first().choice_correct_item!!.isNotEmpty())
    }

    @Test
    fun aWrongAnswerInSmartPracticeShowsTheAnalysis() {
        login()
        val activity = launch<DoHomeWorkActivity>(
            Intent().putExtra("course_id", 103).putExtra("question_style", 1).putExtra("type", 1)
                .putExtra("total", 6).putExtra("start", 0).putExtra("quest_tile", "单选题1-5")
        )
        waitFor("paper") { activity.findViewById<ViewPager>(R.id.pager).adapter != null }
        val page = activity.page(0)
        val analysis = page.findViewById<View>(R.id.ll_analysis)
        assertEquals(View.GONE, analysis.visibility)
        val correct = page.findViewById<TextView>(R.id.correct_answer).text.toString()
        val options = page.findViewById<RecyclerView>(R.id.recycler)
        val wrong = (0 until options.adapter!!.itemCount).first { "ABCDEF"[it].toString() != correct }
        options.clickItem(wrong)
        waitFor("analysis") { analysis.visibility == View.VISIBLE }
    }
}
