/*
 * Handles the result of a task that delivers message entities. It stores each entity, dispatches
 * the ones whose start offset has passed and whose display periods allow it, and sets a
 * per-message alarm for the rest. It then asks AlarmScheduler for the next alarm and, when
 * unreported statistics exist and getAlarm(context, 4, 6) returns null, calls scheduleNext. A
 * dispatch posts a delayed Message to ScheduleHandler on the main looper, which later finalises
 * that request code. A failure reschedules after 15 or 30 minutes, and a cancellation only re-arms
 * the alarm.
 */
package com.nearme.mcs.holiday;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskContext;
import com.nearme.mcs.util.AppUtil2;
import com.nearme.mcs.util.LogUtil2;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MessageScheduler extends BaseTask {

    private static final String TAG = MessageScheduler.class.getSimpleName();

    /**
     * This is the delay before ScheduleHandler finalises a dispatched request code; the schedule
     * and status updates in dispatchEntity run at once, before the message fires.
     */
    private static final long DISPATCH_DELAY_MS = 500L;
    private static final long TIMEOUT_MS = 20000L;
    /**
     * The lock is static, so every MessageScheduler in the process runs onTaskCompleted through
     * this one lock.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * The handler is created lazily on the main looper, so handleMessage runs on the main thread
     * whatever thread calls onTaskCompleted.
     */
    private Handler handler = null;

    public MessageScheduler(Context context, TaskContext taskBuilder) {
        super(context, taskBuilder);
        this.ensureHandler();
    }

    private void ensureHandler() {
        if (null == handler) {
            handler = new ScheduleHandler(this, Looper.getMainLooper());
        }
    }

    @Override
    public final void onTaskCompleted(Object object, int credence) {
        try {
            // The lock is held for the whole body so concurrent completions cannot interleave
            // inserts, dispatches and alarm scheduling; the finally block releases it even when a
            // cast or database call throws.
            lock.lock();

            LogUtil2.trace();

            new StringBuilder("onTaskCompleted null != object ").append(null != object);
            LogUtil2.trace();
            if (null != object) {
                // The object must be a List, or this cast throws ClassCastException; a null object
                // skips straight to the alarm scheduling below.
                @SuppressWarnings("unchecked")
                List<MessageEntity> messageEntities = (List<MessageEntity>) object;
                new StringBuilder("onTaskCompleted messageEntities.size() ").append(messageEntities.size());
                LogUtil2.trace();
                if ((null != messageEntities) && (messageEntities.size() > 0)) {
                    // message need dispatch to third app
                    new StringBuilder("onTaskCompleted messageEntities.size:").append(messageEntities.size());
                    LogUtil2.trace();

                    // second insert entity to database
                    this.insertEntities(messageEntities);

                    // third distribute entity to third app
                    Context context = this.context;
                    this.dispatchEntities(context, messageEntities);

                }
            }

            // set next alarm first
            AlarmScheduler.getInstance().schedule(context, Long.MIN_VALUE);
            LogUtil2.trace();

            // This block repeats checkPendingMessages: with no unreported statistics nothing more
            // is scheduled; otherwise scheduleNext runs only when no alarm row for (4, 6) is
            // found.
            List messageStatus = McsDatabase.getUnreportedStatistics(context);
            // forth check database no message just return
            if (null != messageStatus && messageStatus.size() > 0) {
                LogUtil2.trace();
                boolean pending = (null != McsDatabase.getAlarm(context, 4, 6)) ? true : false;
                LogUtil2.trace();

                if (!pending) {
                    LogUtil2.trace();
                    // set next alarm
                    AlarmScheduler.getInstance().scheduleNext(context);
                }else{
                    LogUtil2.trace();
                }
            } else {
                LogUtil2.trace();
            }
        } finally {
            lock.unlock();
            LogUtil2.trace();
        }
    }

    @Override
    public final void onTaskFailed() {
        LogUtil2.trace();
        // A failure leaves the database untouched and only schedules a retry alarm after the
        // interval from computeRetryDelay.
        this.scheduleRetry();
    }

    @Override
    public final void onTaskCancelled() {
        LogUtil2.trace();
        // Cancellation re-arms the regular alarm with no retry delay and no check of unreported
        // statistics.
        AlarmScheduler.getInstance().schedule(context, Long.MIN_VALUE);
    }

    // insert message entity into database
    private void insertEntities(List<MessageEntity> messageEntities) {
        if ((null != messageEntities) && (messageEntities.size() > 0)) {
            for (MessageEntity messageEntity : messageEntities) {
                if (null != messageEntity) {
                    new StringBuilder("onTaskCompleted messageEntity.getGlobalId = ").append(messageEntity.getGlobalId());
                    LogUtil2.trace();

                    boolean succ = McsDatabase.insertMessage(context, messageEntity);
                    if (succ) {
                        new StringBuilder("insert msg success:").append(messageEntity);
                        LogUtil2.trace();
                        AppUtil2.setStatus(context, messageEntity.getGlobalId(), 0);
                    } else {
                        new StringBuilder("insert msg fail:").append(messageEntity);
                        LogUtil2.trace();
                    }
                }
            }
        }
    }

    // dispatch message to third app
    private void dispatchEntities(Context context, List<MessageEntity> messageEntities) {
        if ((null != messageEntities) && (messageEntities.size() > 0)) {
            new StringBuilder("messageEntities:").append(messageEntities);
            LogUtil2.trace();

            for (MessageEntity messageEntity : messageEntities) {
                if (null != messageEntity) {
                    // start time arrived so distribute it
                    if (isImmediate(messageEntity)) {
                        new StringBuilder("arrive distribute time,distribute now!!!:").append(messageEntity);
                        LogUtil2.trace();

                        // second any display period get from server ?
                        List periods = messageEntity.getDisplayPeriods();
                        // For example, an entity with start 0 and an empty period list is
                        // dispatched at once; with periods present and isInDisplayPeriod false, it
                        // is only reset.
                        if (null != periods && periods.size() > 0) {
                            // display period arrived now,distribute it
                            boolean inDisplayPeriod = AppUtil2.isInDisplayPeriod(periods);
                            if (inDisplayPeriod) {
                                new StringBuilder("arrive distribute time and in third app accept time,distribute now!!!:").append(messageEntity);
                                LogUtil2.trace();
                                this.dispatchEntity(context, messageEntity);
                            } else {
                                // display period doesn't arrive and just reset
                                new StringBuilder("arrive distribute time but not in third app accept time,so just reset distribue time!!!:").append(messageEntity);
                                LogUtil2.trace();
                                AppUtil2.resetDistributeTime(context, messageEntity);
                            }
                        } else {
                            // no display period  directly distribute
                            LogUtil2.trace();
                            new StringBuilder("arrive distribute time and in third app accept time,distribute now!!!:").append(messageEntity);
                            LogUtil2.trace();

                            // just distribute no need handle failed result
                            this.dispatchEntity(context, messageEntity);

                        }
                    } else {
                        // start　time doesn't arrived and just reset alarm
                        LogUtil2.trace();
                        new StringBuilder("set messageEntity send to third app alarm:").append(messageEntity);
                        LogUtil2.trace();

                        // set alarm for this single entity
                        AlarmScheduler.getInstance().scheduleMessage(this.context, messageEntity);
                    }

                }
            }
        }
    }

    /**
     * The delayed message carries only the request code in arg1. ScheduleHandler sets status 3 and
     * deletes that code 500 ms later, after the schedule and both status updates below have
     * already run.
     */
    private void dispatchEntity(Context context, MessageEntity messageEntity) {
        if (null != context && null != messageEntity) {
            this.ensureHandler();

            // let the handler finish this request code after a delay
            Message message = handler.obtainMessage();
            message.arg1 = messageEntity.getRequestCode();
            // delay 500 ms
            handler.sendMessageDelayed(message, DISPATCH_DELAY_MS);

            // The schedule times are offsets from getPastTime: with pastTime 1000, start 0 and
            // expire 5000, the three values are 1000, 1000 and 6000.
            AppUtil2.updateSchedule(context,messageEntity.getRequestCode(), messageEntity.getPastTime(), messageEntity.getPastTime() + messageEntity.getStart(), messageEntity.getPastTime() + messageEntity.getStart() + messageEntity.getExpire(),
                    3);
            
            AppUtil2.setStatus(context, messageEntity.getGlobalId(), 1);
                AppUtil2.setStatus(context, messageEntity.getGlobalId(), 2);
                LogUtil2.trace();
        }
    }

    /**
     * Start is read as an offset: zero or negative means due now, and any positive value means
     * wait; a null entity is never immediate.
     */
    private static boolean isImmediate(final MessageEntity messageEntity) {
        if (null != messageEntity) {
            return (messageEntity.getStart() <= 0);
        }
        return false;
    }

    private void scheduleRetry() {
        LogUtil2.trace();
        AlarmScheduler.getInstance().schedule(context, this.computeRetryDelay());
    }

    /**
     * This returns a delay, not an absolute time: 900000 ms (15 minutes) normally, or 1800000 ms
     * (30 minutes) when isTimeAllowed is false; the absolute time is computed only for the log
     * line.
     */
    private long computeRetryDelay() {
        // 15分钟或30分钟
        long retryTime = 900000L;
        if (!AppUtil2.isTimeAllowed(context)) {
            LogUtil2.trace();
            retryTime = 1800000L;
        }
        new StringBuilder("retryTime:").append(AppUtil2.formatTime(AppUtil2.currentTime() + retryTime));
        LogUtil2.trace();
        return retryTime;
    }


    /**
     * This repeats the statistics-and-alarm check at the end of onTaskCompleted, without taking
     * the lock.
     */
    private void checkPendingMessages() {
        LogUtil2.trace();
        List messageStatus = McsDatabase.getUnreportedStatistics(context);
        // forth check database no message just return
        if (null != messageStatus && messageStatus.size() > 0) {
            LogUtil2.trace();
            boolean pending = (null != McsDatabase.getAlarm(context, 4, 6)) ? true
                    : false;
            LogUtil2.trace();

            if (!pending) {
                LogUtil2.trace();
                // set next alarm
                AlarmScheduler.getInstance().scheduleNext(context);
            } else {
                LogUtil2.trace();
            }
        } else {
            LogUtil2.trace();
        }
    }
    
    /**
     * This returns true when getAlarm(context, 4, 6) finds a row, the same test that holds back
     * scheduleNext above.
     */
    private boolean hasPendingMessages() {
        boolean pending = (null != McsDatabase.getAlarm(context, 4, 6)) ? true
                : false;
        LogUtil2.trace();
        return pending;
    }
}
