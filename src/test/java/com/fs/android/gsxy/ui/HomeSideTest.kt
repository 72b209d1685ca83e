/*
 * Drives the home-side screens after a login: switching the class, sending feedback with a
 * picture, school results with a recheck request, listening and exercise records, and the
 * school-and-major page. Each test launches an activity, clicks views found by id, and follows the
 * app either into the next started activity or through request lines it counts with logged, such
 * as "GET v1-user-my-course -> 200". Every step that sends a request is followed by a waitFor, on
 * its logged line or on the view the reply fills, before anything relies on that reply.
 */
package com.fs.android.gsxy.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calderix.dev.ruina.net.apiService
import com.fs.android.gsxy.AppTest
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.DoHomeWorkActivity
import com.fs.android.gsxy.ui.activity.ExercisesActivity
import com.fs.android.gsxy.ui.activity.FeedBackActivity
import com.fs.android.gsxy.ui.activity.FeedSuccessActivity
import com.fs.android.gsxy.ui.activity.ListenRecordActivity
import com.fs.android.gsxy.ui.activity.MajorActivity
import com.fs.android.gsxy.ui.activity.SchoolResultActivity
import com.fs.android.gsxy.ui.activity.SchoolResultDetailsActivity
import com.fs.android.gsxy.ui.activity.SelectMajorActivity
import com.fs.android.gsxy.ui.activity.StudyListActivity
import com.fs.android.gsxy.ui.activity.practice.DoPracticeActivity
import com.fs.android.gsxy.ui.fragment.study.SchoolClassFragment
import com.jallelin.common.ccc.utils.SPUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home-side screens (J14, J18 to J21, J38). */
class HomeSideTest : AppTest() {

    @Test
    fun switchingTheClassStoresItAndReloadsTheCourseLists() {
        login()
        val host = launch<AppCompatActivity>()
        // The fragment is hosted in a bare AppCompatActivity so its course lists load by
        // themselves. Exactly one logged course request is the baseline that the class switch
        // later raises to two.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SchoolClassFragment()).commitNow()
        waitFor("courses") { logged("GET v1-user-my-course -> 200").size == 1 }

        val select = launch<SelectMajorActivity>()
        // Row 1 of the major list is the class to switch to. waitRow returns that row once its
        // tv_title is bound, so the click never lands on an empty list.
        select.findViewById<RecyclerView>(R.id.rv_major).waitRow(1, R.id.tv_title).performClick()
        // Choosing the row stores class id 21 and profession id 2 in SPUtils. The wait is on the
        // class id, and only then are the profession id and the tv_major title checked.
        waitFor("switched") { SPUtils.getInt("sp_login_class_id") == 21 }
        assertEquals(2, SPUtils.getInt("sp_login_profession_id"))
        assertEquals("2023级大数据与会计2班", select.findViewById<TextView>(R.id.tv_major).text.toString())
        // The fragment that is still hosted reacts to the switch with a second logged course
        // request. Using ">= 2" lets further reloads pass.
        waitFor("reloaded") { logged("GET v1-user-my-course -> 200").size >= 2 }
    }

    @Test
    fun feedbackWithAPictureIsStoredThenTheSuccessPage() {
        login()
        val form = launch<FeedBackActivity>()
        // Committing with an empty description must show the toast and send nothing, so no logged
        // line may mention v1-user-complaint.
        form.findViewById<View>(R.id.commit).performClick()
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast())
        assertEquals(0, logged("v1-user-complaint").size)

