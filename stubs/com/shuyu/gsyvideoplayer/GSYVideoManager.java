// Stand-in for GSYVideoPlayer's GSYVideoManager (not served by any registry here): reports on, pauses and releases the current player.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYBaseVideoPlayer current;

    public static GSYVideoManager instance() { return INSTANCE; }

    /** Called by a player when it is set up; later calls report on that player. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player) { current = player; }

    /** Play position of the current player in ms (0 when none). */
    public long getCurrentPosition() { return current == null ? 0 : current.getCurrentPosition(); }

    public boolean isPlaying() { return current != null && current.isPlaying(); }

    public static void onPause() { if (INSTANCE.current != null) INSTANCE.current.onVideoPause(); }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) INSTANCE.current.release();
        INSTANCE.current = null;
    }
}
