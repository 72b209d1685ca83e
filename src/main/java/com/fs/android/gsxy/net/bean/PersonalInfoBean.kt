package com.fs.android.gsxy.net.bean

//个人信息
data class PersonalInfoBean(
    val address: String?,       //地址
    val class_id: String?,      //班级id
    val class_title: String?,   //班级
    val education: String?,     //学历
    val email: String?,         //邮箱
    val exam_number: String?,   //学籍号
    val identity: String?,      //身份
    val institution_id: String?,    //院系ID
    val institution_title: String?,     //学院
    val mobile: String?,        //手机号
    val profession_content: String?,    //专类内容
    val profession_credit: String?,     //专业学分
    val profession_id: String?,     //专业代码
    val profession_level: String?,      //专类等级
    val profession_title: String?,      //专业
    val sex: Int?,          //性别
    val student_number: String?,    //学号
    val teacher_email: String?,     //班主任邮箱
    val teacher_id: String?,        //班主任Id
    val teacher_mobile: String?,        //班主任电话
    val teacher_thumb: String?,         //班主任头像
    val teacher_title: String?,         //班主任名字
    val title: String?,             //名字
    val tel: String?,               //电话
    val school_title: String?,      //所属校区
    val thumb: String?              //头像
)
