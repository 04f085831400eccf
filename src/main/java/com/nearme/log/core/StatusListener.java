package com.nearme.log.core;

/**
 * Told what the log core did (opened, wrote, rolled over a file, ran out of space, failed).
 */
public interface StatusListener {
    void onStatus(String message, int status);
}
