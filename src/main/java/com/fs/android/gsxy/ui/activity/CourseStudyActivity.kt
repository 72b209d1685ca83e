/*
 * Runs the video study screen for one course section: it plays the section video, reports watch
 * progress, and makes the learner pass a periodic face check. On start it reads course and section
 * ids from the intent, builds a two-tab catalogue/service pager, loads section details to set up
 * the player, and starts a 15-second loop that posts progress while video plays. A countdown built
 * from the course's face-recognition interval starts when a video is prepared. When it runs out,
 * it pauses playback and opens a face dialog; a good face check uploads a photo and restarts the
 * countdown. Section switches come in as events that rebuild the player, and video completion
 * offers homework or the next section.
 */
package com.fs.android.gsxy.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.listener.IInitCallback
import com.baidu.idl.face.platform.ui.FaceLivenessActivity
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.practice.DoPracticeActivity
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.ui.dialog.FaceAuthLandscapeDialog
import com.fs.android.gsxy.ui.dialog.FaceAuthPortaitDialog
import com.fs.android.gsxy.ui.dialog.WatchCompleteDialog
import com.fs.android.gsxy.ui.fragment.course.CourseCatalogueFragment
import com.fs.android.gsxy.ui.fragment.course.CourseServiceFragment
import com.fs.android.gsxy.utils.UIUtils
import com.fs.android.gsxy.utils.UpLoadCallBack
import com.fs.android.gsxy.utils.UpLoadPicUtils
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.MD5Utils
import com.jallelin.common.ccc.utils.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.activity_study_course.*
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil

/**
 * Screen state lives in mutable fields shared by network callbacks, player callbacks, the
 * countdown and the repeating handler task, all of which run on the main thread except where they
 * switch to it with runOnUiThread.
 */
class CourseStudyActivity : BaseActivity() {
    /**
     * Tab labels, in the same order as the fragments added to list by inintPager: course
     * catalogue, then course service.
     */
    private val titles = listOf("课程目录", "课程服务")
    private val list = ArrayList<Fragment>()

    var courseId: String? = null
    var sectionId: String? = null
    var handler = Handler()
    var orientationUtils: OrientationUtils? = null
    var isPlayed: Boolean = false
    /**
     * Sent as the completion flag with every progress upload; it is set to 1 on auto-complete and
     * reset to 0 only when another section is loaded through the section_change event.
     */
    var isComplete: Int = 0
    var parentPosition = 0
    var nodePosition = 0
    /**
     * Decides whether the post-video dialog opens a practice screen or shows a no-homework toast;
     * both getSectionListApi and the have_work event write it, and whichever arrives last wins.
     */
    var haveWork: Boolean = false
    var sectionTitle: String = ""
    var courseType: Int = 0
    /**
     * Interval in minutes, copied from course_info.face_recognition only on the section_change
     * path.
     */
    var faceRecognition: Long = 0//人脸识别时间间隔

    private val permissionList: Array<String> by lazy { arrayOf(Manifest.permission.CAMERA) }

    override fun getLayoutRes(): Int {
        return R.layout.activity_study_course
    }

    /**
     * Countdown for the next face check; it is created by initTimer but started only in onPrepared
     * or after a successful face check.
     */
    var countDownTimer: CountDownTimer? = null

    override fun initView(savedInstanceState: Bundle?) {

        // These extras must be read before inintPager and the API calls, because the fragments'
        // bundles and the requests use them.
        courseId = intent.getStringExtra("course_id")
        sectionId = intent.getStringExtra("section_id")
        parentPosition = intent.getIntExtra("parentPosition", 0)
        nodePosition = intent.getIntExtra("nodePosition", 0)
        courseType = intent.getIntExtra("course_type", 0)
        // Posting defers the resize until the view has been laid out and has LayoutParams, so the
        // spacer matches the status bar height.
        vStatus.post {
            val params = vStatus.layoutParams as LinearLayout.LayoutParams
            params.height = UIUtils.getStatusBarHeight(this@CourseStudyActivity)
            vStatus.layoutParams = params
        }
        LiveEventBus.get<Any>("login_out").observe(this@CourseStudyActivity) {
            finish()
        }
        // Created before any player click can call resolveByClick through the fullscreen button or
        // the completion callback.
        orientationUtils = OrientationUtils(this@CourseStudyActivity, detail_player)
        inintPager()
        getSectionDetails()
        backPost()
        getSectionListApi()
    }

