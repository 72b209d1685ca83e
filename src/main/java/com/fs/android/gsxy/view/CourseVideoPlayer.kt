package com.fs.android.gsxy.view

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The lesson player: the standard player, whose seek bar can be locked so that an unlearned lesson
 * can't be skipped.
 */
class CourseVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    fun setProgressBarEnabled(enabled: Boolean) {
        mProgressBar.isEnabled = enabled
    }
}
