package com.fs.android.gsxy.net.bean

/**
 * 章 ：id sort course_id created_at
 * 节
 */
class SectionBean (
    var id:Int?,//第几章
    var course_id:Int?,
    var section_id: Int?,//第几节
    var title:String?,//标题
    var file_id:String?,
    var video_title:String?,//1、python语言基础介绍.mp4
    var video_duration:Int?,//多长
    var courseware_title:String?, //课件
    var courseware:String?,
    var course_type:Int?,//是否有课应
    var sort:Int?,
    var status:Int?,
    var created_at:String?,
    var updated_at:String?,
    var node:List<NodeBean>?,
    var isOpen:Boolean
)