        form.findViewById<EditText>(R.id.input).setText("视频有时加载很慢")
        form.findViewById<EditText>(R.id.phone).setText("13800000001")
        // Row 0 of the picture list holds the add button. Clicking it starts the picture selector
        // for a result, which shadowOf records as the next activity started for a result.
        form.findViewById<RecyclerView>(R.id.recyclerview).row(0).findViewById<View>(R.id.iv_add_image).performClick()
        val picker = shadowOf(form).nextStartedActivityForResult
        // The chosen picture is a 64-byte temp file. putIntentResult wraps it as a LocalMedia with
        // both compressPath and path set, and receiveResult returns it to the form as a RESULT_OK
        // reply.
        val picture = File.createTempFile("feedback", ".jpg").apply { writeBytes(ByteArray(64) { 7 }) }
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { compressPath = picture.path; path = picture.path })))
        // Choosing the picture uploads it. The commit waits for a successful PUT to storage/, so
        // the stored feedback can carry the uploaded path.
        waitFor("upload") { logged("PUT storage/").any { it.contains("-> 200") } }
        settle()
        pause()
        form.findViewById<View>(R.id.commit).performClick()
        waitFor("sent") { form.isFinishing }
        // Exactly one feedback is stored, and it holds a /storage/ path. The form finishes and
        // FeedSuccessActivity is started and left open.
        assertTrue(logged("STORE feedback").single().contains("/storage/"))
        assertTrue(!next<FeedSuccessActivity>(form).isFinishing)
    }

    @Test
    fun schoolResultDetailsAndARecheckRequest() {
        login()
        val results = launch<SchoolResultActivity>()
        results.findViewById<RecyclerView>(R.id.rv_school_result).waitRow(0, R.id.tv_code).performClick()
        // The details of result row 0 show a final score of 82 and an exam score of 86. The
        // recheck is observed only as a logged STORE recheck line.
        val details = next<SchoolResultDetailsActivity>(results)
        assertEquals("82分", details.findViewById<TextView>(R.id.tv_final_score).text.toString())
        assertEquals("86分", details.findViewById<TextView>(R.id.tv_exam_score).text.toString())
        details.findViewById<View>(R.id.bt_recheck).performClick()
        waitFor("recheck") { logged("STORE recheck").isNotEmpty() }
    }

    @Test
    fun aListeningRecordOpensItsCourseLessons() {
        login()
        val records = launch<ListenRecordActivity>()
        // The click goes to tv_continue inside row 0, not to the row itself, and it opens
        // StudyListActivity for that record's course.
        records.findViewById<RecyclerView>(R.id.rv_listen).waitRow(0, R.id.tv_continue).findViewById<View>(R.id.tv_continue).performClick()
        val lessons = next<StudyListActivity>(records)
        // Expected courseType, worked: a course_id of "103" expects 0, and any other id, such as
        // "101", expects 1.
        assertEquals(lessons.intent.getStringExtra("course_id").let { if (it == "103") 0 else 1 }, lessons.courseType)
        waitFor("lessons") { (lessons.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun anExerciseRecordReopensItsAttemptByKind() {
        login()
        // The records list needs real attempts first. These are a section paper for 101/10112
        // answered with option B for question 1007, and a national section practice for 103/10311.
        // blockingFirst finishes each call before the next one and before the screen launches.
        val paper = apiService().getSectionPractice("101", "10112", null).blockingFirst().result
        apiService().postAnswer(1007, paper.info!!.id, """[{"option":"B"}]""").blockingFirst()
        apiService().getCountrySectionPractice("103", "10311", null).blockingFirst()
        val records = launch<ExercisesActivity>()
        val list = records.findViewById<RecyclerView>(R.id.rv_exercises)
        list.waitRow(0, R.id.tv_redo)
        val rows = (0 until list.adapter!!.itemCount).map { list.row(it) }
        // The homework row is the one whose course name contains "1.2". Its redo must reopen
        // DoHomeWorkActivity as a continuation, with makeId equal to the answered paper's id.
        val homework = rows.first { it.findViewById<TextView>(R.id.tv_course_name).text.contains("1.2") }
        homework.findViewById<View>(R.id.tv_redo).performClick()
        val redo = next<DoHomeWorkActivity>(records)
        assertTrue(redo.isContinue)
        assertEquals(paper.info!!.id, redo.makeId)
        pause()
        // Any other row is the other kind of attempt. Its analyzing button opens
        // DoPracticeActivity instead, so the record's kind chooses the activity.
        rows.first { it !== homework }.findViewById<View>(R.id.tv_analyzing).performClick()
        next<DoPracticeActivity>(records)
    }

    @Test
    fun schoolAndMajorPageShowsTheStudent() {
        login()
        val page = launch<MajorActivity>()
        // Waiting on the major text means the page's data has arrived. The school text is then
        // expected to be filled as well.
        waitFor("data") { page.findViewById<TextView>(R.id.major).text.isNotEmpty() }
        assertTrue(page.findViewById<TextView>(R.id.school).text.isNotEmpty())
    }
}
