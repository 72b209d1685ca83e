/*
 * Applies shared handling to a response stream. A BaseBean with a code other than
 * StatusCode.SUCCESS becomes a ServerException. Work runs on the io scheduler and results arrive
 * on the Android main thread. Any error left at the end is replaced by what
 * ExceptionHandler.handlerException returns.
 */
package com.jallelin.common.ccc.net

import com.jallelin.common.ccc.net.exception.ExceptionHandler
import com.jallelin.common.ccc.net.exception.ServerException

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ResponseTransformer<Stream> : ObservableTransformer<Stream, Stream> {
    override fun apply(upstream: Observable<Stream>): ObservableSource<Stream> {
        return upstream.map {
            if (it is BaseBean<*> && it.code != StatusCode.SUCCESS) {
                throw ServerException(it)
            }
            it
        }.retry(1) {
            ExceptionHandler.isRetry(it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Function { t: Throwable ->
                Observable.error<Stream>(ExceptionHandler.handlerException(t))
            })
    }
}
