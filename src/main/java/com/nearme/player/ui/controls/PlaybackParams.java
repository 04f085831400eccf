/*
 * Carries one playback request to VideoPlayerManager: target view, URL, title, start position,
 * resize mode, mute flag, state listener, looping, playWhenReady, a controls flag and an optional
 * Readiness check.
 */
package com.nearme.player.ui.controls;

import android.text.TextUtils;

import com.nearme.player.ui.playback.Readiness;
import com.nearme.player.ui.view.VideoPlayerView;

public class PlaybackParams {

    VideoPlayerView videoView;

    VideoPlayerManager.PlayerStateListener listener;

    String url;

    String tag;

    int resizeMode;

    String title;

    boolean muted = false;

    boolean looping = false;

    long position;

    public boolean playWhenReady;

    private boolean controlsEnabled;

    private Readiness playCheck;

    public final boolean isControlsEnabled() {
        return controlsEnabled;
    }

    public final void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    public PlaybackParams() {
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Copies the config's fields; the config's live flag fills the muted argument.
     */
    public PlaybackParams(VideoPlayerView videoView, PlayerConfig config, VideoPlayerManager.PlayerStateListener listener) {
        this(videoView, config.getUrl(), config.title, config.position, config.resizeMode, config.live, listener);
    }

    protected PlaybackParams(VideoPlayerView videoView, String videoUrl, String title, long position, int resizeMode, boolean muted, VideoPlayerManager.PlayerStateListener listener) {
        this.videoView = videoView;
        this.position = position;
        this.url = videoUrl;
        this.listener = listener;
        this.resizeMode = resizeMode;
        this.muted = muted;
        if (TextUtils.isEmpty(title)) {
            this.title = videoUrl;
        } else {
            this.title = title;
        }
    }

    public final void setVideoView(VideoPlayerView view) {
        videoView = view;
    }

    public final VideoPlayerManager.PlayerStateListener getListener() {
        return listener;
    }

    public final void setListener(VideoPlayerManager.PlayerStateListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the public playWhenReady field; PlaybackSourceParams overrides this to write its own
     * field.
     */
    public void setPlayWhenReady(boolean autoPlay) {
        playWhenReady = autoPlay;
    }

    public void setPlayCheck(Readiness playCheck) {
        this.playCheck = playCheck;
    }

    public final Readiness getPlayCheck() {
        return playCheck;
    }
}
