package com.fs.android.gsxy.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.ToastUtils

/**
 * Plays a question's audio: a play/pause button and the time played. The sound is released with
 * the screen.
 */
class AudioPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val button = TextView(context)
    private val time = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var prepared = false
    private var url: String? = null
    private val tick = object : Runnable {
        override fun run() {
            val p = player ?: return
            time.text = "${format(p.currentPosition)} / ${format(p.duration)}"
            if (p.isPlaying) handler.postDelayed(this, 500)
        }
    }
    private val releaseOnDestroy = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) release()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        button.text = "播放"
        button.setPadding(0, 0, 30, 0)
        addView(button)
        addView(time)
        button.setOnClickListener { toggle() }
    }

    fun setUp(activity: BaseActivity?, url: String?) {
        release()
        this.url = url
        time.text = ""
        activity?.lifecycle?.addObserver(releaseOnDestroy)
    }

    private fun toggle() {
        val p = player
        when {
            p == null -> play()
            !prepared -> Unit
            p.isPlaying -> stop()
            else -> {
                p.start()
                button.text = "暂停"
                handler.post(tick)
            }
        }
    }

    private fun play() {
        val source = url ?: return
        val p = MediaPlayer()
        player = p
        p.apply {
            setOnPreparedListener {
                prepared = true
                it.start()
                button.text = "暂停"
                handler.post(tick)
            }
            setOnCompletionListener {
                button.text = "播放"
                tick.run()
            }
            setOnErrorListener { _, _, _ ->
                ToastUtils.showCenter("音频播放失败")
                release()
                true
            }
            try {
                setDataSource(source)
                prepareAsync()
            } catch (e: Exception) {
                ToastUtils.showCenter("音频播放失败")
                release()
            }
        }
    }

    fun stop() {
        player?.takeIf { prepared && it.isPlaying }?.pause()
        button.text = "播放"
    }

    fun release() {
        handler.removeCallbacks(tick)
        player?.release()
        player = null
        prepared = false
        button.text = "播放"
    }

    private fun format(ms: Int): String = "%02d:%02d".format(ms / 60000, ms / 1000 % 60)
}
