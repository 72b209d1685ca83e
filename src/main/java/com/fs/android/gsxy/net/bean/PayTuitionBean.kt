package com.fs.android.gsxy.net.bean

//缴费
data class PayTuitionBean(
    var is_pay: Int?,
    var order_id: Int?,
    var pay_link: String?,
    var pay_msg: String?,
    var pay_price: Int?
)
