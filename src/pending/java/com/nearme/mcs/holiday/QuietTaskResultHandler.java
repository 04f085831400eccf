/*
 * A task result callback that only records a trace on completion, failure or cancellation. Unlike
 * MessageScheduler, it stores nothing, schedules no alarm or retry, and ignores both the result
 * object and credence.
 */
package com.nearme.mcs.holiday;

import android.content.Context;

import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskContext;
import com.nearme.mcs.util.LogUtil2;

public class QuietTaskResultHandler extends BaseTask {

    private static final String TAG = QuietTaskResultHandler.class.getSimpleName();

    public QuietTaskResultHandler(Context context, TaskContext taskContext) {
        super(context, taskContext);
    }

    @Override
    public final void onTaskCompleted(Object object, int credence) {
        LogUtil2.trace();
        return;
    }

    @Override
    public final void onTaskFailed() {
        LogUtil2.trace();
        return;
        
    }


    @Override
    public final void onTaskCancelled() {
        LogUtil2.trace();
        return;
    }
}
