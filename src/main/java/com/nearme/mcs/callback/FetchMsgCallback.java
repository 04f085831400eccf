/*
 * Handles the outcome of a message-pull task. On completion it takes a class-wide lock, stores
 * each received message, and then handles each one in one of three ways: it dispatches the message
 * through DistributeHandler on the main looper, resets its alarm, or schedules a send alarm. After
 * that it re-arms the pull alarm and, if unreported statistics exist and no report alarm is set,
 * schedules a report. On failure it schedules a pull retry whose delay depends on connectivity. On
 * cancel it only re-arms the pull alarm.
 */
package com.nearme.mcs.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.DisplayPeriodEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskListener;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 拉取消息任务回执处理器
 */

public class FetchMsgCallback extends BaseTask {
    
    private static final String TAG = "c";
    /**
     * 20 000 ms, the delay handed to scheduleReportNow when a report has to be scheduled.
     */
    private static final long REPORT_DELAY = 1000 * 20;// 20s
    /**
     * Delay before DistributeHandler receives a dispatched message.
     */
    private static final long DISPATCH_DELAY = 500;// 0.5s
    
    /**
     * Created in the constructor and bound to the main looper, so handleMessage always runs on the
     * main thread whatever thread completes the task.
     */
    private Handler handler = null;
    /**
     * Static, so completions on different instances are also serialised and their inserts and
     * dispatches do not interleave.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    
    public FetchMsgCallback(Context context, TaskListener listener) {
        super(context, listener);
        ensureHandler();
    }
    
    /**
     * Lazy and unsynchronised; the constructor call means the handler is normally non-null before
     * dispatchMessage needs it.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new DistributeHandler(this, Looper.getMainLooper());
        }
    }
    
    @Override
    public void onTaskCompleted(int requestCode, Object object, int taskType) {
        
        try {
            // The lock is taken inside try, and the finally releases it even if an insert or a
            // dispatch throws.
            lock.lock();
            McsLogger.logDebug(TAG, "callback lock!!!");
            
            McsLogger.logDebug(TAG, "onTaskCompleted null != object " + (null != object));
            if (null != object) {
                // Unchecked cast: a non-null result must be a List of MessageEntity, or the cast
                // fails at runtime with a ClassCastException.
                List<MessageEntity> messageEntities = (List<MessageEntity>) object;
                McsLogger.logDebug(TAG, "onTaskCompleted messageEntities.size() " + messageEntities.size());
                // Every message is stored before any is dispatched or scheduled. Messages whose
                // insert failed are still distributed, because distribution walks the whole list
                // again.
                if (null != messageEntities && messageEntities.size() > 0) {
                    McsLogger.logDebug(TAG, "onTaskCompleted messageEntities.size:" + messageEntities.size());
                    
                    //入库
                    insertMessages(messageEntities);
                    //分发
                    distributeMessages(context, messageEntities);
                }
            }
            
            // Runs even when the result was null or empty, so the pull alarm is re-armed after
            // every completion.
            AlarmScheduler.getInstance().schedulePull(context, Long.MIN_VALUE);//重置时钟
            //上报数据schedule
            scheduleReportIfNeeded();
            
            
        } finally {
            lock.unlock();
            McsLogger.logDebug(TAG, "callback unlock!!!");
        }
    }
    
    @Override
    public void onTaskFailed(int requestCode, Object object) {
        McsLogger.logDebug(TAG, "onTaskFailed");
        // Unlike completion, failure takes no lock and does not re-arm with Long.MIN_VALUE. It
        // schedules the pull with the computed retry delay instead.
        scheduleRetry();
    }
    
    @Override
    public void onTaskCanceled(int requestCode, Object object) {
        McsLogger.logDebug(TAG, "onTaskCanceled");
        // Cancellation re-arms the pull alarm exactly as a completion does, but skips storage,
        // dispatch and report scheduling.
        AlarmScheduler.getInstance().schedulePull(context, Long.MIN_VALUE);//重置时钟
    }
    
    /**
     * 消息实体入库
     */
    private void insertMessages(List<MessageEntity> messageEntities) {
        MessageEntity messageEntity = null;
        
        if (null != messageEntities && messageEntities.size() > 0) {
            // Null elements are skipped. Status 0 is reported only for messages whose insert
            // returned true; a failed insert is just logged.
            for (MessageEntity msg : messageEntities) {
                if (msg != null) {
                    messageEntity = msg;
                    McsLogger.logDebug(TAG, "onTaskCompleted messageEntity.getGlobalId = " + messageEntity.getGlobalId());
                    boolean ret = McsDatabase.insertMessage(context, messageEntity);
                    if (ret) {
                        McsLogger.logDebug(TAG, "insert msg success:" + messageEntity);
                        McsUtils.reportMessageStatus(context, messageEntity.getGlobalId(), 0);
                    } else {
                        McsLogger.logDebug(TAG, "insert msg fail:" + messageEntity);
                    }
                }
            }
        }
    }
    
