/*
 * Holds one question record as nullable, mutable fields, where child nests further Question
 * objects, so a question can form a tree of sub-questions.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * Every property, showAnalysisLayout included, feeds the generated equals and hashCode, so
 * changing any field changes equality and the hash. Java serialization succeeds only if each
 * non-null nested value is itself serializable at runtime, including the items, judgment, notes,
 * children and both Any fields.
 */
data class Question(
        var analysis: String?,
        var analyze_thumb: String?,
        var answer_score: Int?,
        var audio_url: String?,
        var child: List<Question>?,
        var choice_correct_item: String?,
        var choice_correct_thumb: String?,
        var content: String?,
        var correct_item: String?,
        var created_at: String?,
        var fill_in_the_blank: String?,
        var fill_in_the_blank_thumb: String?,
        var fraction: String?,
        var id: Int?,
        var is_correct: Int?,
        var is_english: Int?,
        var is_collect: Int?,
        var is_make: Int?,
        var is_scoring: Int?,
        var item: List<ItemBean>?,
        var item_thumb: Any?,
        var judgment: List<JudgmentBean>?,
        var make_id: Int?,
        var make_status: Int?,
        var mark_teacher_id: Int?,
        var question_id: String?,
        var question_style: Int?,
        var question_title: String?,
        var question_up_id: String?,
        var score_points: String?,
        var sort: Int?,
        var source: String?,
        var status: Int?,
        var student_id: Int?,
        var title: String?,
        var title_thumb: String?,
        var updated_at: Any?,
        var note: List<QuestNoteBean>?,
        var showAnalysisLayout: Boolean?
) : Serializable
