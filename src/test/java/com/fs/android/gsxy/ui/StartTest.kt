/*
 * Robolectric tests that drive the launch, login, password-reset and first-login verification
 * screens by clicking their views, then check the activities they start, the toasts and dialogs
 * they show, the values stored through SPUtils and the requests the test server logs. started()
 * moves intents from the application's shadow queue into the shared starts list, and later checks
 * and openStarted() read that list. A test must call started(), directly or inside a waitFor
 * predicate, before openStarted() can find an intent. starts.clear() separates one phase of a test
 * from the next. The helpers idCard(), face() and notice() each complete one verification step,
 * and they are chained in the order the first-login student meets them.
 */
package com.fs.android.gsxy.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fs.android.gsxy.AppTest
import com.fs.android.gsxy.GuideActivity
import com.fs.android.gsxy.MainActivity
import com.fs.android.gsxy.R
import com.fs.android.gsxy.StartPageActivity
import com.fs.android.gsxy.WebActivity
import com.fs.android.gsxy.ui.activity.AuthFaceActivity
import com.fs.android.gsxy.ui.activity.AuthIdCardActivity
import com.fs.android.gsxy.ui.activity.AuthIdSuccessActivity
import com.fs.android.gsxy.ui.activity.ForgerPwdActivity
import com.fs.android.gsxy.ui.activity.LoginActivity
import com.fs.android.gsxy.ui.activity.NewPwdActivity
import com.fs.android.gsxy.ui.activity.ResetPwdActivity
import com.fs.android.gsxy.ui.activity.ShouldKnowActivity
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.dialog.ContactDialog
import com.fs.android.gsxy.ui.dialog.FaceAuthSuccessDialog
import com.fs.android.gsxy.ui.dialog.PrivacyDialog
import com.fs.android.gsxy.ui.dialog.StartNoticeDialog
import com.fs.android.gsxy.utils.LoginUtils
import com.jallelin.common.ccc.utils.SPUtils
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The start, the account screens and the verification steps (J1 to J11). */
class StartTest : AppTest() {
    /**
     * A getter read on every use rather than a cached value, so it returns whatever application
     * the current test's runtime holds.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Launches with the package's launcher intent, so the start screen is reached the way a
     * home-screen tap reaches it; the !! fails the test at once if no launcher activity is
     * declared.
     */
    private fun launcher(): StartPageActivity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /**
     * Every intent drained so far, in start order. It keeps growing across started() calls until a
     * test clears it, so membership checks also see intents from earlier phases.
     */
    private val starts = mutableListOf<Intent>()

    /** The names of the activities started so far (the queue is the application's). */
    private fun started(): List<String> {
        // nextStartedActivity removes the intent it returns, so each start is collected once; the
        // loop stops at the first null.
        while (true) starts += shadowOf(app).nextStartedActivity ?: break
        // An explicit intent maps to its component class name, an implicit one such as the dial
        // intent to its action, and one with neither to an empty string.
        return starts.map { it.component?.className ?: it.action ?: "" }
    }

    /**
     * Takes the most recent recorded intent for A and launches a copy of it; this throws if
     * started() has not yet collected such an intent.
     */
    private inline fun <reified A : Activity> openStarted(): A =
        launch(Intent(starts.last { it.component?.className == A::class.java.name }))

