/*
 * Holds mutable region, Bucket and credentials values, each nullable, so readers must check for
 * null.
 */
package com.fs.android.gsxy.net.bean

class CosBean(
    var region: String?,
    var Bucket: String?,
    var credentials: CredentialsBean?
)
