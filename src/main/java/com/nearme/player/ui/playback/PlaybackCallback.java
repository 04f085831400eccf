package com.nearme.player.ui.playback;

/**
 * This is a abstract callback that defines the beginning, interruption,
 * resuming and finishing of a video playback.
 *
 */
public interface PlaybackCallback {
    /**
     * PlaybackController reports onStart only from resume, when playback was not already running.
     */
    void onStart();
    void onInterrupt(PauseReason type);
    void onPlay(PlayTrigger trigger);
    void onFinish();
}
