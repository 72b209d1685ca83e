/*
 * Binds one EditText per fill-in blank, which is disabled when canEdit is false. Each edit is
 * stored in the blank's filled field and passed to the listener together with the row position.
 * Each EditText's current watcher is kept as a view tag under R.id.et_fill, so a later bind can
 * find it and remove it before attaching its own.
 */
package com.fs.android.gsxy.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.FillBlankBean
import com.fs.android.gsxy.net.bean.FillBlankOptionBean

class FillBlankAdapter(val id: Int?, val makeId: Int?,var list: List<FillBlankOptionBean>, var canEdit: Boolean = true, var listener: FillBlankListener) :
    BaseQuickAdapter<FillBlankBean, BaseViewHolder>(R.layout.item_fillblank) {

    override fun convert(holder: BaseViewHolder, item: FillBlankBean) {
        holder.getView<EditText>(R.id.et_fill).isEnabled = canEdit
        // The watcher of the blank this row showed before goes first, so restoring the text below
        // reports nothing.
        (holder.getView<EditText>(R.id.et_fill).getTag(R.id.et_fill) as TextWatcher?)?.let { holder.getView<EditText>(R.id.et_fill).removeTextChangedListener(it) }
        if (item.filled.isNullOrEmpty()) {
            // The hint counts from one, so the blank at row 0 shows the prompt ending in 1.
            holder.getView<EditText>(R.id.et_fill).hint = "请在此填写答案${holder.layoutPosition + 1}"
            // Clears any text a recycled view still holds from another blank.
            holder.getView<EditText>(R.id.et_fill).setText("")
        } else {
            holder.getView<EditText>(R.id.et_fill).setText(item.filled)
        }
        holder.getView<EditText>(R.id.et_fill).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The blank keeps what was typed, for the next bind.
                item.filled = s.toString()
                // layoutPosition is read when the text changes, not at bind time, so it follows
                // the row's current place.
                listener.onTextWatch(holder.layoutPosition, s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        }.also { holder.getView<EditText>(R.id.et_fill).setTag(R.id.et_fill, it) })
    }

}
