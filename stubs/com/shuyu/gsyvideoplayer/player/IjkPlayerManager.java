// Stand-in for GSYVideoPlayer's IjkPlayerManager (not served by any registry here): no native player; setLogLevel does nothing.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
    /** No native player here, so nothing to log. */
    public static void setLogLevel(int level) { }
}
