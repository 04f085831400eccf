package com.nearme.themespace.network;

import com.nearme.host.TaskListener;

/**
 * A listener that holds the request's callback itself (for as long as its owner lives) and turns
 * the raw result into the value onSuccess receives.
 */
public interface BoundResponseListener<T> extends ResponseListener<T> {

    /**
     * @return true when this listener keeps the callback reachable until unbindCallback
     */
    boolean bindCallback(TaskListener<?> callback);

    void unbindCallback(TaskListener<?> callback);

    /**
     * Runs on the thread that reports the result, before onSuccess is posted to the main thread.
     */
    Object transform(Object result);
}
