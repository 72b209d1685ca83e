/*
 * Base for screen tests: @Before starts a fresh StubServer, points requests at it through
 * gs.api.base and registers the in-memory key store, and @After closes the opened screens and
 * stops the server. Helpers drive the main looper, log in, launch activities and lay out
 * RecyclerView rows.
 */
package com.fs.android.gsxy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calderix.dev.ruina.net.apiService
import com.fs.android.gsxy.utils.LoginUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.StubServer

/**
 * Job tests: the app's screens under Robolectric against the replacement server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        // Set before any screen launches and cleared in stopServer, so one test's port never
        // reaches the next.
        System.setProperty("gs.api.base", server.baseUrl)
        LoginUtils.cosBean = null // a new process: no storage keys from an earlier server
        DeviceKeyStore.install()
    }

    /** The screens a test opens; they close after it, with their observers and requests. */
    val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun stopServer() {
        // Newest screen first; runCatching keeps one failed close from stopping the rest. JUnit
        // makes a new instance per test, so opened needs no clearing.
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
        System.clearProperty("gs.api.base")
    }

    /** Runs the main looper until [condition] holds. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // Each round advances the paused looper 20 ms, running delayed posts, then sleeps 10 ms
        // for background replies: about 12 s of looper time.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Logs in through the login endpoint and stores the session as the login screens do. */
    fun login(account: String = "13800000001", password: String = "Abc12345") {
        // blockingFirst waits for the reply on this thread, so the session is stored before login
        // returns.
        val bean = apiService().getLoginApi(account, LoginUtils.rsaEncode(password)).blockingFirst()
        LoginUtils.loginSuccess(bean.result)
    }

    /**
     * The controller joins opened before setup, so the screen is closed after the test even when
     * setup throws.
     */
    inline fun <reified A : Activity> launch(intent: Intent = Intent()): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), A::class.java))
            .also { opened += it }.setup().get()

    /** The server's log lines that contain [text]. */
    fun logged(text: String) = server.log.filter { it.contains(text) }

    /** The laid-out view of the list's row [position]. */
    fun RecyclerView.row(position: Int): View {
        // A pass 1080 px wide and at most 4000 px tall creates holders for the rows that fit; a
        // row past that has none, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Waits for the list's row [position] to show [id] (not the empty view). */
    fun RecyclerView.waitRow(position: Int, id: Int): View {
        waitFor("row $position") { (adapter?.itemCount ?: 0) > position && row(position).findViewById<View>(id) != null }
        return row(position)
    }

    /** Binds the holder of row [from] again, as a recycled row is bound, to the item at [to]; returns its view. */
    fun RecyclerView.rebind(from: Int, to: Int = from): View {
        row(from)
        val holder = findViewHolderForAdapterPosition(from)!!
        // Binds item to onto a holder made for from, as recycling does, so a test sees whatever
        // the bind fails to reset.
        adapter!!.bindViewHolder(holder, to)
        return holder.itemView
    }

    fun RecyclerView.clickItem(position: Int) {
        row(position).performClick()
    }

    /** Lets replies that are on their way arrive. */
    fun settle() = repeat(20) {
        // idle runs only tasks due now, so replies land without delayed posts firing.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the next tap through the views' double-tap guards. */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    /** The next activity of class [A] that was started (others started before it, such as a picker, are passed over), launched with its intent. */
    inline fun <reified A : Activity> next(activity: Activity): A {
        var started = shadowOf(activity).nextStartedActivity
        // Each read pops one intent, so intents passed over are used up.
        while (started != null && started.component?.className != A::class.java.name) started = shadowOf(activity).nextStartedActivity
        assertEquals(A::class.java.name, started?.component?.className)
        return launch(started!!)
    }
}
