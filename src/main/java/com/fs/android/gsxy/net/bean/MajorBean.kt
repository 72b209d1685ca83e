package com.fs.android.gsxy.net.bean

/**
 * The major's description (v1-user-my-info) is a Profession.
 */
typealias MajorBean = Profession
