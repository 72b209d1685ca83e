/*
 * Shows a course section's notes and a teacher introduction as two panels, switched by a pair of
 * radio buttons. initView reads the section and course ids from the arguments, wires the clicks
 * and tabs, and sets up the notes list. initData then loads the notes and the teacher HTML. A note
 * can be posted from the bottom editor, edited in a dialog, deleted, or switched between public
 * and private. Each successful server call either reloads the list or updates the row in place.
 * sectionId is shared by every notes call and is replaced whenever a "section_change" event
 * arrives.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.AllNotesActivity
import com.fs.android.gsxy.ui.adapter.CourseNotesAdapter
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.calderix.dev.ruina.net.apiService

class CourseServiceFragment : BaseFragment(), OnSingleClickListener {

    var sectionId: String = ""
    var courseId: String = ""

    override fun initView() {
        view!!.findViewById<View>(R.id.bt_notes).setOnSingleClickListener(this)
        view!!.findViewById<View>(R.id.tv_notes_all).setOnSingleClickListener(this)

        // If there are no arguments, or the keys are missing, both ids stay empty strings.
        this.sectionId = this.arguments?.getString("section_id", "") ?: ""
        this.courseId = this.arguments?.getString("course_id", "") ?: ""
        changeTag()
        inintNotesRv()

        // The observer is bound to this fragment's lifecycle. A posted section number is stored as
        // its decimal text, so 12 becomes "12", and the notes are reloaded for that section.
        LiveEventBus
            .get("section_change", Int::class.java)
            .observe(this, Observer<Int?> {
                this.sectionId = it.toString()
                getNotesData()
            })
    }

    fun inintNotesRv() {
        view!!.findViewById<RecyclerView>(R.id.rv_notes).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_notes).adapter = notesAdapter
        // Only taps on these three child views reach the listener below.
        notesAdapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_edit, R.id.ll_open)
        notesAdapter.setOnItemChildClickListener { _, view, i ->
            when(view.id){
                R.id.tv_edit ->{
                    // This is a local copy of the row's flag that the dialog can flip. It is
                    // captured by the dialog's click handler and sent along when bt_edit is
                    // pressed.
                    var isOpen = notesAdapter.data[i].is_open
                    dialog = DialogPlus.newDialog(context)
                        .setContentHolder(
                            ViewHolder(
                                editView("${notesAdapter.data[i].content}")
                            )
                        )
                        .setContentBackgroundResource(R.color.color_transparent)
                        .setOnClickListener { dialog, view ->
                            when(view.id){
                                R.id.bt_edit ->{
                                    // This is the same call postNotes makes, except that it passes
                                    // the note's id where postNotes passes null. On success the
                                    // dialog closes and the whole list is reloaded.
                                    apiService().addNotes(
                                        "${notesAdapter.data[i].id}",
                                        sectionId,
                                        (dialog.findViewById(R.id.et_edit) as EditText).text.toString(),
                                        isOpen
                                    ).onCallback(
                                        context,
                                        success = {
                                            dialog?.dismiss()
                                            getNotesData()
                                        })
                                }
                                R.id.ll_open ->{
                                    // Flipping here changes only the dialog's flag, label and icon.
                                    // The server and the list see the new value only when bt_edit
                                    // sends it with the edited text.
                                    if(isOpen ==1){
                                        (dialog.findViewById(R.id.tv_isopen) as TextView).text = "不公开"
                                        (dialog.findViewById(R.id.iv_open) as ImageView).setImageResource(R.mipmap.icon_notes_close)
                                        isOpen = 0
                                    }else{
                                        (dialog.findViewById(R.id.tv_isopen) as TextView).text = "公开"
                                        (dialog.findViewById(R.id.iv_open) as ImageView).setImageResource(R.mipmap.icon_notes_open)
                                        isOpen = 1
                                    }
                                }
                            }

                        }
                        .setGravity(Gravity.CENTER)
                        .create()
                    dialog?.show()
                }
                R.id.tv_delete ->{
                    // On success the row is removed at the position captured at tap time, without
                    // reloading from the server.
                    apiService().deleteNotes("${notesAdapter.data[i].id}").onCallback(
                        context,
                        loadingDialog,
                        success = {
                            notesAdapter.removeAt(i)
                        })
                }
                // The flipped flag is sent to the server, and on success the local row is flipped
                // the same way. For example, is_open 0 sends 1 and then sets the row to 1, so the
                // list matches without a reload.
                R.id.ll_open -> {
                    apiService().editOpen("${notesAdapter.data[i].id}",
                        if(notesAdapter.data[i].is_open==0) 1 else 0).onCallback(
                        context,
                        success = {
                            notesAdapter.data[i].is_open = if(notesAdapter.data[i].is_open==0) 1 else 0
                            notesAdapter.notifyDataSetChanged()
                        })

                }
            }
        }
    }

    /**
     * Holds the most recently created edit dialog.
     */
    var dialog: DialogPlus? = null
    /**
     * Created on first use, which happens when inintNotesRv attaches it to the list.
     */
    private val notesAdapter by lazy {
        CourseNotesAdapter()
    }

    /**
     * getNotesData depends on sectionId and getTeacher on courseId, and initView fills in both.
     */
    override fun initData() {
        super.initData()
        getNotesData()
        getTeacher()
    }

    /**
     * Each listener acts only when its button becomes checked. It unchecks the other button and
     * shows its own panel. Unchecking the other button fires that button's listener with false,
     * which does nothing.
     */
    private fun changeTag() {
        view!!.findViewById<RadioButton>(R.id.cb_notes).setOnCheckedChangeListener { compoundButton, b ->
                if (b) {
                    view!!.findViewById<RadioButton>(R.id.cb_quest).isChecked = false
                    view!!.findViewById<RelativeLayout>(R.id.rl_notes).visibility = View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.rl_teacher).visibility = View.GONE
                }
            }
        view!!.findViewById<RadioButton>(R.id.cb_quest).setOnCheckedChangeListener { compoundButton, b ->
                if (b) {
                    view!!.findViewById<RadioButton>(R.id.cb_notes).isChecked = false
                    view!!.findViewById<RelativeLayout>(R.id.rl_notes).visibility = View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.rl_teacher).visibility = View.VISIBLE
                }
            }

        // Checking the notes button here fires its listener, so the notes panel is what shows
        // first.
        view!!.findViewById<RadioButton>(R.id.cb_notes).isChecked = true
    }

    fun getNotesData(){
        // Replaces the whole list with the server's result rather than appending to it.
        apiService().getUserCourseNotes(sectionId, 999999).onCallback(
            context,
            success = {
                notesAdapter.setList(it.result?.list)
            })
    }

    private fun getTeacher(){
        apiService().getMyCourseInfo(courseId).onCallback(
            context,
            success = {
                view!!.findViewById<WebView>(R.id.web_teacher).loadDataWithBaseURL(null,"${it.result?.teacher?.content}","text/html","utf-8",null)
            })
    }

    override fun onSingleClick(v: View) {
        // The clicked view is compared against views freshly looked up in this fragment's layout.
        when(v){
            view?.findViewById<View>(R.id.bt_notes) ->{
                val notes = view!!.findViewById<EditText>(R.id.et_notes).text.toString()
                // Only an empty string is rejected, so text made of spaces still passes.
                if(notes.isEmpty()){
                    ToastUtils.showCenter("请输入笔记内容")
                    return
                }
                // A null id asks addNotes to create a note rather than change one.
                postNotes(null)
            }
            view?.findViewById<View>(R.id.tv_notes_all) ->{
                val intent = Intent(context, AllNotesActivity::class.java)
                intent.putExtra("section_id", sectionId)
                intent.putExtra("course_id", courseId)
                startActivity(intent)
            }
        }
    }

    /**
     * The text is read from the field again here, and the public checkbox is mapped to 1 when
     * checked and 0 otherwise. On success the field is cleared and the list is reloaded.
     */
    private fun postNotes(id:String?){
        apiService().addNotes(
            id,
            sectionId,
            view!!.findViewById<EditText>(R.id.et_notes).text.toString(),
            if(view!!.findViewById<CheckBox>(R.id.cb_open).isChecked) 1 else 0
        ).onCallback(
            context,
            loadingDialog,
            success = {
                view?.findViewById<EditText>(R.id.et_notes)?.text?.clear()
                getNotesData()
            })
    }

    fun editView(content:String):View{
        // The layout is inflated with no parent so DialogPlus can host it, and it is prefilled
        // with the note's current text.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_notes, null)
        view.findViewById<EditText>(R.id.et_edit).setText(content)
        return view
    }

    override fun getLayoutRes(): Int = R.layout.fragment_course_service

}
