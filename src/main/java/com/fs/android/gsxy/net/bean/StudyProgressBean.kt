/*
 * Holds nullable learning-duration totals and course counts; as a plain class, equality is by
 * reference.
 */
package com.fs.android.gsxy.net.bean

class StudyProgressBean (var learn_duration: Double?,
                         var sum_duration:Double?,
                         var count_course:Int?,
                         var complete_course:Int?){}
