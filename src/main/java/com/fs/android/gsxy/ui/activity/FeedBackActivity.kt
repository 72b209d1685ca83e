/*
 * Collects a complaint or suggestion, made of a description, a contact number and at most one
 * picture, and submits it through apiService().getFeedBack. The picture grid's adapter reports
 * taps back through onResult: it can open the gallery picker, remove the image or preview it. A
 * picked image comes back in onActivityResult, which uploads its compressed file at once and keeps
 * the returned address in picUrl. The submit in onSingleClick sends whatever picUrl holds at that
 * moment, so it stays empty until the upload callback fills it. After a successful call this
 * screen closes and FeedSuccessActivity opens.
 */
package com.fs.android.gsxy.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.adapter.AddImageAdapter
import com.fs.android.gsxy.utils.UIUtils
import com.fs.android.gsxy.utils.UpLoadCallBack
import com.fs.android.gsxy.utils.UpLoadPicUtils
import com.fs.android.gsxy.utils.onCallback
import com.fs.android.gsxy.view.GlideEngine
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorUIStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.calderix.dev.ruina.net.apiService

/**
 * Description: 投诉建议
 */

class FeedBackActivity : BaseActivity(), OnSingleClickListener, AddImageAdapter.OnItemClick {
    //图片
    private var adapter: AddImageAdapter? = null
    /**
     * Built once and reused each time the gallery picker opens, for its enter and exit animations.
     */
    private var mWindowAnimationStyle =
        PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)


    override fun initView(savedInstanceState: Bundle?) {
        initTitle()
        findViewById<TextView>(R.id.commit).setOnSingleClickListener(this)
        findViewById<TextView>(R.id.ok).setOnSingleClickListener(this)

        // Only updates the counter text after each edit; 150 is just the shown figure, and this
        // listener does not cut longer input.
        findViewById<EditText>(R.id.input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // A null editable makes the safe call yield null, so the counter would read
                // "null/150".
                findViewById<TextView>(R.id.limit).text ="${editable?.length.toString()}/150"
            }
        })

        // Starts empty; the picker's preselection and the preview both read this adapter's list.
        adapter = AddImageAdapter(baseContext, ArrayList<LocalMedia>())
        val manager = GridLayoutManager(baseContext, 3)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        // Three columns with 10 spacing between items, edges included, matching the three-span
        // layout manager above.
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                10,
                true
            )
        ) // 每个条目之间的间隔
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter?.setOnItemClick(this)
    }


    private fun initTitle() {
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        // The non-null assertion throws if the layout lacks a toolbar, and the same holds for the
        // title view below.
        setToolbar(toolbar!!, R.color.white)
        val toolbarTitle: AppCompatTextView? = findViewById(R.id.toolbar_title)
        setTitle(toolbarTitle!!, "投诉建议")
    }

    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.titleBarMarginTop(findViewById<Toolbar>(R.id.toolbar))
        bar.statusBarColor(R.color.white)
        bar.navigationBarColor(R.color.white)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {

    }

    /**
     * The tapped view is matched against a fresh lookup by id rather than a stored reference.
     */
    override fun onSingleClick(v: View) {
        if (v == findViewById<TextView>(R.id.commit)) {
            // The description is checked before the phone, so with both empty only the description
            // message appears; text of only spaces passes both checks.
            if (findViewById<EditText>(R.id.input).text.isNullOrEmpty()) {
                ToastUtils.showCenter("请填写问题描述")
                return
            }

            if (findViewById<EditText>(R.id.phone).text.isNullOrEmpty()) {
                ToastUtils.showCenter("请填写联系方式")
                return
            }
            // picUrl is empty when no image was picked, the upload has not returned yet, or it
            // failed.
            feedBack(
                findViewById<EditText>(R.id.phone).text.toString(),
                findViewById<EditText>(R.id.input).text.toString(),picUrl,
            )
        } else if (v == findViewById<TextView>(R.id.ok)) {
            finish()
        }
    }

    /**
     * 投诉建议
     */
    private fun feedBack(tel:String,content:String,picUrl:String) {
        // The block finishes this form before opening the success screen, so backing out of that
        // screen does not return to the filled form.
        apiService().getFeedBack(tel, content,picUrl).onCallback(this, loadingDialog) {
            finish()
            startActivity(Intent(this, FeedSuccessActivity::class.java))
        }
    }


    private var picUrl =""

    /**
     * Type 1 opens the picker, type 2 removes the image at position, type 3 previews it; other
     * values do nothing.
     */
    override fun onResult(type: Int, position: Int) {
        if (type == 1) {
            // Single selection with a maximum of one; passing the current list as selectionData
            // shows the existing pick as already chosen.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureUIStyle(PictureSelectorUIStyle.ofSelectTotalStyle())
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)
                .isUseCustomCamera(false)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .isAndroidQTransform(true)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .minimumCompressSize(100)
                .isCompress(true)
                .selectionData(adapter?.list)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else if (type == 2) {
            // Clearing picUrl keeps the removed image's address out of the next submit.
            adapter?.remove(position)
            picUrl = ""
        } else if (type == 3) {
            PictureSelector.create(this)
                .setPictureStyle(UIUtils.ofDefaultStyle())
                .isNotPreviewDownload(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, adapter?.list)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the list and picUrl unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // A new pick replaces the old one rather than being appended, both in picList and
                // in the adapter.
                picList.clear()
                adapter?.removeAll()
                adapter?.list?.addAll(PictureSelector.obtainMultipleResult(data))
                adapter?.notifyDataSetChanged()
                // The non-null assertion throws if the adapter is null; picList then mirrors the
                // adapter's list.
                picList.addAll(adapter?.list!!)
                picUrl = ""

                // picList[0] needs a non-empty result. Only the first image's compressed file is
                // uploaded; its address is kept only while that image is still shown.
                val picked = picList[0]
                UpLoadPicUtils.uploadPic(
                    this,
                    picked.compressPath,
                    object : UpLoadCallBack {
                        override fun onSuccess(accessUrl: String?) {
                            if (adapter?.list?.contains(picked) == true) picUrl = accessUrl.toString()
                        }
                        // A failed upload leaves picUrl empty, so a submit goes out without a
                        // picture.
                        override fun onFail() {
                        }
                    })
            }
        }
    }

    /**
     * A copy of the latest selection; only its first element is read, to choose the file to
     * upload.
     */
    var picList: MutableList<LocalMedia> = ArrayList()

}
