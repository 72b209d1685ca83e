/*
 * Pins down the request layer against MockWebServer: each test queues a canned reply, sends one
 * call through apiService() and onCallback with a bare AppCompatActivity, waits on the main looper
 * for the callback, then checks the toast, the loading dialog, the recorded request and the stored
 * session.
 */
package com.fs.android.gsxy

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.calderix.dev.ruina.net.apiService
import com.fs.android.gsxy.net.bean.UserBean
import com.fs.android.gsxy.net.bean.ClassListBean
import com.fs.android.gsxy.ui.activity.LoginActivity
import com.fs.android.gsxy.utils.LoginUtils
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.net.exception.ApiException
import com.jallelin.common.ccc.utils.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import java.net.ServerSocket
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules every request rests on: RepositoryManager, apiService() and onCallback. */
@RunWith(RobolectricTestRunner::class)
class RequestRulesTest {
    private val server = MockWebServer()
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        server.start()
        System.setProperty("gs.api.base", "http://127.0.0.1:${server.port}/")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("gs.api.base")
    }

    /**
     * Drains the main looper up to 500 times with 10 ms sleeps between, so replies from background
     * threads can post back; about 5 s before it fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * msg goes into the JSON unescaped, so it must hold no quote or backslash.
     */
    private fun body(code: Int, msg: String) =
        MockResponse().setHeader("Content-Type", "application/json").setBody("""{"code":$code,"msg":"$msg","result":null}""")

    @Test
    fun refusalShowsServerMessageWithoutSuccess() {
        // A refusal code inside a reply whose HTTP status is the default 200.
        server.enqueue(body(500, "账号或密码错误"))
        val dialog = com.jallelin.common.ccc.weight.LoadingDialog(activity)
        var succeeded = false
        var failed = false
        apiService().getVersion().onCallback(activity, dialog, httpFail = { failed = true }) { succeeded = true }
        // The dialog shows when onCallback subscribes, before any reply.
        assertTrue(dialog.isShowing)
        waitFor { failed }
        assertFalse(succeeded)
        // The toast is the body's msg word for word, and the dialog closes on failure too.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun successClosesLoadingDialogAndHandsOnTheBean() {
        // Same header, body swapped for one with a result.
        server.enqueue(body(200, "ok").setBody("""{"code":200,"msg":"ok","result":{"versionCode":7}}"""))
        val dialog = com.jallelin.common.ccc.weight.LoadingDialog(activity)
        var version: Int? = null
        apiService().getVersion().onCallback(activity, dialog) { version = it.result.versionCode }
        waitFor { version != null }
        assertEquals(7, version)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun storedSessionSendsTokenAndA413EndsIt() {
        // Positional constructor; the checks rely on the two tokens and the class list, whose
        // first field, 3, becomes profession_id.
        LoginUtils.loginSuccess(
            UserBean(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, 1, null, null, null, null, null, null, null, "t-1", "t-1", null,
                listOf(ClassListBean(3, "会计", 5, "会计1班")))
        )
        assertEquals(3, LoginUtils.profession_id)
        var loggedOut = false
        // Observed without a lifecycle owner, and before the request, so the event the 413 brings
        // is caught.
        LiveEventBus.get<Any>("login_out").observeForever { loggedOut = true }
        server.enqueue(body(413, "登录已失效"))
        var failed = false
        apiService().getPersonal().onCallback(activity, httpFail = { failed = true }) {}
        waitFor { failed && loggedOut }
        // The stored token goes out in the token header of the recorded request.
        assertEquals("t-1", server.takeRequest().getHeader("token"))
        // A 413 clears the stored token, the class name and the login flag.
        assertFalse(SPUtils.contains("sp_login_data_token"))
        assertNull(SPUtils.getString("sp_login_class_name"))
        assertFalse(LoginUtils.isLogin)
        // and the login screen opens
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun anErrorPageReachesTheCallerWithItsStatus() {
        // An HTML page, not the JSON envelope: the caller still gets an ApiException with the HTTP
        // status, and a fixed toast rather than the page text.
        server.enqueue(MockResponse().setResponseCode(502).setHeader("Content-Type", "text/html").setBody("<html><body>Bad Gateway</body></html>"))
        var error: Throwable? = null
        apiService().getVersion().onCallback(activity, httpFail = { error = it }) {}
        waitFor { error != null }
        assertEquals(502, (error as ApiException).code)
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewPasswordGoesInTheBodyNotTheUrl() {
        server.enqueue(body(200, "ok"))
        // blockingFirst sends and waits on this thread, so takeRequest finds the request.
        apiService().resetPwd("Verified99", "Verified99").blockingFirst()
        val request = server.takeRequest()
        assertFalse(request.requestUrl.toString().contains("Verified99"))
        // Form-encoded, both fields, in the order resetPwd takes them.
        assertEquals("new_password=Verified99&confirm_password=Verified99", request.body.readUtf8())
    }

    @Test
    fun refusedConnectionIsRetriedOnceThenReported() {
        // Port 0 gets a free port, and closing the socket at once leaves it refusing connections.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("gs.api.base", "http://127.0.0.1:$closedPort/")
        var attempts = 0
        var error: Throwable? = null
        // doOnSubscribe counts subscriptions, so a retry that resubscribes counts as a second
        // attempt.
        apiService().getVersion().doOnSubscribe { attempts++ }.onCallback(activity, httpFail = { error = it }) {}
        waitFor { error != null }
        assertEquals(2, attempts)
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast())
    }
}
