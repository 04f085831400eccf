/*
 * Lists how playback was started, manual as type 1 or automatic as type 2, each with a reason text
 * that toString prints.
 */
package com.nearme.player.ui.stat;

/**
 * 播放器播放的枚举类
 */
public enum PlayStartEnum {
    /**
     *  手动播放
     */
    CustomPlay(1, "手动播放"),
    /**
     *  自动播放
     */
    AutoPlay(2, "自动播放");

    public  int type;
    public  String reason;

    PlayStartEnum(int type, String reason) {
        this.type = type;
        this.reason = reason;
    }

    @Override
    public final String toString() {
        return "PlayInterruptType:" + type + "  Reason:" + reason;
    }
}
