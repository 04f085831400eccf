/*
 * Stores and schedules synced holidays, then plans the next sync. On completion the result list is
 * filtered by AppUtil2.filterHolidays, each entry is inserted into McsDatabase, and each is handed
 * to AlarmScheduler. A sync alarm with Long.MIN_VALUE is then scheduled. Retry schedules the next
 * sync one day later, and cancellation reschedules with Long.MIN_VALUE. A static lock serializes
 * completion handling.
 */
package com.nearme.mcs.holiday;

import android.content.Context;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskContext;
import com.nearme.mcs.util.AppUtil2;
import com.nearme.mcs.util.LogUtil2;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class HolidaySyncTask extends BaseTask {
    private static final String TAG = HolidaySyncTask.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and only one completion is processed at a time
     * across all of them.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    public HolidaySyncTask(Context cxt, TaskContext callback) {
        super(cxt, callback);
    }

    private void setCallback(TaskContext callback) {
        this.callback = callback;
    }

    @Override
    public final void onTaskCompleted(Object resultObj, int s) {
        try {
            lock.lock();
            LogUtil2.log();
            LogUtil2.log();


            if (resultObj != null) {
                // The result must be a List of HolidayEntity; any other type throws
                // ClassCastException, which skips the scheduling below, though finally still
                // unlocks.
                List<HolidayEntity> holidayEntities = (List<HolidayEntity>) resultObj;

                //处理假期问题，在假期内的消息延迟处理
                holidayEntities = AppUtil2.filterHolidays(this.context, holidayEntities);
                //数据落地
                if (holidayEntities != null && holidayEntities.size() > 0) {
                    // Insert must run before caching, because cacheHolidays clears the list; with
                    // the order swapped nothing would be inserted.
                    insertHolidays(holidayEntities);
                    cacheHolidays(holidayEntities);
                }


            }

            // Reached whether or not a result arrived or survived filtering, so the next sync is
            // always planned after a normal completion.
            AlarmScheduler.getInstance().scheduleHolidaySync(this.context, Long.MIN_VALUE);

        } finally {

            lock.unlock();
            LogUtil2.log();
        }

    }

    @Override
    public final void retryLater() {

        LogUtil2.log();

        LogUtil2.log();
        AlarmScheduler.getInstance().scheduleHolidaySync(this.context, getRetryInterval());

    }

    @Override
    public final void onTaskCancelled() {

        LogUtil2.log();
        AlarmScheduler.getInstance().scheduleHolidaySync(this.context, Long.MIN_VALUE);

    }


    /**
     * 插入假期
     */
    private void insertHolidays(List<HolidayEntity> holidayEntities) {
        if (holidayEntities != null && holidayEntities.size() > 0) {
            for (HolidayEntity holidayEntity : holidayEntities) {
                // A failed insert is only logged; the loop continues with the remaining entries.
                boolean isSuccess = McsDatabase.insertHoliday(this.context, holidayEntity);
                if (isSuccess) {
                    new StringBuilder("insert holiday success:").append(holidayEntity);
                    LogUtil2.log();
                } else {
                    new StringBuilder("insert holiday fail:").append(holidayEntity);
                    LogUtil2.log();
                }
            }
        }
    }

    /**
     * 将每个假期交给 AlarmScheduler，然后清空列表
     */
    private void cacheHolidays(List<HolidayEntity> holidayEntities) {
        if (holidayEntities != null && holidayEntities.size() > 0) {
            new StringBuilder("holidayEntities.size():").append(holidayEntities.size());
            LogUtil2.log();
            for (HolidayEntity holidayEntity : holidayEntities) {
                // Null entries are skipped here, but they are still passed to insertHolidays
                // before this.
                if (holidayEntity != null) {
                    new StringBuilder("holidayEntity:").append(holidayEntity);
                    LogUtil2.log();
                    AlarmScheduler.getInstance().scheduleHoliday(context, holidayEntity);
                }
            }
        }
        if (holidayEntities != null && holidayEntities.size() > 0) {
            LogUtil2.log();
            // Empties the list it was given, so the caller must not rely on its contents
            // afterward.
            holidayEntities.clear();
        }

    }

    //重试策略
    private void scheduleRetry() {
        LogUtil2.log();
        AlarmScheduler.getInstance().scheduleHolidaySync(this.context, getRetryInterval());
    }

    /**
     * Always returns 86400000 ms, which is 24 hours; the logged retry time is the current time
     * plus that amount.
     */
    private static long getRetryInterval() {
        // one day
        long interval = 86400000L;
        new StringBuilder("retryTime:").append(AppUtil2.formatTime(AppUtil2.currentTime() + interval));
        LogUtil2.log();
        return interval;
    }


}
