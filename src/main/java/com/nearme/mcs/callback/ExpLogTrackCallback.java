/*
 * Task callback whose completion, failure and cancellation hooks each write one debug line under
 * the tag constant and nothing else. The request code, result object and task type passed to them
 * are never examined.
 */
package com.nearme.mcs.callback;

import android.content.Context;

import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskListener;
import com.nearme.mcs.util.McsLogger;

/**
 * Adds no state of its own; the context and listener go straight to the base task.
 */
public class ExpLogTrackCallback extends BaseTask {
    private static final String TAG = "b";

    public ExpLogTrackCallback(Context context, TaskListener listener) {
        super(context, listener);
    }

    @Override
    public void onTaskCompleted(int requestCode, Object object, int taskType) {
        McsLogger.logDebug(TAG, "onTaskCompleted");
    }

    @Override
    public void onTaskFailed(int requestCode, Object object) {
        McsLogger.logDebug(TAG, "onTaskFailed");
    }

    @Override
    public void onTaskCanceled(int requestCode, Object object) {
        McsLogger.logDebug(TAG, "onTaskCanceled");
    }

}
