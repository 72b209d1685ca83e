/*
 * Lists a course section's notes in one RecyclerView: either the user's own notes or every note
 * for the section, chosen by the type argument. initView reads the arguments and wires the
 * own-notes adapter's child clicks. initData then loads one list, and each loader attaches its
 * adapter only when the response arrives. Own notes can be made public or private, deleted, or
 * edited through a DialogPlus popup, and a successful edit reloads the own-notes list.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.CourseNotesBean
import com.fs.android.gsxy.ui.adapter.AllNotesAdapter
import com.fs.android.gsxy.ui.adapter.CourseNotesAdapter
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.net.BaseBean
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.calderix.dev.ruina.net.apiService

class AllNotesFragment : BaseFragment() {
    /**
     * Holds the most recent edit dialog and is reassigned on each tv_edit click.
     */
    var dialog: DialogPlus? = null
    internal val notesAdapter by lazy {
        CourseNotesAdapter()
    }

    var type: Int? = null
    private val allNotesAdapter by lazy {
        AllNotesAdapter()
    }
    private var sectionId: String? = ""
    override fun initView() {
        //我的笔记 0 全部笔记 1
        type = arguments?.getInt("type", 0)
        sectionId = arguments?.getString("section_id", "")
        notesAdapter.setEmptyView(R.layout.empty_notes)
        allNotesAdapter.setEmptyView(R.layout.empty_notes)
        inintNotesRv()


    }

    fun inintNotesRv() {
        val rv = view!!.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        // Child views must be registered here, or the adapter does not route their clicks to the
        // listener below. Only notesAdapter gets these handlers.
        notesAdapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_edit, R.id.iv_open, R.id.tv_isopen)
        notesAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_open, R.id.tv_isopen -> {
                    // Sends the inverse of the current flag: nonzero gives 0 and 0 gives 1. The
                    // local item is flipped and the list redrawn only after the request succeeds;
                    // for example, is_open 1 sends 0 and then becomes 0.
                    onCallback(
                        apiService().editOpen(
                            notesAdapter.data[position].id.toString(),
                            if (notesAdapter.data[position].is_open!= 0) 0 else 1
                        )
                        , context
                    ) {
                        notesAdapter.data[position].is_open =
                            if (notesAdapter.data[position].is_open == 0) 1 else 0
                        notesAdapter.notifyDataSetChanged()
                    }
                }
                R.id.tv_delete -> {
                    // Shows loadingDialog during the request and removes the row from the adapter
                    // only on success, without refetching the list.
                    onCallback(apiService().deleteNotes(notesAdapter.data[position].id.toString()), context, loadingDialog) {
                        notesAdapter.removeAt(position)
                    }
                }
                R.id.tv_edit -> {
                    val view = editView(notesAdapter.data[position].content.toString())
                    // isOpen is captured by the dialog's click listener and starts from the item's
                    // current value.
                    var isOpen = notesAdapter.data[position].is_open
                    dialog = DialogPlus.newDialog(context)
                        .setContentHolder(ViewHolder(view))
                        .setContentBackgroundResource(R.color.color_transparent)
                        .setOnClickListener { dialog, view ->
                            when(view.id){
                                R.id.bt_edit->{
                                    // This sends the note's existing id together with the dialog's
                                    // is_open value, so toggles made through ll_open are saved
                                    // with the edited text.
                                    onCallback(apiService().addNotes(
                                        notesAdapter.data[position].id.toString(),
                                        sectionId,
                                        (dialog.findViewById(R.id.et_edit) as EditText).text.toString(),
                                        isOpen),context){
                                        // Refetching replaces the whole list with the server's
                                        // copy instead of updating the single edited item.
                                        dialog?.dismiss()
                                        getMyNotesData()
                                    }
                                }
                                R.id.ll_open->{
                                    // This changes the dialog's flag only; the item keeps the
                                    // server's value until bt_edit saves it.
                                    if (isOpen == 1){
                                        (dialog.findViewById(R.id.tv_isopen) as TextView).text="不公开"
                                        (dialog.findViewById(R.id.iv_open) as ImageView).setImageResource(R.mipmap.icon_notes_close)
                                        isOpen = 0
                                    }
                                    else{
                                        (dialog.findViewById(R.id.tv_isopen) as TextView).text="公开"
                                        (dialog.findViewById(R.id.iv_open) as ImageView).setImageResource(R.mipmap.icon_notes_open)
                                        // Any value other than 1, including null, switches the
                                        // flag to public.
                                        isOpen = 1
                                    }
                                }
                            }

                        }
                        .setGravity(Gravity.CENTER)
                        .create()
                    dialog?.show()

                }

            }

        }

    }

    override fun initData() {
        super.initData()
        if(type==0){
            getMyNotesData()
        }else{
            getAllNotes()
        }

    }

    internal fun getMyNotesData() {
        // Setting the adapter inside the callback leaves the list without an adapter until data
        // arrives. The view? guard skips this step if the fragment's view is gone.
        onCallback(apiService().getUserCourseNotes(sectionId.toString(),999999), context) { data: BaseBean<CourseNotesBean> ->
            view?.findViewById<RecyclerView>(R.id.rv)?.adapter = notesAdapter
            notesAdapter.setList(data.result?.list)
        }
    }

    private fun  getAllNotes(){
        // Follows the same pattern as getMyNotesData, but loads the section's notes into
        // allNotesAdapter, which has no click handlers here.
        onCallback(apiService().getSectionNotes(sectionId.toString(),999999), context) { data: BaseBean<CourseNotesBean> ->
            view?.findViewById<RecyclerView>(R.id.rv)?.adapter = allNotesAdapter
            allNotesAdapter.setList(data.result?.list)
        }
    }

    fun editView(content: String): View {
        // Inflated without a parent and handed to DialogPlus as its content. et_edit is prefilled
        // so that bt_edit sends the edited text.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_notes, null)
        view.findViewById<EditText>(R.id.et_edit).setText(content)
        return view

    }

    /**
     * The layout must contain the rv RecyclerView that inintNotesRv and both loaders look up.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_all_notes

}
