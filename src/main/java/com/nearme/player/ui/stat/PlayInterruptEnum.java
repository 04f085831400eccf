/*
 * Lists the reasons playback can be interrupted, each with a numeric type code from 1 to 8 and a
 * readable reason, which toString joins into one label.
 */
package com.nearme.player.ui.stat;

/**
 * 播放器中中断播放的类型
 */
public enum PlayInterruptEnum {
    /**
     *  手动暂停
     */
    CustomPause(1, "手动暂停"),
    /**
     *  自动暂停
     */
    AutoPause(2, "自动暂停"),
    /**
     *  网络问题播放出错
     */
    NetError(3, "网络问题播放出错"),
    /**
     *  移动网络播放暂停
     */
    MobileNetPause(4, "移动网络播放暂停"),
    /**
     *  播放资源异常
     */
    PlaySourceError(5, "播放资源异常"),
    /**
     *  播放渲染异常
     */
    PlayRenderError(6, "播放渲染异常"),
    /**
     *  播放器未知异常
     */
    PlayUnknowError(7, "播放器未知异常"),
    /**
     *  播放地址重定向错误
     */
    PlayUrlRedictError(8, "播放资源重定向出错");

    public  int type;
    public  String reason;

    PlayInterruptEnum(int type, String reason) {
        this.type = type;
        this.reason = reason;
    }

    @Override
    public final String toString() {
        // For NetError this yields "PlayInterruptType:3  Reason:" followed by its reason text.
        return "PlayInterruptType:" + type + "  Reason:" + reason;
    }
}
