/*
 * Application object that sets up video player logging, the update checker and crash reporting at
 * start, and supplies the base application with the network interceptors it asks for. One
 * interceptor adds the channel, version, token and fixed platform headers to each request. The
 * other reads each typed response body and, when its JSON code is 413, clears the login and opens
 * the login screen. The instance stored in onCreate gives code outside activities a Context.
 */
package com.fs.android.gsxy

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.fs.android.gsxy.ui.activity.LoginActivity
import com.fs.android.gsxy.utils.LoginUtils
import com.jallelin.common.ccc.base.BaseApplication
import com.jallelin.common.ccc.net.BaseBean
import com.jallelin.common.ccc.net.exception.OnServerExceptionListener
import com.jallelin.common.ccc.utils.DeviceUtils
import com.jallelin.common.ccc.utils.SPUtils
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.tencent.bugly.crashreport.CrashReport
import com.sytaria.crashhandler.CrashHandler

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import tv.danmaku.ijk.media.player.IjkMediaPlayer

import update.UpdateAppUtils

class MyApp : BaseApplication() {
    companion object {
        private var instance: MyApp? = null
        /**
         * Returns the instance stored in onCreate; calling it before onCreate has run throws,
         * since the !! finds null.
         */
        fun getContext(): Context {
            return instance!!
        }
    }

    override fun onCreateMethod() {

    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so getContext works for the initializers below and for the interceptors
        // later.
        instance = this
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT)
        UpdateAppUtils.init(this)
        CrashHandler.getInstance().init(this, true)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    override fun headInterceptor(): Interceptor {

        return object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val builder = chain.request().newBuilder()
                // Channel and version are added only when non-empty, and the token header only
                // once a login has stored one, so requests made before login carry no token.
                if (!TextUtils.isEmpty(channel)) builder.addHeader("channel", channel!!)
                if (!TextUtils.isEmpty(versionName)) builder.addHeader("version", versionName!!)
                if (SPUtils.contains("sp_login_data_token")) {
                    builder.addHeader("token", SPUtils.getString("sp_login_data_token").toString())
                }
                // These two headers go on every request with fixed values.
                builder.addHeader("system", "1")
                builder.addHeader("tg-channel", "platform")
                return chain.proceed(builder.build())
            }
        }
    }

    override fun tokenInterceptor(): Interceptor {
        return Interceptor { chain ->
            var response: Response = chain.proceed(chain.request())
            if (response.body != null && response.body!!.contentType() != null) {
                val mediaType = response.body!!.contentType()
                // bytes() consumes the body, so it is rebuilt from the same bytes and media type
                // further down. Otherwise later readers would get an already-read body.
                val bytes = response.body!!.bytes()
                val content = String(bytes, mediaType?.charset() ?: Charsets.UTF_8)
                Log.d("TAG-----", "mediaType =  :  $mediaType")
                Log.d("TAG-----", "string    =  : $content")
                // Only a body that is a JSON object has a code; any other body (an HTML error page,
                // an image, nothing) goes on to the caller as it came.
                val code = try { JSONObject.parseObject(content)?.get("code") } catch (e: Exception) { null }
                Log.d("TAG-----", "json-code    =  : $code")
                // 413: the session is no longer valid, send the user back to login
                when (code) {
                    // Matches only a numeric code: fastjson gives an Integer for a JSON number,
                    // and a string "413" would not equal the Int 413.
                    413 -> {
                        LoginUtils.loginOut()
                        val intent = Intent(getContext(), LoginActivity::class.java)
                        // Started from the application context rather than from an activity, so
                        // Android requires the new task flag.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
                // The response is still returned after the redirect, so the caller also gets the
                // 413 body.
                val body = bytes.toResponseBody(mediaType)
                response = response.newBuilder().body(body).build()
            }
            response
        }
    }

    override fun apiExceptionListener(): OnServerExceptionListener {
        return object : OnServerExceptionListener {
            override fun onServerExc(response: BaseBean<*>) {
            }
        }
    }

    /**
     * Looked up once, on the first request that reads it, then reused.
     */
    private val versionName by lazy { DeviceUtils.getAppVersion()?.versionName }
    private val uniqueDeviceId by lazy { DeviceUtils.getUniqueDeviceId() }

}
