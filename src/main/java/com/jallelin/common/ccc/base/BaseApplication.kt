package com.jallelin.common.ccc.base

import android.app.Application
import android.content.pm.PackageManager
import com.jallelin.common.ccc.net.exception.OnServerExceptionListener
import okhttp3.Interceptor

abstract class BaseApplication : Application() {

    companion object {
        lateinit var app: BaseApplication
            private set
    }

    /** The distribution channel, from the manifest's meta-data "CHANNEL" when there is one. */
    val channel: String? by lazy {
        try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.get("CHANNEL")?.toString()
        } catch (e: Exception) {
            null
        }
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        onCreateMethod()
    }

    abstract fun onCreateMethod()

    /** Added to the HTTP client of RepositoryManager, before [tokenInterceptor]. */
    abstract fun headInterceptor(): Interceptor

    abstract fun tokenInterceptor(): Interceptor

    /** Told of every refusal (a body whose code is not 200) that a request's onCallback receives. */
    abstract fun apiExceptionListener(): OnServerExceptionListener
}