    override fun initData() {
        // Lets another screen override the homework flag that getSectionListApi computed.
        LiveEventBus.get("have_work", Boolean::class.java).observe(this@CourseStudyActivity) {
            haveWork = it
        }
        // Loads another section's details by id and rebuilds the player in place instead of
        // starting a new activity.
        LiveEventBus.get("section_change", Int::class.java).observe(this@CourseStudyActivity) { changedId ->
            apiService().getSectionDetails(courseId.toString(), changedId.toString()).onCallback(
                this@CourseStudyActivity, loadingDialog, success = {
                    if (countDownTimer != null) {
                        // The old section's countdown is stopped and dropped so only the new
                        // section's interval can trigger a face check.
                        countDownTimer!!.cancel()
                        countDownTimer = null
                    }
                    sectionId = changedId.toString()
                    isComplete = 0
                    initPlayer()
                    if (it.result?.section_info?.learn_status == 1) { // 已学过的小节可拖动进度
                        // The seek bar is locked only when the section is not yet learned and
                        // is_forward is 0; every other case allows dragging.
                        detail_player.setProgressBarEnabled(true)
                    } else {
                        if (it.result?.course_info?.is_forward == 0) {
                            detail_player.setProgressBarEnabled(false)
                        } else {
                            detail_player.setProgressBarEnabled(true)
                        }
                    }
                    if ((it.result?.section_info?.last_rate ?: 0L) > 0L) {
                        // last_rate is in seconds and the player wants milliseconds, so a
                        // last_rate of 95 resumes at 95000 ms.
                        detail_player.setSeekOnStart((it.result?.section_info?.last_rate ?: 0L) * 1000)
                    }
                    if (it.result?.course_info?.face_recognition != null && (it.result?.course_info?.face_recognition ?: 0L) > 0L) {
                        faceRecognition = it.result?.course_info?.face_recognition!!
                        // Minutes become milliseconds: an interval of 10 gives 10 × 1000 × 60 =
                        // 600000 ms before the face dialog appears.
                        initTimer(it.result?.course_info?.face_recognition!! * 1000 * 60)
                    }
                    detail_player.setUp(it.result?.section_info?.video.toString(), true, "")
                    sectionTitle = it.result?.section_info?.title.toString()
                })
        }
    }

    /**
     * Passes the course id and the tree position to the catalogue fragment, and the section and
     * course ids to the service fragment.
     */
    private fun inintPager() {
        val fragment = CourseCatalogueFragment()
        val bundle = Bundle()
        bundle.putString("course_id", courseId)
        bundle.putInt("parentPosition", parentPosition)
        bundle.putInt("nodePosition", nodePosition)
        fragment.arguments = bundle
        list.add(fragment)

        val serviceFragment = CourseServiceFragment()
        val serviceBundle = Bundle()
        serviceBundle.putString("section_id", sectionId)
        serviceBundle.putString("course_id", courseId)
        serviceFragment.arguments = serviceBundle
        list.add(serviceFragment)

        vp.adapter = LoginPageAdapter(
            supportFragmentManager, titles, list
        )
        // A limit of 2 keeps both tabs' fragments alive while the user switches pages.
        vp.offscreenPageLimit = 2
        tab.setupWithViewPager(vp)
    }

    /**
     * Installs the player callbacks and control setup; both section-loading paths call it before
     * setUp with the real video URL.
     */
    fun initPlayer() {
        detail_player.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onClickStartIcon(url: String?, vararg objects: Any?) {
                Log.e("onClickStartIcon", "onClickStartIcon")
                // Records that the user started playback by hand.
                isPlayed = true
                super.onClickStartIcon(url, *objects)
            }

            override fun onClickBlank(url: String?, vararg objects: Any?) {
                Log.e("onClickBlank", "onClickBlank")
                super.onClickBlank(url, *objects)
            }

            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                Log.e("onStartPrepared", "onStartPrepared")
                super.onStartPrepared(url, *objects)
            }

