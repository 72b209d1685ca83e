package com.fs.android.gsxy.net.bean

/**
 * Temporary keys of the picture storage (CosBean.credentials); UpLoadPicUtils sends sessionToken.
 */
class CredentialsBean(
    var tmpSecretId: String?,
    var tmpSecretKey: String?,
    var sessionToken: String?,
    var startTime: Long?,
    var expiredTime: Long?
)
