/*
 * Robolectric tests that drive course pages, the lesson list and the video lesson screen, then
 * check what they show against the test server's data and its request log. lesson() opens a lesson
 * screen and waits for its section request. play() starts the embedded player once that request
 * has answered. idle() advances the main looper's clock, so that timed work such as progress
 * reports, the end of the video and the face check happens without real waiting. find() searches a
 * view tree for the first view of a given class and is used to reach the seek bar inside the
 * player.
 */
package com.fs.android.gsxy.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fs.android.gsxy.AppTest
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.AllNotesActivity
import com.fs.android.gsxy.ui.activity.CourseDescriptionActivity
import com.fs.android.gsxy.ui.activity.CourseStudyActivity
import com.fs.android.gsxy.ui.activity.ExplainActivity
import com.fs.android.gsxy.ui.activity.StudyListActivity
import com.fs.android.gsxy.ui.adapter.CatalogueParentAdapter
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.adapter.StudyListAdapter
import com.fs.android.gsxy.ui.dialog.FaceAuthPortaitDialog
import com.fs.android.gsxy.ui.dialog.WatchCompleteDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Studying a course (J15, J23 to J27). */
class StudyTest : AppTest() {

    /**
     * course_type is always 2 here. parent and node are the chapter and lesson positions in the
     * catalogue, and both default to the first.
     */
    private fun lesson(course: String, section: String, parent: Int = 0, node: Int = 0) = launch<CourseStudyActivity>(
        Intent().putExtra("course_id", course).putExtra("section_id", section)
            .putExtra("parentPosition", parent).putExtra("nodePosition", node).putExtra("course_type", 2)
    ).also {
        waitFor("player") { logged("GET v1-user-section-learn").isNotEmpty() }
        settle()
    }

