/*
 * Receives a blank's row position and its new text on each edit.
 */
package com.fs.android.gsxy.ui.adapter

import android.text.Editable

interface FillBlankListener {
    fun onTextWatch(position:Int,s: Editable?)
}
