// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (not served by any registry here). Nothing is decoded: the player keeps the URL
// and a play position that advances with SystemClock.uptimeMillis while playing, driven by a main-looper Handler (so Robolectric's
// looper advances it). Length: a "duration=<seconds>" query parameter of the URL if present, else DEFAULT_DURATION_MS (120 s).
// Start button / startPlayLogic(): onClickStartIcon -> onStartPrepared -> (next looper turn) onPrepared, playing from seekOnStart;
// at the end onAutoComplete. Controls are built in code: back button, title, start/pause button, time, seek bar, full-screen button.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import java.util.Locale;

public class GSYBaseVideoPlayer extends FrameLayout {
    public static final long DEFAULT_DURATION_MS = 120_000L;
    private static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSED = 3, STATE_COMPLETED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url = "", title = "";
    private long durationMs = DEFAULT_DURATION_MS, seekOnStart, basePos, baseTime;
    private int state = STATE_IDLE;
    private VideoAllCallBack callBack;
    private TextView titleTextView, timeView;
    private ImageView backButton, fullscreenButton, startButton;
    protected SeekBar mProgressBar;
    private LinearLayout topBar, bottomBar;

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (state != STATE_PLAYING) return;
            long pos = getCurrentPosition();
            if (pos >= durationMs) {
                basePos = durationMs;
                state = STATE_COMPLETED;
                refresh();
                if (callBack != null) callBack.onAutoComplete(url, title, GSYBaseVideoPlayer.this);
                return;
            }
            refresh();
            handler.postDelayed(this, Math.min(500, durationMs - pos));
        }
    };

    public GSYBaseVideoPlayer(Context context) { this(context, null); }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        topBar = bar(Gravity.TOP);
        backButton = icon(topBar, android.R.drawable.ic_menu_revert);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topBar.addView(titleTextView, new LinearLayout.LayoutParams(0, -2, 1f));
        bottomBar = bar(Gravity.BOTTOM);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        bottomBar.addView(timeView);
        mProgressBar = new SeekBar(context);
        bottomBar.addView(mProgressBar, new LinearLayout.LayoutParams(0, -2, 1f));
        fullscreenButton = icon(bottomBar, android.R.drawable.ic_menu_zoom);
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        startButton.setOnClickListener(v -> clickStart());
        setOnClickListener(v -> {
            int vis = topBar.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
            topBar.setVisibility(vis);
            bottomBar.setVisibility(vis);
            if (callBack != null) callBack.onClickBlank(url, title, this);
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int progress, boolean fromUser) { }

            @Override public void onStartTrackingTouch(SeekBar s) { }

            @Override public void onStopTrackingTouch(SeekBar s) { seekTo(s.getProgress() * 1000L); }
        });
        refresh();
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(8), dp(4), dp(8), dp(4));
        bar.setBackgroundColor(0x66000000);
        addView(bar, new LayoutParams(-1, -2, gravity));
        return bar;
    }

    private ImageView icon(LinearLayout parent, int res) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(res);
        parent.addView(v, new LinearLayout.LayoutParams(dp(36), dp(36)));
        return v;
    }

    /** Takes a new source; stops what was playing. "" or "null" means nothing to play. Always true. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here; in the library it makes the player cache the video to
        // disk while it plays.
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        basePos = 0;
        this.url = url == null ? "" : url;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        durationMs = DEFAULT_DURATION_MS;
        try {
            String d = Uri.parse(this.url).getQueryParameter("duration");
            if (d != null && Long.parseLong(d.trim()) > 0) durationMs = Long.parseLong(d.trim()) * 1000L;
        } catch (RuntimeException ignored) { }
        GSYVideoManager.instance().setCurrentPlayer(this);
        refresh();
        return true;
    }

    /** Starts playback (what the start button does when idle or finished). */
    public void startPlayLogic() {
        if (!hasSource()) return;
        state = STATE_PREPARING;
        basePos = 0;
        GSYVideoManager.instance().setCurrentPlayer(this);
        if (callBack != null) callBack.onStartPrepared(url, title, this);
        handler.post(() -> {
            if (state != STATE_PREPARING) return;
            basePos = Math.max(0, Math.min(seekOnStart, durationMs));
            seekOnStart = 0;
            play();
            if (callBack != null) callBack.onPrepared(url, title, this);
        });
        refresh();
    }

    private void clickStart() {
        if (!hasSource()) return;
        if (state == STATE_PLAYING) onVideoPause();
        else if (state == STATE_PAUSED) onVideoResume();
        else if (state != STATE_PREPARING) {
            if (callBack != null) callBack.onClickStartIcon(url, title, this);
            startPlayLogic();
        }
    }

    private void play() {
        state = STATE_PLAYING;
        baseTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
        refresh();
    }

    private boolean hasSource() { return !url.trim().isEmpty() && !"null".equals(url); }

    public void onVideoPause() {
        if (state != STATE_PLAYING) return;
        basePos = getCurrentPosition();
        state = STATE_PAUSED;
        handler.removeCallbacks(tick);
        refresh();
    }

    public void onVideoResume() { if (state == STATE_PAUSED) play(); }

    /** Stops playback and forgets the position (GSYVideoManager.releaseAllVideos). */
    public void release() {
        boolean active = state == STATE_PLAYING || state == STATE_PAUSED;
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        basePos = 0;
        refresh();
        if (active && callBack != null) callBack.onComplete(url, title, this);
    }

    public void seekTo(long ms) {
        if (state != STATE_PLAYING && state != STATE_PAUSED) return;
        basePos = Math.max(0, Math.min(ms, durationMs));
        baseTime = SystemClock.uptimeMillis();
        refresh();
    }

    public long getCurrentPosition() {
        if (state != STATE_PLAYING) return basePos;
        return Math.min(durationMs, basePos + SystemClock.uptimeMillis() - baseTime);
    }

    public long getDuration() { return durationMs; }

    public boolean isPlaying() { return state == STATE_PLAYING; }

    public void setSeekOnStart(long ms) { seekOnStart = ms; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { this.callBack = callBack; }

    /** Enables or disables dragging the seek bar. */

    /** Swipe gestures on the picture: this stand-in has none, so nothing to switch. */
    public void setIsTouchWiget(boolean enabled) { }

    /**
     * Also empty here; in the library it switches swipe gestures for position, volume and
     * brightness while in full screen.
     */
    public void setIsTouchWigetFull(boolean enabled) { }

    public TextView getTitleTextView() { return titleTextView; }

    public ImageView getBackButton() { return backButton; }

    public ImageView getFullscreenButton() { return fullscreenButton; }

    public View getStartButton() { return startButton; }

    private void refresh() {
        long pos = getCurrentPosition();
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mProgressBar.setMax((int) (durationMs / 1000));
        mProgressBar.setProgress((int) (pos / 1000));
        timeView.setText(time(pos) + " / " + time(durationMs));
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density); }
}
