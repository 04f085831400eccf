/*
 * Counts whole seconds of playback by reposting a one-second Runnable on a Handler. It also stores
 * the PlayStatus that PlaybackController sets after each transition. restartTimer reads that
 * stored status, so it must run before the status is changed.
 */
package com.nearme.player.ui.playback;

import android.os.Handler;

/**
 * Counts elapsed playback seconds and keeps the current play status.
 */
public final class PlayTimer {
    private static final long ONE_SECOND = 1000;
    private int elapsedSeconds = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the PlayTimer, so that
     * thread must have one, and the ticks run there.
     */
    private Handler handler = new Handler();
    private PlayStatus status = PlayStatus.UNINITIALIZED;
    /**
     * Each tick adds one second and schedules itself again, so counting goes on until restartTimer
     * or stopTimer removes the callback.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public final void run() {
            ++elapsedSeconds;
            handler.postDelayed(this, ONE_SECOND);
        }
    };

    public final void setStatus(PlayStatus status) {
        this.status = status;
    }

    public final PlayStatus getStatus() {
        return status;
    }

    public final void startTimer() {
        elapsedSeconds = 0;
        handler.postDelayed(tickRunnable, ONE_SECOND);
    }

    /**
     * The count is kept only when coming from START, BUFFERING or RESUME. After buffer() the
     * seconds survive and ticking resumes, while after INTERRUPT or FINISH the count starts again
     * at 0.
     */
    public final void restartTimer() {
        if(status != PlayStatus.START && status != PlayStatus.BUFFERING && status != PlayStatus.RESUME) {
            elapsedSeconds = 0;
        }
        // Removing before posting keeps a single tick chain; in RESUME the chain already scheduled
        // is left as it is.
        if(status != PlayStatus.RESUME) {
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, ONE_SECOND);
        }
    }

    public final void stopTimer() {
        handler.removeCallbacks(tickRunnable);
    }

    public enum PlayStatus {
        UNINITIALIZED(0),
        START(1),
        BUFFERING(2),
        INTERRUPT(3),
        RESUME(4),
        FINISH(5),;

        public int code;

        PlayStatus(final int code) {
            this.code = code;
        }

        @Override
        public final String toString() {
            return "PlayStatus:" + code;
        }
    }
}