    /**
     * 消息实体分发
     */
    private void distributeMessages(Context context, List<MessageEntity> messageEntities) {
        
        if (null != messageEntities && messageEntities.size() > 0) {
            MessageEntity messageEntity = null;
            McsLogger.logDebug(" lshxjtu ", "messageEntities:" + messageEntities);
            for (MessageEntity msg : messageEntities) {
                if (msg != null) {
                    messageEntity = msg;
                    // A due message with display periods is dispatched only while the current time
                    // falls inside one; outside them only its alarm is reset. A due message
                    // without periods is dispatched at once.
                    if (isDue(messageEntity)) {// 判断开始时间是否到了
                        McsLogger.logDebug(" lshxjtu ", "arrive distribute time,distribute now!!!:" + messageEntity);
                        
                        List<DisplayPeriodEntity> displayPeriodEntities = messageEntity.getDisplayPeriods();
                        
                        if (null != displayPeriodEntities && displayPeriodEntities.size() > 0) {//有第三方app接受范围
                            if (McsUtils.isInDisplayPeriods(displayPeriodEntities)) {
                                McsLogger.logDebug(" lshxjtu ",
                                    "arrive distribute time and in third app accept time,distribute now!!!:" +
                                        messageEntity);
                                // 立即发送
                                dispatchMessage(context, messageEntity);
                            } else {
                                McsLogger.logDebug(" lshxjtu ",
                                    "arrive distribute time but not in third app accept time,so just reset distribue time!!!:" +
                                        messageEntity);
                                McsUtils.resetMessageAlarm(context, messageEntity);
                            }
                        } else { //没有设置第三方app接受范围
                            McsLogger.logDebug(" lshxjtu ", "has no display period ,show msg now!!!");
                            McsLogger.logDebug(" lshxjtu ",
                                "arrive distribute time and in third app accept time,distribute now!!!:" +
                                    messageEntity);
                            // 立即发送
                            dispatchMessage(context, messageEntity);
                        }
                    } else {
                        McsLogger.logDebug(" lshxjtu ", "don't arrive distribute time ,just set alarm!!!");
                        McsLogger.logDebug(" lshxjtu ", "set messageEntity send to third app alarm:" + messageEntity);
                        // Messages whose start is still positive get a send alarm instead of being
                        // dispatched.
                        AlarmScheduler.getInstance().scheduleMsgSend(this.context, messageEntity);
                    }
                }
            }
        }
    }
    
    
    /**
     * 消息分发
     */
    private void dispatchMessage(Context context, MessageEntity message) {
        // A null context or message makes dispatch a no-op: nothing is posted, recorded or
        // reported.
        if (context == null || message == null) {
            return;
        }
        
        ensureHandler();
        
        android.os.Message msg = handler.obtainMessage();
        msg.arg1 = message.getRequestCode();
        // After posting, a timed task of type 3 is recorded from pastTime, pastTime+start and
        // pastTime+start+expire. For example, pastTime 1000, start 0 and expire 600 give 1000,
        // 1000 and 1600.
        handler.sendMessageDelayed(msg, DISPATCH_DELAY);
        // 记录消息处理时间
        McsUtils.saveTimedTask(context, message.getRequestCode(), message.getPastTime(),
            message.getPastTime() + message.getStart(),
            message.getPastTime() + message.getStart() + message.getExpire(), 3);
        // Statuses 1 and 2 are reported right after the post, before DistributeHandler has run 500
        // ms later.
        McsUtils.reportMessageStatus(context, message.getGlobalId(), 1);
        McsUtils.reportMessageStatus(context, message.getGlobalId(), 2);
        McsLogger.logDebug(" lshxjtu ", "send msg to distributeMsgHandler!!!");
    }
    
    /***
     * 判断开始时间是否到了
     */
    private boolean isDue(MessageEntity messageEntity) {
        // Due when start is zero or negative; for example, start -5 is due and start 1 is not. A
        // null message is never due.
        return null != messageEntity && messageEntity.getStart() <= 0;
    }
    
    /**
     * 拉取消息失败以后,就需要在一段时延以后进行重试
     */
    private void scheduleRetry() {
        McsLogger.logDebug(TAG, "setPullMsgRetryAlarmEvent");
        AlarmScheduler.getInstance().schedulePull(context, retryDelay());
    }
    
    private long retryDelay() {
        // 900 000 ms (15 minutes) with network, doubled to 1 800 000 ms (30 minutes) without.
        long retryTime = 900000L;
        if (!McsUtils.isNetworkConnected(context)) {
            McsLogger.logDebug(TAG, "no net ,set delay 4*delayTime!!!");
            retryTime = 1800000L;
        }
        // Logs only the absolute time the retry would fire; the return value is the relative
        // delay.
        McsLogger.logDebug(TAG, "retryTime:" + McsUtils.formatTime(McsUtils.getCurrentTimeMillis() + retryTime));
        return retryTime;
    }
    
    
    private void scheduleReportIfNeeded() {
        //上报部分
        McsLogger.logDebug(TAG, "setReportStatisticsAlarmEventIfNeeded!!!");
        // The statistics table is re-read here, independently of the messages just handled.
        List<StatisticsEntity> statisticsEntities = McsDatabase.getUnreportedStatistics(context);
        if (null != statisticsEntities && statisticsEntities.size() > 0) {
            McsLogger.logDebug(TAG, "statisticsEntities size >0,need report!!!");
            // Prevents stacking report alarms when completions arrive repeatedly while statistics
            // are still pending.
            if (!hasReportAlarm()) {
                McsLogger.logDebug(TAG, "has not set ,set !!!");
                AlarmScheduler.getInstance().scheduleReportNow(context, REPORT_DELAY);
            } else {
                McsLogger.logDebug(TAG, "has setted laram ,do nothing!!!");
            }
        } else {
            McsLogger.logDebug(TAG, "statisticsEntities is null or  size =0,don't need report!!!");
        }
    }
    
    /**
     * 判断是否已经设置了上传打点统计alarm
     */
    private boolean hasReportAlarm() {
        boolean ret = false;
        // Any stored alarm row for the fixed arguments 4 and 6 counts as already set.
        if (McsDatabase.getAlarm(context, 4, 6) != null) {
            ret = true;
        }
        McsLogger.logDebug(TAG, "hasSetReportStatisticsNowAlarm:" + ret);
        return ret;
    }
}
