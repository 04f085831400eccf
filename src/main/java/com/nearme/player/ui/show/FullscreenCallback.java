/*
 * Contract for reporting and querying whether the player is in full-screen mode.
 */
package com.nearme.player.ui.show;

public interface FullscreenCallback {
    void onFullscreenChanged(boolean fullscreen);

    boolean isFullscreen();
}
