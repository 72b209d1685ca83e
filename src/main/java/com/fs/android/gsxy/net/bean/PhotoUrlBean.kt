/*
 * Holds a single nullable, mutable url string as a data class.
 */
package com.fs.android.gsxy.net.bean

data class PhotoUrlBean(
    var url: String?
)
