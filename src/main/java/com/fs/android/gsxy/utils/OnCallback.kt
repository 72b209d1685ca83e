package com.fs.android.gsxy.utils

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jallelin.common.ccc.base.BaseApplication
import com.jallelin.common.ccc.net.ResponseTransformer
import com.jallelin.common.ccc.net.exception.ApiException
import com.jallelin.common.ccc.net.exception.ServerException
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.LoadingDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Sends the request and hands the whole bean to [success]. [loadingDialog] shows while the request
 * runs. A refusal or a failure shows its message and goes to [httpFail]. Nothing is called back
 * once the screen ([context]) has gone, and the request is dropped when its lifecycle ends.
 */
fun <T> Observable<T>.onCallback(
    context: Context?,
    loadingDialog: LoadingDialog? = null,
    httpFail: ((Throwable) -> Unit)? = null,
    success: ((T) -> Unit)? = null
) {
    request(this, context, loadingDialog, success, httpFail)
}

/**
 * The same for list screens; [showLoading] false leaves the loading dialog hidden (their
 * pull-to-refresh header shows the progress).
 */
fun <T> onCallback(
    observable: Observable<T>,
    context: Context?,
    loadingDialog: LoadingDialog? = null,
    showLoading: Boolean = true,
    callback: (T) -> Unit
) {
    request(observable, context, if (showLoading) loadingDialog else null, callback, null)
}

private fun alive(context: Context?): Boolean =
    context != null && !(context is Activity && (context.isFinishing || context.isDestroyed))

private fun <T> request(
    observable: Observable<T>,
    context: Context?,
    loadingDialog: LoadingDialog?,
    onResult: ((T) -> Unit)?,
    onFail: ((Throwable) -> Unit)?
) {
    val lifecycle = (context as? LifecycleOwner)?.lifecycle
    if (lifecycle?.currentState == Lifecycle.State.DESTROYED) return
    observable.compose(ResponseTransformer()).subscribe(object : Observer<T>, LifecycleEventObserver {
        private var disposable: Disposable? = null
        private var done = false

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposable?.dispose()
                finish()
            }
        }

        override fun onSubscribe(d: Disposable) {
            disposable = d
            lifecycle?.addObserver(this)
            loadingDialog?.show()
        }

        override fun onNext(t: T) {
            if (alive(context)) onResult?.invoke(t)
        }

        override fun onError(e: Throwable) {
            finish()
            if (!alive(context)) return
            when (e) {
                is ServerException -> {
                    ToastUtils.showCenter(e.response.msg)
                    BaseApplication.app.apiExceptionListener().onServerExc(e.response)
                }
                is ApiException -> ToastUtils.showCenter(e.msg)
                else -> ToastUtils.showCenter("网络异常")
            }
            onFail?.invoke(e)
        }

        override fun onComplete() = finish()

        private fun finish() {
            if (done) return
            done = true
            lifecycle?.removeObserver(this)
            loadingDialog?.dismiss()
        }
    })
}
