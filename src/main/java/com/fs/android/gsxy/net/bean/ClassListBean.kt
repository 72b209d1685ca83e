/*
 * Holds profession and class ids with their names; as a plain class, equality compares identity.
 */
package com.fs.android.gsxy.net.bean

class ClassListBean(var profession_id:Int?,var professionName:String?,var class_id:Int?,var className:String?)
