/*
 * Sets the retry timing for a holiday task: on retry it asks AlarmScheduler for a holiday retry
 * alarm after a delay that depends on whether the network is available. Completion and
 * cancellation only log.
 */
package com.nearme.mcs.holiday;

import android.content.Context;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskContext;
import com.nearme.mcs.util.AppUtil2;
import com.nearme.mcs.util.LogUtil2;

public class HolidayRetryTask extends BaseTask {
    private static final String TAG = HolidayRetryTask.class.getSimpleName();

    public HolidayRetryTask(Context cxt, TaskContext callback) {
        super(cxt, callback);
    }

    @Override
    public final void onTaskCompleted(Object resultObj,int state) {
        LogUtil2.log();
    }

    @Override
    public final void retryLater() {
        LogUtil2.log();
        AlarmScheduler.getInstance().scheduleHolidayRetry(this.context, getRetryDelay());
    }

    @Override
    public final void onTaskCancelled() {
        LogUtil2.log();
    }

    /**
     * Returns 3600000 ms (60 min) when no network is available and 1800000 ms (30 min) otherwise.
     * The initial value is always overwritten by one of the two branches.
     */
    private long getRetryDelay() {
        long delay = 3600000L;

        boolean networkEnabled = AppUtil2.isNetworkAvailable(this.context);
        if (!networkEnabled) {
            LogUtil2.log();
            //retry every 60 min if no network
            delay = 3600000L;
        } else {
            // or retry every 30 min
            delay = 1800000L;
        }

        new StringBuilder("retryTime:").append(AppUtil2.formatTime(AppUtil2.currentTime() + delay));
        LogUtil2.log();
        return delay;
    }
}
