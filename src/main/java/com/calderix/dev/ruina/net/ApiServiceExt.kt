/*
 * Gives callers one function that fetches the AppApiService instance from RepositoryManager.
 */
package com.calderix.dev.ruina.net

import com.fs.android.gsxy.net.AppApiService
import com.fs.android.gsxy.utils.RepositoryManager

//统一入口
fun apiService(): AppApiService {
    return RepositoryManager.obtainService(AppApiService::class.java)
}