            override fun onPrepared(url: String?, vararg objects: Any?) {
                Log.e("onPrepared", "onPrepared")
                // The face countdown runs only once a video is prepared, so loading time does not
                // count toward the interval.
                if (countDownTimer != null) {
                    countDownTimer!!.start()
                }
                super.onPrepared(url, *objects)
            }

            override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                Log.e("onEnterFullscreen", "onEnterFullscreen")
                super.onEnterFullscreen(url, *objects)
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                Log.e("onAutoComplete", "onAutoComplete")
                // From here on, every progress upload for this section carries the completed flag.
                isComplete = 1
                val currentTime = System.currentTimeMillis() / 1000
                // The request is signed with an MD5 over a fixed field order: course_id,
                // section_id, watch_duration 5, current_node and time in seconds. current_node
                // rounds the position up to whole seconds, so 12345 ms gives 13.
                val sign = MD5Utils.string2MD5(
                    "course_id=" + courseId + "&section_id=" + sectionId +
                            "&watch_duration=" + 5 + "&current_node=" + ceil(GSYVideoManager.instance().currentPosition / 1000.0).toInt() + "&time=" + currentTime
                )
                apiService().postVideoRecord(
                    courseId.toString(), sectionId.toString(), 5, sign, currentTime.toString(), isComplete,
                    ceil(GSYVideoManager.instance().currentPosition / 1000.0).toInt()
                ).onCallback(this@CourseStudyActivity, success = { })
                if (orientationUtils != null) {
                    // A screen type of 0 equals SCREEN_ORIENTATION_LANDSCAPE, so resolveByClick
                    // takes the player out of landscape before the dialog is shown.
                    if (orientationUtils!!.screenType == 0) {
                        orientationUtils?.resolveByClick()
                    }
                }

