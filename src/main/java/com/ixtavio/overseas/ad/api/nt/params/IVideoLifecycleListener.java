/*
 * Callback contract for video playback events: start, play, pause, mute and end. The NONE instance
 * only logs each event at debug level, and NativeParams can carry a listener to the loader.
 */
package com.ixtavio.overseas.ad.api.nt.params;

import com.ixtavio.cmn.base.log.Logger;

public interface IVideoLifecycleListener {
    String TAG = "IVideoLifecycleListener";
    /**
     * Keeps no state, so the one shared instance can be handed to any number of ads.
     */
    IVideoLifecycleListener NONE = new IVideoLifecycleListener() {

        @Override
        public final void onVideoEnd() {
            Logger.debug(TAG, "onVideoEnd");
        }

        @Override
        public final void onVideoMute(boolean isMuted) {
            // The only default here that logs its argument, the new mute state.
            Logger.debug(TAG, "onVideoMute isMuted=" + isMuted);
        }

        @Override
        public final void onVideoPlay() {
            Logger.debug(TAG, "onVideoPlay");
        }

        @Override
        public final void onVideoPause() {
            Logger.debug(TAG, "onVideoPause");
        }

        @Override
        public final void onVideoStart() {
            Logger.debug(TAG, "onVideoStart");
        }
    };

    /**
     * 视频结束
     */
    void onVideoEnd();

    /**
     * 视频静音回调
     */
    void onVideoMute(boolean isMuted);

    /**
     * 视频播放
     */
    void onVideoPlay();

    /**
     * 视频暂停
     */
    void onVideoPause();

    /**
     * 视频开始
     */
    void onVideoStart();
}
