/*
 * Lists the reasons playback stopped, each with a numeric code from 1 to 8 and a Chinese label;
 * PlaybackController.interrupt passes one to PlaybackCallback.onInterrupt, and toString prints
 * both the code and the label.
 */
package com.nearme.player.ui.playback;

public enum PauseReason {
    CustomPause(1, "手动暂停"),
    AutoPause(2, "自动暂停"),
    NetError(3, "网络问题播放出错"),
    MobileNetPause(4, "移动网络播放暂停"),
    PlaySourceError(5, "播放资源异常"),
    PlayRenderError(6, "播放渲染异常"),
    PlayUnknowError(7, "播放器未知异常"),
    PlayUrlRedictError(8, "播放资源重定向出错"),
    ;

    public int code;
    public String description;

    PauseReason(final int code, final String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public final String toString() {
        return "PlayInterruptType:" + code + "  Reason:" + description;
    }
}
