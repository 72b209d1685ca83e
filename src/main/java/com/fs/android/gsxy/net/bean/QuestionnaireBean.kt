package com.fs.android.gsxy.net.bean

/**
 * 是否有问卷
 */
data class QuestionnaireBean(
    var is_questionnaire: Int?,
    var questionnaire_url: String?
)
