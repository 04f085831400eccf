/*
 * Handles the outcome of a holiday fetch. On success it converts the returned list to
 * HolidayEntity objects, stores each one and schedules an alarm for each, then asks AlarmScheduler
 * for the next pull. On failure it schedules a retry pull one day later, and on cancel it asks for
 * the next pull as on success. A static lock serializes the success path across instances.
 * Insertion has to run before alarm scheduling, because scheduling clears the list.
 */
package com.nearme.mcs.callback;

import android.content.Context;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.database.DBUtils;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskListener;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class HolidayTask extends BaseTask {

    private static final String TAG = "f";
    /**
     * Static, so only one onTaskCompleted call runs at a time across all HolidayTask instances,
     * not just per object.
     */
    private static final ReentrantLock callbackLock = new ReentrantLock();

    public HolidayTask(Context context, TaskListener listener) {
        super(context, listener);
    }

    public void setTaskListener(TaskListener taskListener) {
        listener = taskListener;
    }

    @Override
    public void onTaskCompleted(int opCode, Object obj, int reqCode) {
        //返回节假日信息
        try {
            callbackLock.lock();
            McsLogger.logDebug(TAG, "callback lock!!!");
            McsLogger.logDebug(TAG, "onTaskCompleted");
            // The next pull alarm below is scheduled even when obj is null or converts to an empty
            // list, so a result with no holidays still keeps the update cycle going.
            if (obj != null) {
                //得到节假日信息
                List holidaysTmp = (List) obj;
                List<HolidayEntity> holidayEntities = McsUtils.convertHolidays(context, holidaysTmp);
                if (holidayEntities != null && holidayEntities.size() > 0) {
                    // Must come before scheduleHolidayAlarms, which empties holidayEntities once
                    // it is done.
                    insertHolidays(holidayEntities);
                    scheduleHolidayAlarms(holidayEntities);
                }
            }
            //设置下一次更新的Alarm
            AlarmScheduler.getInstance().schedulePullStrategy(context, Long.MIN_VALUE);
        } finally {
            callbackLock.unlock();
            McsLogger.logDebug(TAG, "callback unlock!!!");
        }
    }

    @Override
    public void onTaskFailed(int opCode, Object obj) {
        // The success and cancel paths pass Long.MIN_VALUE, while a failure schedules the pull
        // with the concrete delay from getRetryDelay.
        McsLogger.logDebug(TAG, "onTaskFailed");
        //节假日更新失败，则重新alarm
        setRetryAlarm();
    }

    @Override
    public void onTaskCanceled(int opCode, Object obj) {
        McsLogger.logDebug(TAG, "onTaskCanceled");
        //设置下一次更新的Alarm
        AlarmScheduler.getInstance().schedulePullStrategy(context, Long.MIN_VALUE);
    }

    /**
     * Inserts each holiday one by one; a failed insert is only logged and the loop goes on, so the
     * remaining holidays are still stored.
     */
    private void insertHolidays(List<HolidayEntity> holidayEntities) {
        if (holidayEntities != null) {
            if (holidayEntities.size() > 0) {
                for (HolidayEntity holiday : holidayEntities) {
                    boolean result = McsDatabase.insertHoliday(context, holiday);
                    if (result) {
                        McsLogger.logDebug(TAG, "insert holiday success:" + holiday);
                    } else {
                        McsLogger.logDebug(TAG, "insert holiday fail:" + holiday);
                    }
                }
            }
        }
    }

    /**
     * Schedules one alarm per non-null entity, then clears the caller's list, so the list is empty
     * after this returns.
     */
    private void scheduleHolidayAlarms(List<HolidayEntity> holidayEntities) {
        if (holidayEntities != null && holidayEntities.size() > 0) {
            McsLogger.logDebug(TAG, "holidayEntities.size():" + holidayEntities.size());
            for (HolidayEntity holidayEntity : holidayEntities) {
                if (holidayEntity != null) {
                    McsLogger.logDebug(TAG, "holidayEntity:" + holidayEntity);
                    AlarmScheduler.getInstance().scheduleHoliday(context, holidayEntity);
                }
            }
            if (holidayEntities != null && holidayEntities.size() > 0) {
                McsLogger.logDebug(TAG, "clear holidays!!!");
                holidayEntities.clear();
            }
        }
    }

    private void setRetryAlarm() {
        McsLogger.logDebug(TAG, "setRetryAlarmEvent");
        long retryDelay = getRetryDelay();
        AlarmScheduler.getInstance().schedulePullStrategy(context, retryDelay);
    }

    /**
     * Fixed one-day delay: 24 * 60 * 60 * 1000 = 86,400,000 ms; the current time is read only for
     * the log line.
     */
    private long getRetryDelay() {
        long retryDelay = 24 * 60 * 60 * 1000L;
        McsLogger.logDebug(TAG, "retryTime:"
                + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + retryDelay));
        return retryDelay;
    }

}
