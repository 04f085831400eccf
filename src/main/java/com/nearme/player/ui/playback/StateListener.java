package com.nearme.player.ui.playback;

/**
 * Listen the play state parameters.
 *
 */
public interface StateListener {
    /**
     * New playWhenReady state listen by StateListener.
     *
     * @param playWhenReady true/false.
     */
    void onStateChanged(boolean playWhenReady);

    /**
     * No-op listener for callers that need a non-null StateListener but ignore state changes.
     */
    class EmptyStateListener implements StateListener {
        @Override
        public void onStateChanged(boolean playWhenReady) {}
    }
}
