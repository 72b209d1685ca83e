package com.fs.android.gsxy.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.fs.android.gsxy.net.AppApiService
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Puts a picture into the object storage that `cos` describes and reports its URL, on the main
 * thread.
 */
object UpLoadPicUtils {

    private val main = Handler(Looper.getMainLooper())

    fun uploadPic(context: Context, path: String, callBack: UpLoadCallBack) {
        Thread {
            val url = try {
                upload(File(path))
            } catch (e: Exception) {
                null
            }
            main.post { if (url != null) callBack.onSuccess(url) else callBack.onFail() }
        }.start()
    }

    private fun upload(file: File): String? {
        val cos = LoginUtils.cosBean
            ?: RepositoryManager.obtainService(AppApiService::class.java).getCos().blockingFirst().result
            ?: return null
        LoginUtils.cosBean = cos
        val request = Request.Builder()
            .url("${RepositoryManager.baseUrl()}storage/${cos.Bucket}/${System.currentTimeMillis()}_${file.name}")
            .header("x-cos-security-token", cos.credentials?.sessionToken ?: "")
            .put(file.asRequestBody("image/jpeg".toMediaType()))
            .build()
        RepositoryManager.client().newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // the keys may have expired: fetch new ones next time
                LoginUtils.cosBean = null
                return null
            }
            return JSON.parseObject(response.body?.string())?.getJSONObject("result")?.getString("accessUrl")
        }
    }
}
