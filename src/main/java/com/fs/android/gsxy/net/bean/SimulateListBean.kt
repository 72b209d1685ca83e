/*
 * Holds one list entry of course, score and timing fields, each nullable, and is Serializable.
 */
package com.fs.android.gsxy.net.bean

import java.io.Serializable

/**
 * As a data class, equals and hashCode compare all fourteen constructor fields.
 */
data class SimulateListBean(
    var course_id: Int?,
    var course_type: Int?,
    var created_at: String?,
    var  duration: Int?,
    var  id: Int?,
    var  introduction: String?,
    var  is_test: Int?,
    var pass_score: Int?,
    var questionNum: Int?,
    var status: Int?,
    var title: String?,
    var total_score: Int?,
    var type_id: Int?,
    var updated_at: String?)
    :Serializable{}
