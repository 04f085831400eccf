/*
 * Lists what started playback, manual (1) or automatic (2), each with a Chinese label;
 * PlaybackController.play passes it to PlaybackCallback.onPlay.
 */
package com.nearme.player.ui.playback;

public enum PlayTrigger {
    CustomPlay(1, "手动播放"),
    AutoPlay(2, "自动播放"),
    ;

    public int code;
    public String description;

    PlayTrigger(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public final String toString() {
        return "PlayInterruptType:" + code + "  Reason:" + description;
    }
}
