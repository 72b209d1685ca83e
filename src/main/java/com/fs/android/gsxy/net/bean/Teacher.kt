package com.fs.android.gsxy.net.bean

/**
 * 上课老师信息
 */
data class Teacher (
    var account: String?, //	用户账号
    var auth_id: Int?, //	用户认证ID
    var content: String?, //	自我介绍
    var created_at: String?, //	注册时间
    var direction: String?, //	研究方向
    var email: String?, //	邮箱
    var id: Int?,//		用户ID
    var job_title: Int?,//		职称
    var lock: Int?,//		锁定
    var mobile: String?,//		手机号
    var name: String?,//		姓名
    var password: String?,//		密码
    var qq: String?,//		qq号
    var school_id: Int?,//		学院ID
    var status: Int?,//		状态
    var thumb: String?,//		头像
    var updated_at: String?,//		更新时间
    var user_type: Int?,//		角色
    var wx: String? //		微信号
)
