package com.nearme.scheduler;

/**
 * Handle on something scheduled, to cancel it before or while it runs.
 */
public interface Canceller {

    void cancel();

    boolean isCancelled();
}
