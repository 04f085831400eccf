package com.nearme.network.download.engine;

/**
 * Download task priorities: a higher value is started first.
 */
public final class TaskPriority {

    /** What a task started with priority 0 (unspecified) gets. */
    public static final int DEFAULT = 5;

    private TaskPriority() {
    }
}
