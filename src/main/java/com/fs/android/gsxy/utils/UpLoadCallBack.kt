package com.fs.android.gsxy.utils

interface UpLoadCallBack {
    fun onSuccess(accessUrl: String?)
    fun onFail() {}
}
