package com.nearme.mcs.task;

import com.nearme.mcs.request.NetTask;

/**
 * Told when a request has run and its result has been handed to its callback.
 */
public interface TaskListener {
    void onTaskFinished(NetTask<?> task);
}
