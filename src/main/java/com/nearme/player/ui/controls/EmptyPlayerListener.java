/*
 * Implements every PlayerStateListener callback as a no-op, so subclasses such as the anonymous
 * one in InlinePlayerController override only the events they need.
 */
package com.nearme.player.ui.controls;

import com.nearme.player.ui.view.VideoPlayerView;

public class EmptyPlayerListener implements VideoPlayerManager.PlayerStateListener {
    @Override
    public void onStateChanged(boolean playWhenReady, int state) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPlayerViewChanged(VideoPlayerView newPlayerView) {

    }

    @Override
    public void onSwitchSource() {

    }

    @Override
    public void onPlayEnd() {

    }
}
