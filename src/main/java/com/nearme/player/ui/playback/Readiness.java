package com.nearme.player.ui.playback;

/**
 * Single-method readiness check; implementations decide what counts as ready.
 */
public interface Readiness {
    /**
     * @return true to indicate readiness
     */
    boolean isReady();
}
