/*
 * Reads the installed package's info and the device's ANDROID_ID through BaseApplication.app; a
 * failed package lookup gives null, and a missing ID an empty string.
 */
package com.jallelin.common.ccc.utils

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.provider.Settings
import com.jallelin.common.ccc.base.BaseApplication

object DeviceUtils {

    fun getAppVersion(): PackageInfo? = try {
        BaseApplication.app.packageManager.getPackageInfo(BaseApplication.app.packageName, 0)
    } catch (e: Exception) {
        null
    }

    @SuppressLint("HardwareIds")
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(BaseApplication.app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
