/*
 * Turns a failure into an ApiException with a numeric code and a display message, and tells
 * ResponseTransformer which failures to retry. An HTTP error keeps its status, such as 404, as the
 * code, and its message comes from the msg field of the error body. A ServerException is returned
 * unchanged. Every other error gets a fixed code from 1000 to 1006. Each call overwrites the
 * shared apiExc field before returning it.
 */
package com.jallelin.common.ccc.net.exception

import android.net.ParseException

import com.alibaba.fastjson.JSONException

import java.net.ConnectException
import java.net.SocketTimeoutException

import javax.net.ssl.SSLHandshakeException

import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONObject

import retrofit2.HttpException

object ExceptionHandler {

    // http响应码
    private const val UNAUTHORIZED = 401
    private const val FORBIDDEN = 403
    private const val NOT_FOUND = 404
    private const val REQUEST_TIMEOUT = 408
    private const val INTERNAL_SERVER_ERROR = 500
    private const val BAD_GATEWAY = 502
    private const val SERVICE_UNAVAILABLE = 503
    private const val GATEWAY_TIMEOUT = 504

    private lateinit var apiExc: ApiException

    fun handlerException(e: Throwable): Exception {
        when (e) {
            is HttpException -> {
                //  Http异常
                apiExc = ApiException(e, e.code())
                // A body that is not JSON with a msg (an error page, nothing) gives the general message.
                apiExc.msg = try { parserJson(e.response()?.errorBody()?.string()) } catch (ex: Exception) { "网络异常" }
            }
            is ServerException -> {
                //  服务器返回的异常
                return e
            }
            is JSONException,
            is ParseException -> {
                //  均视为解析错误
                apiExc = ApiException(e, 1001)
                // Only parse failures print a stack trace; the other branches only set code and
                // message.
                e.printStackTrace()
                apiExc.msg = "解析错误"//均视为解析错误
            }
            is ConnectTimeoutException -> {
                //  连接超时
                apiExc = ApiException(e, 1006)
                // Both timeout kinds share code 1006, so only the message tells a connect timeout
                // from a response timeout.
                apiExc.msg = "请求超时"
            }
            is SocketTimeoutException -> {
                //  访问超时
                apiExc = ApiException(e, 1006)
                apiExc.msg = "响应超时"
            }
            is ConnectException -> {
                //  网络中断
                apiExc = ApiException(e, 1002)
                apiExc.msg = "连接失败"
            }
            is SSLHandshakeException -> {
                //  SSL错误
                apiExc = ApiException(e, 1005)
                apiExc.msg = "证书验证失败"
            }
            else -> {
                //  未知错误
                apiExc = ApiException(e, 1000)
                apiExc.msg = "网络异常"
            }
        }
        // Reached by every branch except ServerException, which returned early.
        return apiExc
    }

    // 针对一般访问错误进行重试
    fun isRetry(e: Throwable): Boolean {
        // Only failures that map to codes 1006 and 1002 qualify, so HTTP, parse and SSL errors
        // fail without a retry.
        return e is ConnectTimeoutException || e is SocketTimeoutException || e is ConnectException
    }

    /**
     * 解析服务器返回的错误信息
     */
    private fun parserJson(jsonStr: String?): String {
        return JSONObject(jsonStr).getString("msg")
    }

}