    /**
     * Searches depth-first, checking the view itself before its children, and returns the first
     * match, or null when nothing in the tree is an instance of type.
     */
    private fun View.find(type: Class<*>): View? = when {
        type.isInstance(this) -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(type) }.firstOrNull()
        else -> null
    }

    private fun CourseStudyActivity.play() {
        val player = findViewById<ViewGroup>(R.id.detail_player)
        // Waits for a 200 answer, not just the request, before startPlayLogic is called; the idle
        // afterwards runs whatever that call queued on the main looper.
        waitFor("video") { logged("GET v1-user-section-learn -> 200").isNotEmpty() }
        settle()
        (player as com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer).startPlayLogic()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Advances the main looper's virtual clock and runs every task that falls due within that
     * time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun courseDescriptionShowsTheServerNumbers() {
        login()
        val page = launch<CourseDescriptionActivity>(Intent().putExtra("course_id", "101"))
        waitFor("progress") { page.findViewById<TextView>(R.id.percent_class).text.isNotEmpty() && page.findViewById<TextView>(R.id.percent_work).text.isNotEmpty() }
        assertTrue(page.findViewById<TextView>(R.id.lesson_name).text.startsWith("计算机应用基础"))
        assertEquals(25, page.findViewById<ProgressBar>(R.id.pb_class).progress)   // 1 of 4 lessons learned
    }

    @Test
    fun lessonListRefreshesAndOpensALesson() {
        login()
        val list = launch<StudyListActivity>(Intent().putExtra("course_id", "101").putExtra("title", "计算机应用基础").putExtra("course_type", 2))
        val chapters = list.findViewById<RecyclerView>(R.id.recycler)
        waitFor("chapters") { chapters.adapter!!.itemCount == 2 }
        // onRefresh is called directly rather than through a pull gesture. The wait needs a second
        // section answer and still exactly 2 chapters, so a refresh that appended rows instead of
        // replacing them would fail.
        list.onRefresh(list.findViewById(R.id.smartRefreshlayout))
        waitFor("refreshed") { logged("GET v1-user-section -> 200").size == 2 && chapters.adapter!!.itemCount == 2 }
        val lessons = chapters.row(0).findViewById<RecyclerView>(R.id.rv_list)
        // The second lesson of the first chapter, whose section id 10112 the lesson screen must
        // receive.
        lessons.row(1).findViewById<View>(R.id.go).performClick()
        waitFor("details") { shadowOf(list).peekNextStartedActivity() != null }
        val lesson = next<CourseStudyActivity>(list)
        assertEquals("10112", lesson.sectionId)
        // a chapter without lessons, bound to a recycled row, shows none of the other chapter's
        (chapters.adapter as StudyListAdapter).data[1].node = emptyList()
        // rebind(0, 1) binds the second chapter into the holder that showed the first; a missing
        // inner adapter counts as zero items.
        assertEquals(0, chapters.rebind(0, 1).findViewById<RecyclerView>(R.id.rv_list).adapter?.itemCount ?: 0)
    }

    @Test
    fun aLessonPlaysPostsSignedProgressAndMovesOn() {
        login()
        val lesson = lesson("101", "10112", 0, 1)
        lesson.play()
        // After 16 seconds of looper time, at least one progress record must have been answered
        // with 200.
        idle(16)
        waitFor("progress record") { logged("POST v1-user-rate_record -> 200").isNotEmpty() }
        idle(400) // to the end of the video
        waitFor("watched all") { ShadowDialog.getLatestDialog() is WatchCompleteDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next).performClick()
        waitFor("next lesson") { lesson.sectionId == "10121" }
        // No progress record may be logged with a status beginning with 4 or 5.
        assertTrue(logged("v1-user-rate_record -> 4").isEmpty() && logged("v1-user-rate_record -> 5").isEmpty())
        assertEquals(0, lesson.isComplete) // the next lesson is not reported finished
        // a chapter without lessons, bound to a recycled row of the catalogue, shows none of the other chapter's
        val catalogue = (lesson.findViewById<ViewPager>(R.id.vp).adapter as LoginPageAdapter).getItem(0).requireView() as RecyclerView
        (catalogue.adapter as CatalogueParentAdapter).data[1]!!.node = emptyList()
        // The catalogue is the first pager page and is itself a RecyclerView, checked the same way
        // as the lesson list.
        assertEquals(0, catalogue.rebind(0, 1).findViewById<RecyclerView>(R.id.rv).adapter?.itemCount ?: 0)
    }

    @Test
    fun theFaceCheckStopsAtTheLicenceAndItsResultIsUploaded() {
        login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Course 102's lesson is the one on which the face dialog must appear after 601 seconds of
        // play.
        val lesson = lesson("102", "10211")
        lesson.play()
        idle(601)
        waitFor("face dialog") { ShadowDialog.getLatestDialog() is FaceAuthPortaitDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_authface).performClick()
        waitFor("licence") { ShadowToast.getTextOfLatestToast()?.contains("授权") == true }
        // Nothing may start from the lesson while the licence check stops the flow; the result is
        // then delivered to the lesson screen directly.
        assertEquals(null, shadowOf(lesson).peekNextStartedActivity())
        // behind the licence: the SDK's picture
        shadowOf(lesson).callOnActivityResult(6666, 200, Intent().putExtra("data", Base64.encodeToString(ByteArray(32) { 1 }, 0)))
        waitFor("checked") { ShadowToast.showedToast("识别成功") }
        // Exactly one face upload for the one result delivered.
        assertEquals(1, logged("POST v1-user-face-face -> 200").size)
    }

    @Test
    fun seekingIsLockedOnAnUnlearnedLessonOfAForwardLockedCourse() {
        login()
        val locked = lesson("102", "10211")
        // The first SeekBar in the player tree, where !! fails the test if there is none. It must
        // be disabled on lesson 10211 of course 102 and enabled on learned lesson 10111 of course
        // 101.
        assertFalse(locked.findViewById<View>(R.id.detail_player).find(SeekBar::class.java)!!.isEnabled)
        val learned = lesson("101", "10111")
        assertTrue(learned.findViewById<View>(R.id.detail_player).find(SeekBar::class.java)!!.isEnabled)
    }

    @Test
    fun lessonNotesAreAddedSharedAndDeleted() {
        login()
        val lesson = lesson("101", "10112", 0, 1)
        val pager = lesson.findViewById<ViewPager>(R.id.vp)
        pager.currentItem = 1
        // The second pager page holds the notes; waiting for the note list request keeps the item
        // counts below from racing its answer.
        val service = (pager.adapter as LoginPageAdapter).getItem(1)
        waitFor("service") { service.view != null && logged("GET v1-user-note-my").isNotEmpty() }
        settle()
        val page = service.requireView()
        page.findViewById<View>(R.id.bt_notes).performClick()
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.et_notes).setText("二进制逢二进一")
        // The note is saved as not public and then made public from its row, which is why it later
        // shows in everyone's tab.
        page.findViewById<CheckBox>(R.id.cb_open).isChecked = false
        pause()
        page.findViewById<View>(R.id.bt_notes).performClick()
        val notes = page.findViewById<RecyclerView>(R.id.rv_notes)
        waitFor("note") { notes.adapter!!.itemCount == 1 }
        notes.row(0).findViewById<View>(R.id.ll_open).performClick()
        waitFor("public") { notes.row(0).findViewById<TextView>(R.id.tv_isopen).text == "公开" }

        page.findViewById<View>(R.id.tv_notes_all).performClick()
        val all = next<AllNotesActivity>(lesson)
        val tabs = all.findViewById<ViewPager>(R.id.vp)
        tabs.currentItem = 1
        val everyone = (tabs.adapter as LoginPageAdapter).getItem(1)
        // Tab 1 of the all-notes screen must hold exactly one note, the one just made public.
        waitFor("everyone's notes") { everyone.view != null && (everyone.requireView() as RecyclerView).adapter?.itemCount == 1 }
        assertEquals("二进制逢二进一", (everyone.requireView() as RecyclerView).row(0).findViewById<TextView>(R.id.tv_note).text.toString())

        // The delete goes through the first screen's note list, which must then be empty.
        notes.row(0).findViewById<View>(R.id.tv_delete).performClick()
        waitFor("deleted") { notes.adapter!!.itemCount == 0 }
    }

    @Test
    fun majorDescriptionShowsTheServerText() {
        login()
        val page = launch<ExplainActivity>()
        waitFor("major") { page.findViewById<TextView>(R.id.major_name).text.isNotEmpty() }
        assertEquals("计算机应用技术", page.findViewById<TextView>(R.id.major_name).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.info).text.isNotEmpty())
    }
}
