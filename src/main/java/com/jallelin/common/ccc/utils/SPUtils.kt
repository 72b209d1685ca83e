/*
 * Reads and writes one preferences file, sp_app, in private mode through the application context;
 * put picks the typed setter from the value's runtime type and removes the key on null.
 */
package com.jallelin.common.ccc.utils

import android.content.Context
import android.content.SharedPreferences
import com.jallelin.common.ccc.base.BaseApplication

/**
 * The app's SharedPreferences; safe from any thread.
 */
object SPUtils {

    private val sp: SharedPreferences
        get() = BaseApplication.app.getSharedPreferences("sp_app", Context.MODE_PRIVATE)

    fun contains(key: String): Boolean = sp.contains(key)

    fun getString(key: String): String? = sp.getString(key, null)

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun getInt(key: String): Int = getInt(key, 0)

    fun getInt(key: String, default: Int): Int = sp.getInt(key, default)

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    /**
     * Types outside the four listed go in as strings: a Double 2.5 is stored as "2.5" and reads
     * back only through getString.
     */
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // commit writes before returning, so a read that follows sees the value.
        editor.commit()
    }

    fun remove(vararg keys: String) {
        val editor = sp.edit()
        keys.forEach { editor.remove(it) }
        editor.commit()
    }
}
