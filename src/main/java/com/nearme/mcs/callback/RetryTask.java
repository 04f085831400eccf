/*
 * Handles the outcome of a report task. Success and cancel are only logged, while failure
 * schedules another report through AlarmScheduler after a delay that depends on whether the
 * network is connected.
 */
package com.nearme.mcs.callback;

import android.content.Context;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskListener;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

public class RetryTask extends BaseTask {

    private static final String TAG = "g";

    public RetryTask(Context context, TaskListener listener) {
        super(context, listener);
    }

    @Override
    public void onTaskCompleted(int opCode, Object obj, int reqCode) {
        McsLogger.logDebug(TAG, "onTaskCompleted");
    }

    @Override
    public void onTaskFailed(int opCode, Object obj) {
        McsLogger.logDebug(TAG, "onTaskFailed");
        long retryDelay = getRetryDelay();
        // Only the failure path reschedules; a completed or canceled task schedules nothing here.
        AlarmScheduler.getInstance().scheduleReport(context, retryDelay);
    }

    private long getRetryDelay() {
        // The base delay is 30 minutes (1,800,000 ms); with no network it doubles to 60 minutes
        // (3,600,000 ms).
        long retryDelay = 30 * 60 * 1000L;
        boolean isNetWorkConnected = McsUtils.isNetworkConnected(context);
        if (!isNetWorkConnected) {
            McsLogger.logDebug(TAG, "no net ,set delay 4*delayTime!!!");
            retryDelay = 2 * retryDelay;
        }
        McsLogger.logDebug(TAG, "retryTime:"
                + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + retryDelay));
        return retryDelay;
    }

    @Override
    public void onTaskCanceled(int opCode, Object obj) {
        McsLogger.logDebug(TAG, "onTaskCanceled");
    }

}
