/*
 * Starts a fresh StubServer, launches the activity the manifest marks as launcher, lets the main
 * looper run, then paints the window, with any showing dialog over it, into a PNG; NATIVE graphics
 * mode makes the Canvas drawing produce real pixels.
 */
package com.fs.android.gsxy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The start command (README): starts the replacement server, then the app from its launcher entry
 * under Robolectric, pointed at that server, and leaves a screenshot of the first screen it settles
 * on in target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val server = StubServer.start()
        System.setProperty("gs.api.base", server.baseUrl)
        try {
            val app = RuntimeEnvironment.getApplication()
            // !! fails the test when no launcher activity is declared.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(intent.component!!.className) as Class<android.app.Activity>
            val activity = Robolectric.buildActivity(launcher, intent).setup().get()
            // 50 rounds: 5 s of looper time for delayed posts and at least 1 s of real time for
            // replies.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            val screen = activity.window.decorView
            // createBitmap throws on a 0 size, which a window not yet laid out reports; 1 keeps it
            // drawable.
            val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            screen.draw(canvas)
            // A dialog has its own window, outside the activity's decor view, so it is drawn
            // separately, centred, over a dark layer of alpha 150.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog: View ->
                canvas.drawColor(Color.argb(150, 0, 0, 0))
                canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
                dialog.draw(canvas)
            }
            val file = File("target/screenshot.png")
            // Relative to the working directory; outputStream throws if target does not exist.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Started ${activity.javaClass.simpleName} against ${server.baseUrl}; screenshot: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }
}
