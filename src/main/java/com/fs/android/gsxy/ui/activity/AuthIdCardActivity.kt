/*
 * Lets the user pick one ID card image per side, uploads each compressed image, and submits both
 * returned URLs for verification. Taps on the two image views go through onSingleClick to
 * selectPic with a side flag. Each upload callback stores its URL in frontUrl or backUrl, shows
 * the image, and restyles the submit button once both URLs are set. Submitting needs both URLs,
 * calls authIdCard behind a loading dialog, and on success opens AuthIdSuccessActivity and
 * finishes this screen.
 */
package com.fs.android.gsxy.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.dialog.UpLoadingDialog
import com.fs.android.gsxy.utils.UpLoadCallBack
import com.fs.android.gsxy.utils.UpLoadPicUtils
import com.fs.android.gsxy.utils.onCallback
import com.fs.android.gsxy.view.GlideEngine
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorUIStyle
import com.calderix.dev.ruina.net.apiService

class AuthIdCardActivity : BaseActivity(), OnSingleClickListener {
    /**
     * Access URL from the front-side upload; it stays empty until that upload succeeds, and while
     * empty it blocks submission.
     */
    var frontUrl = ""
    var backUrl = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_auth_idcard
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // All three views share this activity as listener, so onSingleClick tells them apart by
        // comparing v with each view.
        findViewById<ImageView>(R.id.iv_back).setOnSingleClickListener(this)
        findViewById<ImageView>(R.id.iv_front).setOnSingleClickListener(this)
        findViewById<TextView>(R.id.tv_uploading).setOnSingleClickListener(this)
    }

    /**
     * A type of 0 writes frontUrl and any other value writes backUrl; iv is the view that shows
     * the uploaded image.
     */
    private fun selectPic(iv: ImageView,type: Int) {
        // Exactly one image is picked in single mode with direct return, so the result list is
        // read at index 0.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .setPictureUIStyle(PictureSelectorUIStyle.ofSelectTotalStyle())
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
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    val media = result[0]
                    if (type == 0){
                        // The compressed file path is uploaded, and all view updates in the
                        // callback are posted with runOnUiThread.
                        UpLoadPicUtils.uploadPic(this@AuthIdCardActivity,media?.compressPath.toString(),object : UpLoadCallBack{
                            override fun onSuccess(accessUrl: String?) {
                                frontUrl = accessUrl.toString()
                                runOnUiThread { 
                                    // Glide refuses a destroyed activity, so the image load is
                                    // skipped if the screen closed during the upload.
                                    if (!isDestroyed) {
                                        Glide.with(this@AuthIdCardActivity).load(frontUrl).into(iv)
                                    }
                                    // Whichever side finishes uploading second triggers the button
                                    // restyle, since both URLs must be non-empty.
                                    if (frontUrl.isNotEmpty() && backUrl.isNotEmpty()){
                                        findViewById<TextView>(R.id.tv_uploading).setBackgroundResource(R.drawable.button_25_trans)
                                    }
                                }
                            }

                            override fun onFail() {
                                ToastUtils.showCenter("图片加载失败请重试")
                            }

                        })
                    }else{
                        UpLoadPicUtils.uploadPic(this@AuthIdCardActivity,media?.compressPath.toString(),object : UpLoadCallBack{
                            override fun onSuccess(accessUrl: String?) {
                                // Same flow as the front branch, but it writes backUrl.
                                backUrl = accessUrl.toString()
                                runOnUiThread {
                                    if (!isDestroyed) {
                                        Glide.with(this@AuthIdCardActivity).load(backUrl).into(iv)
                                    }
                                    if (frontUrl.isNotEmpty() && backUrl.isNotEmpty()){
                                        findViewById<TextView>(R.id.tv_uploading).setBackgroundResource(R.drawable.button_25_trans)
                                    }
                                }
                            }

                            override fun onFail() {
                                ToastUtils.showCenter("图片加载失败请重试")
                            }
                        })
                    }
                }

                // Cancelling the picker keeps the current URL and image unchanged.
                override fun onCancel() {
                }

            })
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<TextView>(R.id.tv_uploading)){
            // Front is checked before back, so with both missing only the front message appears.
            if (frontUrl.isEmpty()){
                ToastUtils.showCenter("请上传身份证正面")
                return
            }
            if (backUrl.isEmpty()){
                ToastUtils.showCenter("请上传身份证背面")
                return
            }
            // The dialog is shown before the request and dismissed in both the failure and the
            // success callbacks.
            UpLoadingDialog(this).apply {
                show()
                apiService().authIdCard(frontUrl, backUrl)
                    .onCallback(this@AuthIdCardActivity, httpFail = {
                        dismiss()
                    }) {
                        dismiss()
                        // Finishing after the navigation keeps back navigation from returning to
                        // this form.
                        startActivity(Intent(this@AuthIdCardActivity,AuthIdSuccessActivity::class.java))
                        finish()
                    }
            }
        }
        if (v == findViewById<ImageView>(R.id.iv_front)){
            selectPic(findViewById(R.id.iv_front),0)
        }
        if (v == findViewById<ImageView>(R.id.iv_back)){
            selectPic(findViewById(R.id.iv_back),1)
        }
    }
}