                WatchCompleteDialog(
                    this@CourseStudyActivity
                ) {
                    // Choice 0 means do the homework: course type 0 opens the practice screen and
                    // any other type opens the homework screen with the section title. Any other
                    // choice asks the catalogue to move on.
                    if (it == 0) {
                        if (haveWork) {
                            if (courseType == 0) {
                                startActivity(
                                    Intent(
                                        this@CourseStudyActivity,
                                        DoPracticeActivity::class.java
                                    ).putExtra("course_id", courseId?.toInt())
                                        .putExtra("section_id", sectionId?.toInt())
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this@CourseStudyActivity,
                                        DoHomeWorkActivity::class.java
                                    ).putExtra("course_id", courseId?.toInt())
                                        .putExtra("section_id", sectionId?.toInt())
                                        .putExtra("title", sectionTitle)
                                )
                            }
                        } else {
                            ToastUtils.showCenter("该章节暂无作业")
                        }

                    } else {
                        // Posts an empty event; the next-section handling is left to whoever
                        // observes next_section.
                        LiveEventBus.get<Any>("next_section").post(null)
                    }
                }.show()
                super.onAutoComplete(url, *objects)
            }

            override fun onComplete(url: String?, vararg objects: Any?) {
                Log.e("onComplete", "onComplete")
                super.onComplete(url, *objects)
            }
        })
        detail_player.titleTextView.visibility = View.GONE
        detail_player.backButton.visibility = View.VISIBLE
        detail_player.backButton.setOnClickListener { onBackPressed() }

        // Touch gestures are turned off both inline and in fullscreen, which keeps users from
        // scrubbing by swiping when the seek bar is locked.
        detail_player.setIsTouchWiget(false)
        detail_player.fullscreenButton.setOnClickListener {
            orientationUtils!!.resolveByClick()
        }
        detail_player.setIsTouchWigetFull(false)
        detail_player.setUp("", true, "")
    }

    /**
     * The node at parentPosition/nodePosition has homework when its course_type is not 3 and its
     * task_num is above zero; the indices must match the result list or the lookup fails.
     */
    private fun getSectionListApi() {
        apiService().getSectionListApi(courseId).onCallback(
            this, success = {
                haveWork =
                    it.result[parentPosition]?.node?.get(nodePosition)?.course_type != 3 && it.result[parentPosition]?.node?.get(
                        nodePosition
                    )?.task_num!! > 0
            })
    }

    /**
     * First load for the section from the intent. It mirrors the section_change handler but does
     * not store faceRecognition or cancel an earlier timer.
     */
    private fun getSectionDetails() {
        apiService().getSectionDetails(
            courseId.toString(), sectionId.toString()
        ).onCallback(
            this@CourseStudyActivity, loadingDialog,
            success = {
                initPlayer()
                if (it.result?.section_info?.learn_status == 1) { // 已学过的小节可拖动进度
                    detail_player.setProgressBarEnabled(true)
                } else {
                    if (it.result?.course_info?.is_forward == 0) {
                        detail_player.setProgressBarEnabled(false)
                    } else {
                        detail_player.setProgressBarEnabled(true)
                    }
                }
                if ((it.result?.section_info?.last_rate ?: 0L) > 0L) {
                    detail_player.setSeekOnStart((it.result?.section_info?.last_rate ?: 0L) * 1000)
                }
                if (it.result?.course_info?.face_recognition != null && (it.result?.course_info?.face_recognition ?: 0L) > 0L) {
                    // Same minutes-to-milliseconds conversion as the section_change path.
                    initTimer(it.result?.course_info?.face_recognition!! * 1000 * 60)
                }
                detail_player.setUp(it.result?.section_info?.video.toString(), true, "")
                sectionTitle = it.result?.section_info?.title.toString()

            }
        )
    }

    override fun onPause() {
        super.onPause()
        detail_player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        detail_player.onVideoResume()

    }

    /**
     * Stops the repeating progress task, releases every player, detaches orientation listening and
     * cancels the countdown so none of them fire after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (handler != null)
            handler!!.removeCallbacksAndMessages(null)//销毁生命周期内所有Runnable
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * In landscape, back only clicks the fullscreen button to return to portrait. It does not
     * upload or finish.
     */
    override fun onBackPressed() {
        if (orientationUtils!!.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (detail_player != null && detail_player?.fullscreenButton != null) {
                detail_player?.fullscreenButton?.performClick()
            }
            return
        }
        // A last progress upload is sent, then the player callbacks are cleared so no completion
        // upload or dialog runs while the screen closes.
        postRecord()
        if (detail_player != null) {
            detail_player.setVideoAllCallBack(null)
        }
        super.onBackPressed()
    }

    /**
     * Builds the same signed payload as the completion upload, but sends it only while the shared
     * player is playing, so paused or stopped video is never reported.
     */
    private fun postRecord() {
        val currentTime = System.currentTimeMillis() / 1000
        val sign = MD5Utils.string2MD5("course_id=" + courseId + "&section_id=" + sectionId +
                "&watch_duration=" + 5 + "&current_node=" + ceil(GSYVideoManager.instance().currentPosition / 1000.0).toInt() + "&time=" + currentTime)
        if (GSYVideoManager.instance().isPlaying) {
            apiService().postVideoRecord(
                courseId.toString(), sectionId.toString(), 5, sign, currentTime.toString(),
                isComplete, ceil(GSYVideoManager.instance().currentPosition / 1000.0).toInt()
            ).onCallback(this@CourseStudyActivity, success = { })

        }

    }

    /**
     * The task posts right away and then re-posts itself every 15000 ms, so progress is checked
     * about four times a minute until onDestroy removes it.
     */
    private fun backPost() {
        val task: Runnable = object : Runnable {
            override fun run() {
                postRecord()
                handler.postDelayed(this, 15000L)
            }
        }
        handler.post(task)
    }

    /**
     * Landscape hides the tabs and pager so the player can fill the screen; portrait shows them
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tab.visibility = View.VISIBLE
            vp.visibility = View.VISIBLE
        } else {
            tab.visibility = View.GONE
            vp.visibility = View.GONE
        }
    }

    var portaitDialog: FaceAuthPortaitDialog? = null
    var landscapeDialog: FaceAuthLandscapeDialog? = null

    /**
     * Builds the countdown without starting it; time is in milliseconds, and ticks come every
     * second but do nothing.
     */
    fun initTimer(time: Long) {
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // The dialog type follows the current orientation. Either way, playback pauses
                // first and the dialog hands itself to authFace so it can be dismissed after a
                // good check.
                if (orientationUtils!!.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    GSYVideoManager.onPause()
                    landscapeDialog = FaceAuthLandscapeDialog(this@CourseStudyActivity) {
                        authFace(it)
                    }
                    landscapeDialog!!.show()
                } else {
                    GSYVideoManager.onPause()
                    portaitDialog = FaceAuthPortaitDialog(this@CourseStudyActivity) {
                        authFace(it)
                    }
                    portaitDialog!!.show()
                }

            }
        }
    }

    /**
     * Asks for the camera permission. When it is granted, it sets up the face SDK and opens the
     * liveness screen; the result comes back in onActivityResult.
     */
    fun authFace(dialog: Dialog) {
        RxPermissions(this)
            .request(*permissionList)
            .subscribe { granted ->
                if (granted) {
                    // 已经获取权限
                    FaceSDKManager.getInstance().initialize(
                        this,
                        "YOUR_FACE_LICENSE_ID",
                        "idl-license.face-android",
                        object : IInitCallback {
                            // The SDK callback may arrive off the main thread, so the activity
                            // start is switched to the UI thread.
                            override fun initSuccess() {
                                runOnUiThread {
                                    FaceLivenessActivity.start(this@CourseStudyActivity)
                                }
                            }

                            override fun initFailure(errCode: Int, errMsg: String) {
                                ToastUtils.showCenter(errMsg)
                            }
                        })
                } else {
                    // 未获取权限
                    ToastUtils.showCenter("授权才能正常使用人脸识别")
                }
            }
    }

    /**
     * Only a result matching both the 6666 request code and the 200 result code is handled: the
     * Base64 image in the data extra is written to face.jpg, then that file is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6666 && resultCode == 200) {
            Log.e("faceresult", data?.getStringExtra("data").toString())
            //decoder base64
            decoderBase64File(
                data?.getStringExtra("data").toString(),
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + "Android" + File.separator + "data" + File.separator + "com.fs.android.gsxy" + File.separator + "face_img"
            )


            // The path must match the folder given to decoderBase64File plus the face.jpg name it
            // writes.
            UpLoadPicUtils.uploadPic(this,
                Environment.getExternalStorageDirectory().toString() + File.separator + "Android" + File.separator + "data" +
                        File.separator + "com.fs.android.gsxy" + File.separator + "face_img" + File.separator + "face.jpg",
                object : UpLoadCallBack {
                    override fun onSuccess(accessUrl: String?) {
                        runOnUiThread {
                            // The uploaded image URL is sent for checking against this section; on
                            // success, whichever face dialog is open is dismissed.
                            apiService().courseAuthFace(accessUrl.toString(), 1, sectionId.toString()).onCallback(
                                this@CourseStudyActivity,
                                loadingDialog,
                                httpFail = {
                                    ToastUtils.showCenter("识别失败")
                                },
                                success = {
                                    ToastUtils.showCenter("识别成功")
                                    if (portaitDialog != null) {
                                        portaitDialog?.dismiss()
                                    }
                                    if (landscapeDialog != null) {
                                        landscapeDialog?.dismiss()
                                    }
                                    if (countDownTimer != null) {
                                        // Restarting begins a full new interval, so the next face
                                        // check comes one whole interval after this success.
                                        countDownTimer!!.start()
                                    }
                                })
                        }
                    }

                    override fun onFail() {
                        ToastUtils.showCenter("图片加载失败请重试")

                    }
                }
            )
        }
    }

    /**
     * Decodes the Base64 text with the default flags and writes the bytes to face.jpg under
     * savePath, replacing any earlier file. If the folder is missing and mkdirs fails, nothing is
     * written.
     */
    @Throws(Exception::class)
    fun decoderBase64File(base64Code: String, savePath: String) {
        val myByteArray: ByteArray
        val path = File(savePath)
        if (!path.exists()) {
            if (path.mkdirs()) {
                myByteArray = Base64.decode(base64Code, 0)
                // The fixed name face.jpg is what onActivityResult uploads.
                val file_jpg = File(path, "face.jpg")
                val fos = FileOutputStream(file_jpg)
                fos.write(myByteArray)
                fos.close()
            }
        } else {
            myByteArray = Base64.decode(base64Code, 0)
            val file_jpg = File(path, "face.jpg")
            val fos = FileOutputStream(file_jpg)
            fos.write(myByteArray)
            fos.close()
        }
    }
}
