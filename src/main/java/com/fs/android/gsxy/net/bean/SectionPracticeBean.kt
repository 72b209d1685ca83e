/*
 * Practice data holder whose properties all have defaults, so it can be built with no arguments.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * Serializing requires any non-null nested values to be Serializable too, or it throws.
 */
data class SectionPracticeBean(
    var info: Info? = null,
    var question: List<Question>? = null,
    var questionTitleList: List<QuestionTitle>? = null,
    var sum: Int? = null,
    var showAnalysis:Boolean? = false,
    var showAnalysisLayout:Boolean? = false,
    var isNote:Boolean = false,
    var exam_info:ExamInfo? = null
):Serializable
