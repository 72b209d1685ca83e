/*
 * init installs the one shared instance as the process's default uncaught-exception handler and
 * keeps the handler it replaced; each crash is logged if asked, then forwarded.
 */
package com.sytaria.crashhandler

import android.content.Context
import android.util.Log

/**
 * Logs an uncaught exception with the app's name, then hands it on to the handler that was there
 * before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private val instance = CrashHandler()
        fun getInstance(): CrashHandler = instance
    }

    private var previous: Thread.UncaughtExceptionHandler? = null
    private var appName = ""
    private var log = false

    /** [log]: also write the crash to the log. */
    fun init(context: Context, log: Boolean) {
        appName = context.getString(R.string.app_name)
        this.log = log
        // The identity check keeps a repeated init from saving this handler as its own
        // predecessor, which would recurse on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (log) Log.e("CrashHandler", "$appName crashed in ${t.name}", e)
        previous?.uncaughtException(t, e)
    }
}
