package com.fs.android.gsxy

import com.alibaba.fastjson.JSONObject
import com.fs.android.gsxy.utils.LoginUtils
import com.jallelin.common.ccc.base.BaseApplication
import com.jallelin.common.ccc.net.BaseBean
import com.jallelin.common.ccc.net.exception.OnServerExceptionListener
import com.jallelin.common.ccc.utils.SPUtils
import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * The application of the tests until MyApp joins the build (part G): it gives RepositoryManager
 * MyApp's rules, the token header and the logout on 413, and counts the attempts that reach the
 * client.
 */
class TestApp : BaseApplication() {
    var attempts = 0

    override fun onCreateMethod() {}

    override fun headInterceptor() = Interceptor { chain ->
        attempts++
        val builder = chain.request().newBuilder()
        if (SPUtils.contains("sp_login_data_token")) builder.addHeader("token", SPUtils.getString("sp_login_data_token").toString())
        chain.proceed(builder.build())
    }

    override fun tokenInterceptor() = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        val body = response.body ?: return@Interceptor response
        val content = body.string()
        if (JSONObject.parseObject(content)["code"] == 413) LoginUtils.loginOut()
        response.newBuilder().body(content.toResponseBody(body.contentType())).build()
    }

    override fun apiExceptionListener() = object : OnServerExceptionListener {
        override fun onServerExc(response: BaseBean<*>) {}
    }
}
