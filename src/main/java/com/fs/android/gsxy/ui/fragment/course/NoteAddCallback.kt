/*
 * After a note is saved, puts the typed note at the top of the note list, stamped with the current
 * time, and then empties the input box.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.widget.EditText
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.QuestNoteBean
import com.fs.android.gsxy.ui.adapter.QuestNoteAdapter
import com.jallelin.common.ccc.net.BaseBean
import com.jallelin.common.ccc.utils.DateUtils
import kotlin.jvm.internal.Ref

internal class NoteAddCallback(
    private val noteAdapter: Ref.ObjectRef<QuestNoteAdapter>,
    private val fragment: DoHomeWorkFragment
) : Function1<BaseBean<Any>, Unit> {

    override fun invoke(it: BaseBean<Any>) {
        // Index 0 puts the newest note first; apart from text and time, every field is null.
        noteAdapter.element!!.addData(
            0,
            QuestNoteBean(
                fragment.view!!.findViewById<EditText>(R.id.et_note).text.toString(),
                null,
                DateUtils.getNowString(),
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        )
        // Must run after the text is read above, or the inserted note would be empty.
        fragment.view!!.findViewById<EditText>(R.id.et_note).text.clear()
    }
}
