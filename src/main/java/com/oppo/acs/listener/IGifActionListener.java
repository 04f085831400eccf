package com.oppo.acs.listener;

/**
 * Told when a GIF ad starts and ends playing.
 */
public interface IGifActionListener {
    void onStartPlay();

    void onEndPlay();
}
