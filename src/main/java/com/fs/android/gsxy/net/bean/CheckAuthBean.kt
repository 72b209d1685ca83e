package com.fs.android.gsxy.net.bean

/**
 * verify_status may be null, which matches none of the listed codes.
 */
data class CheckAuthBean(
    //-1：过去 0：待审核 1：时审核 2：通过
    var verify_status: Int?
)
