package com.fs.android.gsxy.utils

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import com.jallelin.common.ccc.base.BaseApplication
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Builds the API services: Retrofit with RxJava 2 and fastjson, over an OkHttp client that carries
 * the application's interceptors.
 */
object RepositoryManager {

    private const val BASE_URL = "https://gs-api.example/"

    /** The API host: the system property "gs.api.base" points it elsewhere. */
    fun baseUrl(): String = System.getProperty("gs.api.base") ?: BASE_URL

    private var builtFor: String? = null
    private lateinit var retrofit: Retrofit
    private lateinit var client: OkHttpClient
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun client(): OkHttpClient {
        val url = baseUrl()
        if (url != builtFor) {
            val app = BaseApplication.app
            client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(app.headInterceptor())
                .addInterceptor(app.tokenInterceptor())
                .build()
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            services.clear()
            builtFor = url
        }
        return client
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> obtainService(service: Class<T>): T {
        client()
        return services.getOrPut(service) { retrofit.create(service) as Any } as T
    }
}
