/*
 * A task result callback whose three callbacks each only log a trace. Completion, failure and
 * cancellation therefore cause no database change, no alarm and no retry, and the result object
 * and credence are dropped.
 */
package com.nearme.mcs.holiday;

import android.content.Context;

import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskContext;
import com.nearme.mcs.util.LogUtil2;

public class SilentTaskResultHandler extends BaseTask {

    private static final String TAG = SilentTaskResultHandler.class.getSimpleName();

    public SilentTaskResultHandler(Context context, TaskContext taskBuilder) {
        super(context, taskBuilder);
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