    @Test
    fun firstRunShowsNoticeGuideThenLoginAndLaterRunsRouteBySession() {
        val start = launcher()
        // The cast fails the test if the latest dialog after the first launch is not the start
        // notice.
        val notice = ShadowDialog.getLatestDialog() as StartNoticeDialog
        notice.findViewById<View>(R.id.ok).performClick()
        assertTrue(start.isFinishing)
        // Drains the guide's intent into starts so that openStarted can find it on the next line.
        started()
        val guide = openStarted<GuideActivity>()
        // Index 2 is the page on which the submit button must be visible.
        guide.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.tvSubmit).visibility)
        guide.findViewById<View>(R.id.tvSubmit).performClick()
        assertTrue(SPUtils.getBoolean("isFirst"))
        assertTrue(LoginActivity::class.java.name in started())
        // Cleared so that the checks below only see what the second and third launches start.
        starts.clear()

        launcher()
        // There is no session yet, so this launch must route to login; each waitFor try re-runs
        // started(), which drains any new intents.
        waitFor("to login") { LoginActivity::class.java.name in started() }
        login()
        starts.clear()
        // Once login() has made a session, the same launcher intent must route to the main screen
        // instead.
        launcher()
        waitFor("to main") { MainActivity::class.java.name in started() }
    }

    @Test
    fun aNewerServerVersionOffersTheUpdate() {
        val login = launch<LoginActivity>()
        // The update dialog only arrives after the version check, so the test waits for a dialog
        // that contains the update title view rather than for any dialog.
        waitFor("update") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_update_title) != null }
        assertEquals("版本更新", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_update_title).text.toString())
        // The login screen stays built under the dialog.
        assertTrue(login.findViewById<View>(R.id.pager) != null)
    }

    /**
     * Opens the login screen and fills the password page, which is adapter item 0, and returns the
     * activity with that page's root view. It first waits for the fragment's view because the
     * fields exist only once the page is created.
     */
    private fun passwordLogin(account: String, password: String): Pair<LoginActivity, View> {
        val login = launch<LoginActivity>()
        val page = (login.findViewById<ViewPager>(R.id.pager).adapter as LoginPageAdapter).getItem(0)
        waitFor("form") { page.view != null }
        page.requireView().findViewById<EditText>(R.id.input_account).setText(account)
        page.requireView().findViewById<EditText>(R.id.input_psw).setText(password)
        return login to page.requireView()
    }

    @Test
    fun passwordLoginRoutesBySessionAndVerificationStep() {
        // A wrong password comes first, to check that a refused login stores no session.
        val (login, form) = passwordLogin("13800000001", "wrong-pass")
        form.findViewById<View>(R.id.psw_login).performClick()
        // The first tap brings up the privacy dialog; the tap after agreeing is the one whose
        // request is then awaited.
        val privacy = ShadowDialog.getLatestDialog() as PrivacyDialog
        privacy.findViewById<View>(R.id.agree).performClick()
        pause()
        form.findViewById<View>(R.id.psw_login).performClick()
        // Waits until the login request has a logged answer and a toast is showing, then requires
        // that the answer was not 200.
        waitFor("refusal") { logged("POST v1-loginv2 -> ").isNotEmpty() && ShadowToast.getTextOfLatestToast() != null }
        assertTrue(logged("POST v1-loginv2 -> 200").isEmpty())
        form.findViewById<EditText>(R.id.input_psw).setText("Abc12345")
        // Ticking remember is what the refilled form checked at the end of this block depends on.
        form.findViewById<View>(R.id.remember).performClick()
        pause()
        form.findViewById<View>(R.id.psw_login).performClick()
        waitFor("main") { MainActivity::class.java.name in started() }
        assertTrue(LoginUtils.isLogin)
        // remembered: the form is filled again, and the stored password is not the typed one
        assertFalse(SPUtils.getString("sp_login_user_pwd")!!.contains("Abc12345"))
        // On a fresh login screen the password page must be filled back with the plain typed
        // password, even though the stored value differs from it.
        val again = (launch<LoginActivity>().findViewById<ViewPager>(R.id.pager).adapter as LoginPageAdapter).getItem(0)
        waitFor("remembered") { again.view?.findViewById<EditText>(R.id.input_psw)?.text?.toString() == "Abc12345" }

        // the first-login student goes to the step the server names, as each step is done
        val steps = listOf<Pair<String, () -> Unit>>(
            AuthIdCardActivity::class.java.name to { idCard() }, AuthFaceActivity::class.java.name to { face() },
            ShouldKnowActivity::class.java.name to { notice() }, ResetPwdActivity::class.java.name to {})
        // Each round logs in again as the first-login student and expects the last started screen
        // to be the next one in list order. done() then completes that step, so the following
        // round lands on the next screen. The reset step's action is empty, so the loop ends once
        // that screen has been reached.
        for ((screen, done) in steps) {
            val (_, firstForm) = passwordLogin("13800000002", "Init1234")
            // Here the form's check box is ticked directly instead of going through the privacy
            // dialog.
            firstForm.findViewById<View>(R.id.check).performClick()
            pause()
            firstForm.findViewById<View>(R.id.psw_login).performClick()
            waitFor(screen) { started().lastOrNull() == screen }
            done()
        }

        // A third account that must be sent to the questionnaire page instead of main; the URL it
        // opens must carry a token query parameter.
        val (pending, pendingForm) = passwordLogin("13800000003", "Wang12345")
        pendingForm.findViewById<View>(R.id.check).performClick()
        pendingForm.findViewById<View>(R.id.psw_login).performClick()
        waitFor("questionnaire") { WebActivity::class.java.name in started() }
        assertTrue(starts.last().getStringExtra("url")!!.contains("token="))
    }

    @Test
    fun smsCodeLogin() {
        val login = launch<LoginActivity>()
        val pager = login.findViewById<ViewPager>(R.id.pager)
        // Page 1 of the pager holds the SMS-code form, which uses the same field ids as the
        // password page.
        pager.currentItem = 1
        val page = (pager.adapter as LoginPageAdapter).getItem(1)
        waitFor("form") { page.view != null }
        val form = page.requireView()
        form.findViewById<EditText>(R.id.input_account).setText("13800000001")
        form.findViewById<View>(R.id.tvGetCode).performClick()
        // lastSmsCode becomes non-null once the test server has issued a code for this number.
        waitFor("code") { server.lastSmsCode("13800000001") != null }
        // away to read the SMS and back: the countdown still ends and gives the button back
        opened.last().pause().resume()
        // 61 seconds of main-looper time pass in one step after the pause and resume, so the
        // countdown has to carry on across the activity going to the background.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61))
        assertEquals("获取验证码", form.findViewById<TextView>(R.id.tvGetCode).text.toString())
        assertTrue(form.findViewById<View>(R.id.tvGetCode).isClickable)
        // On this page input_psw is the field that takes the code.
        form.findViewById<EditText>(R.id.input_psw).setText(server.lastSmsCode("13800000001"))
        form.findViewById<View>(R.id.check).performClick()
        pause()
        form.findViewById<View>(R.id.code_login).performClick()
        waitFor("main") { MainActivity::class.java.name in started() }
    }

    @Test
    fun forgottenPasswordIsResetAndTheNewOneLogsIn() {
        val forgot = launch<ForgerPwdActivity>()
        forgot.findViewById<EditText>(R.id.input_account).setText("13800000001")
        forgot.findViewById<View>(R.id.tvGetCode).performClick()
        waitFor("code") { server.lastSmsCode("13800000001") != null }
        forgot.findViewById<EditText>(R.id.input_psw).setText(server.lastSmsCode("13800000001"))
        forgot.findViewById<View>(R.id.tv_next).performClick()
        // Checking the code must start the new-password screen, with exactly one successful
        // verification request.
        waitFor("checked") { NewPwdActivity::class.java.name in started() }
        assertEquals(1, logged("POST v1-user-ver-code -> 200").size)
        val reset = openStarted<NewPwdActivity>()
        // Both fields take the same new password; here input_account is the first of the two
        // entries.
        reset.findViewById<EditText>(R.id.input_account).setText("NewPass88")
        reset.findViewById<EditText>(R.id.input_psw).setText("NewPass88")
        reset.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("reset") { logged("POST v1-user-forget-pass -> 200").isNotEmpty() }
        // Logging in with the new password proves that the reset took effect on the server.
        login(password = "NewPass88")
        assertTrue(LoginUtils.isLogin)
    }

    /** The first-login student, logged in, at the step the server names. */
    private fun firstLogin() = login("13800000002", "Init1234")

    /**
     * Builds a picked-media entry whose compressPath points at a new 64-byte temp file, so the
     * upload has real bytes to send; each call creates a new file.
     */
    private fun picture() = LocalMedia().apply {
        compressPath = File.createTempFile("card", ".jpg").apply { writeBytes(ByteArray(64) { 3 }) }.path
    }

    /** The ID card step through its screen; returns the success page. */
    private fun idCard(): AuthIdSuccessActivity {
        val card = launch<AuthIdCardActivity>()
        // The front goes first, then the back. With index i, the wait below expects one storage
        // upload after the front and two after the back.
        for ((i, side) in listOf(R.id.iv_front, R.id.iv_back).withIndex()) {
            pause()
            Thread.sleep(850) // the picker ignores a second tap within 800 ms of wall-clock time
            card.findViewById<View>(side).performClick()
            // The tap opens the picker and started() drains whatever it started. The result is
            // then handed straight to the listener that the tap left in PictureSelectionConfig.
            started()
            PictureSelectionConfig.listener.onResult(mutableListOf(picture()))
            // The count runs over the whole test, so it assumes no earlier storage uploads in the
            // same test.
            waitFor("upload") { logged("PUT storage/").size == i + 1 }
            settle()
        }
        pause()
        // Submitting after both uploads must lead to the success page, which is returned freshly
        // launched from its recorded intent.
        card.findViewById<View>(R.id.tv_uploading).performClick()
        waitFor("submitted") { AuthIdSuccessActivity::class.java.name in started() }
        return openStarted()
    }

    /** The face step through its screen, with the SDK's picture delivered; returns the screen. */
    private fun face(): AuthFaceActivity {
        // Granted before launch, so the screen finds the camera permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val face = launch<AuthFaceActivity>()
        face.findViewById<View>(R.id.bt_start).performClick()
        waitFor("licence") { ShadowToast.getTextOfLatestToast()?.contains("授权") == true }
        // The liveness screen must not start because the licence check stops first. The next line
        // hands the face screen a result directly, with a Base64 payload of 32 bytes in its data
        // extra.
        assertTrue(started().none { it.endsWith("FaceLivenessActivity") })
        shadowOf(face).callOnActivityResult(6666, 200, Intent().putExtra("data", Base64.encodeToString(ByteArray(32) { 5 }, 0)))
        waitFor("success") { ShadowDialog.getLatestDialog() is FaceAuthSuccessDialog }
        return face
    }

    /** The study notice, agreed and confirmed; returns the screen. */
    private fun notice(): ShouldKnowActivity {
        val notice = launch<ShouldKnowActivity>()
        // A tap with the box unticked must be refused with a toast. After ticking it, the second
        // tap must lead to the password reset screen.
        notice.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("请先同意上述内容", ShadowToast.getTextOfLatestToast())
        notice.findViewById<CheckBox>(R.id.cb_check).isChecked = true
        pause()
        notice.findViewById<View>(R.id.tv_next).performClick()
        waitFor("confirmed") { ResetPwdActivity::class.java.name in started() }
        return notice
    }

    @Test
    fun idCardPhotosAreUploadedAndSubmitted() {
        firstLogin()
        val card = launch<AuthIdCardActivity>()
        // Submitting with no photos must be refused with a toast that asks for the front side.
        card.findViewById<View>(R.id.tv_uploading).performClick()
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast())
        val success = idCard()
        // Exactly one card request, so the front and the back go up as one submission.
        assertEquals(1, logged("POST v1-user-card-phone -> 200").size)
        success.findViewById<View>(R.id.tv_confirm).performClick()
        // The success page's confirm button leads on to the face step.
        assertTrue(AuthFaceActivity::class.java.name in started())
    }

    @Test
    fun faceStepStopsAtTheLicenceAndItsResultLeadsOn() {
        firstLogin()
        idCard()
        val face = face()
        // There is one face-card request per run of face(), and the success dialog's next button
        // must lead to the study notice.
        assertEquals(1, logged("POST v1-user-face-card -> 200").size)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_next).performClick()
        assertTrue(ShouldKnowActivity::class.java.name in started())
    }

    @Test
    fun studyNoticeIsAgreedAndConfirmed() {
        firstLogin()
        idCard()
        face()
        // Passes if each step's own assertions hold, in order.
        notice()
    }

    @Test
    fun firstLoginPasswordChangeShowsMainAndStoresTheVerifiedState() {
        firstLogin()
        idCard()
        face()
        notice()
        val reset = launch<ResetPwdActivity>()
        // Short1 has 6 characters and is refused for its length with a toast; Verified99 has 10
        // and goes through.
        reset.findViewById<EditText>(R.id.input_account).setText("Short1")
        reset.findViewById<EditText>(R.id.input_psw).setText("Short1")
        reset.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请输入八位以上密码", ShadowToast.getTextOfLatestToast())
        reset.findViewById<EditText>(R.id.input_account).setText("Verified99")
        reset.findViewById<EditText>(R.id.input_psw).setText("Verified99")
        pause()
        reset.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor("main") { MainActivity::class.java.name in started() }
        // After the change, the stored verify flag must be 1.
        assertEquals(1, SPUtils.getInt("sp_login_first_login_verify"))
    }

    @Test
    fun questionnaireJumpsToMain() {
        login("13800000003", "Wang12345")
        // Opens the page on a questionnaire URL on the test server, then calls its bridge object's
        // jumpToMain directly, as the page's script would.
        val page = launch<WebActivity>(Intent().putExtra("url", server.baseUrl + "questionnaire?token=x").putExtra("title", "问卷"))
        page.JsObject().jumpToMain()
        assertTrue(MainActivity::class.java.name in started())
        assertTrue(page.isFinishing)
    }

    @Test
    fun contactDialogFromTheLoginScreen() {
        // Empty credentials are enough here, because no login is attempted.
        val (login, form) = passwordLogin("", "")
        form.findViewById<View>(R.id.contact_psw).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ContactDialog
        dialog.findViewById<View>(R.id.number).performClick()
        // The dial intent is implicit, so started() records it under its action. Afterwards the
        // dialog must be closed and the login screen still open.
        assertTrue(Intent.ACTION_DIAL in started())
        assertTrue(!dialog.isShowing && !login.isFinishing)
    }
}
