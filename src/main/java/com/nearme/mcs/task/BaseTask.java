package com.nearme.mcs.task;

import android.content.Context;

/**
 * The callback a request hands its outcome to: complete with the result, fail, or defer (the
 * server asked to come back later; the callbacks treat it as a cancel). Subclasses do the work of
 * each outcome; the listener hears when the request is done.
 */
public abstract class BaseTask {
    public Context context;
    public TaskListener listener;

    public BaseTask(Context context, TaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void onTaskCompleted(int opCode, Object obj, int reqCode);

    public abstract void onTaskFailed(int opCode, Object obj);

    public abstract void onTaskCanceled(int opCode, Object obj);

    public final void complete(int taskId, Object result, int taskType) {
        onTaskCompleted(taskId, result, taskType);
    }

    public final void fail(int taskId, Object result) {
        onTaskFailed(taskId, result);
    }

    public final void defer(int taskId, Object result) {
        onTaskCanceled(taskId, result);
    }
}
