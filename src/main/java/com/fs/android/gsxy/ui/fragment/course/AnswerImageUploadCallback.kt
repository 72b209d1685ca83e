/*
 * Reacts to an image upload result: on success the returned URL is saved on the fragment as
 * choiceCorrectThumb, then, on the UI thread, the image is loaded into selec_pic and the answer
 * for the question at questPosition is posted with the et text and that URL, with
 * PostAnswerSuccessHandler handling the reply; on failure only a toast is shown.
 */
package com.fs.android.gsxy.ui.fragment.course

import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fs.android.gsxy.R
import com.fs.android.gsxy.utils.UpLoadCallBack
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.utils.ToastUtils
import com.luck.picture.lib.thread.PictureThreadUtils
import com.calderix.dev.ruina.net.apiService

internal class AnswerImageUploadCallback(private val fragment: DoHomeWorkFragment) : UpLoadCallBack {
    override fun onSuccess(accessUrl: String?) {
        fragment.choiceCorrectThumb = accessUrl.toString()

        PictureThreadUtils.runOnUiThread(Runnable {
            Glide.with(fragment.requireContext()).load(accessUrl).into(fragment.view?.findViewById<ImageView>(R.id.selec_pic)!!)

            // Sends choiceCorrectThumb, which is assigned before this block, so the posted answer
            // carries the uploaded URL.
            apiService()
                .postAnswer(
                    fragment.dataBean?.question?.get(fragment.questPosition!!)?.id,
                    fragment.dataBean?.question?.get(fragment.questPosition!!)?.make_id,
                    fragment.view?.findViewById<EditText>(R.id.et)!!.text.toString(),
                    fragment.choiceCorrectThumb,
                )
                .onCallback(fragment.context,
                    success = PostAnswerSuccessHandler(fragment))
        })
    }

    override fun onFail() {
        ToastUtils.showCenter("图片加载失败请重试")
    }
}
