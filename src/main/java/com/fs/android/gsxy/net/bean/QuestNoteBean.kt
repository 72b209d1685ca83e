/*
 * Mutable note record that implements Serializable for Java serialization; every field defaults to
 * null, so it can be built with no arguments.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

data class QuestNoteBean(
    var content: String? = null,
    var course_id: Int? = null,
    var created_at: String? = null,
    var id: Int? = null,
    var make_type: Int? = null,
    var profession_id: Int? = null,
    var question_id: String? = null,
    var question_style: Int? = null,
    var status: Int? = null,
    var student_id: Int? = null
) : Serializable
