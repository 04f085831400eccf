/*
 * Counts whole seconds of playback with a Handler task that reposts itself every 1000 ms, and
 * keeps a play status that refresh uses to decide whether the count survives and whether the tick
 * restarts. start zeroes the count and schedules the first tick; stop removes any pending tick.
 */
package com.nearme.player.ui.stat;

import android.os.Handler;

/**
 * 播放时长记录器，供上层控制播放状态时的起始状态，获得正确的数据
 */
public final class PlayDurationRecorder {
    private int elapsedSeconds = 0;
    private Handler handler = new Handler();
    private PlayStatus status = PlayStatus.UNINITIALIZED;

    private Runnable runnable = new Runnable() {
        @Override
        public final void run() {
            // Each tick adds one second and posts itself again, so counting continues until stop
            // removes the callback.
            elapsedSeconds++;
            handler.postDelayed(this, 1000);
        }
    };

    public final void setStatus(PlayStatus status) {
        this.status = status;
    }

    public final PlayStatus getStatus() {
        return status;
    }

    /**
     * 在用户有效播放处开始计数
     */
    public final void start() {
        elapsedSeconds = 0;
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 时长无效化的处理
     */
    public final void refresh() {
        // Only START, BUFFERING and RESUME keep the accumulated count; any other status clears it.
        if (status != PlayStatus.START
                && status != PlayStatus.BUFFERING
                && status != PlayStatus.RESUME) {
            elapsedSeconds = 0;
        }

        if (status != PlayStatus.RESUME) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * 停止计数
     */
    public final void stop() {
        handler.removeCallbacks(runnable);
    }

    public enum PlayStatus {
        UNINITIALIZED(0),
        START(1),
        BUFFERING(2),
        INTERRUPT(3),
        RESUME(4),
        FINISH(5);

        public int type;

        PlayStatus(int type) {
            this.type = type;
        }

        @Override
        public final String toString() {
            return "PlayStatus:" + type;
        }
    }

}
