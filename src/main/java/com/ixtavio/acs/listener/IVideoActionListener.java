package com.ixtavio.acs.listener;

/**
 * Told when a video ad starts, ends, or fails to play.
 */
public interface IVideoActionListener {
    void onPlayStart();

    void onPlayEnd();

    void onPlayError();
}
