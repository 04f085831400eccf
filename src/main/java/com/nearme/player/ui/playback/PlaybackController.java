/*
 * Drives a PlayTimer through the playback lifecycle and reports each transition to a
 * PlaybackCallback. play starts counting, buffer, interrupt and finish stop it, and resume
 * restarts it. Each method sets the timer status that the next call checks.
 */
package com.nearme.player.ui.playback;

public final class PlaybackController {
    private PlaybackCallback callback;
    private PlayTimer timer;

    public PlaybackController(final PlaybackCallback callback) {
        this.callback = callback;
        timer = new PlayTimer();
    }

    public final void play(final PlayTrigger trigger) {
        callback.onPlay(trigger);
        timer.startTimer();
        timer.setStatus(PlayTimer.PlayStatus.START);
    }

    /**
     * onStart fires only when resuming from a state other than START, BUFFERING or RESUME, for
     * example after an interrupt. restartTimer runs before setStatus because it needs the previous
     * status to decide whether to zero the count.
     */
    public final void resume() {
        if(timer.getStatus() != PlayTimer.PlayStatus.START && timer.getStatus() != PlayTimer.PlayStatus.BUFFERING
                && timer.getStatus() != PlayTimer.PlayStatus.RESUME) {
            callback.onStart();
        }
        timer.restartTimer();
        timer.setStatus(PlayTimer.PlayStatus.RESUME);
    }

    public final void buffer() {
        timer.stopTimer();
        timer.setStatus(PlayTimer.PlayStatus.BUFFERING);
    }

    public final void finish() {
        timer.stopTimer();
        timer.setStatus(PlayTimer.PlayStatus.FINISH);
        callback.onFinish();
    }

    public final void interrupt(final PauseReason type) {
        timer.stopTimer();
        timer.setStatus(PlayTimer.PlayStatus.INTERRUPT);
        callback.onInterrupt(type);
    }
}
