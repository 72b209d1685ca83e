package com.fs.android.gsxy.net.bean

/**
 * 统考成绩
 */
data class UnifyResultBean(var class_id: String?,//	班级ID
                           var code: String?,//	学号
                           var course_id: String?,//	课程ID
                           var created_at: String?,//	创建时间
                           var exam_unify_id: String?,//	考试ID
                           var id: String?,//	统考记录ID
                           var institution_id: String?,//	系ID
                           var profession_id: String?,//	专业ID
                           var score: String?,//	成绩
                           var sort: String?,//	排序
                           var status: String?,//	状态
                           var student_id: String?,//	学生ID
                           var student_name: String?,//	姓名
                           var title: String?,//	课程名称
                           var updated_at: String?//	更新时间
)
