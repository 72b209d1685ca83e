// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served by any registry here): the player events the app listens to.
// objects = {title, player}.
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's interface declares more events, such as onPlayError.
 */
public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickBlank(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onComplete(String url, Object... objects);
}
