// Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served by any registry here): VideoAllCallBack with empty bodies.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override public void onStartPrepared(String url, Object... objects) { }

    @Override public void onPrepared(String url, Object... objects) { }

    @Override public void onClickStartIcon(String url, Object... objects) { }

    @Override public void onClickBlank(String url, Object... objects) { }

    @Override public void onEnterFullscreen(String url, Object... objects) { }

    @Override public void onAutoComplete(String url, Object... objects) { }

    @Override public void onComplete(String url, Object... objects) { }
}
