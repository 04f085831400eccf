/*
 * Lets card code drive a video player's lifecycle, pass fragment readiness and read its URL.
 */
package com.nearme.themespace.cards;

import com.nearme.player.ui.playback.Readiness;

public interface CardVideoPlayer {
    void play();
    
    void pause2();
    
    void release();
    
    void reset();
    
    void setIFragmentVisible(Readiness readiness);
    
    String getVideoUrl();
}
