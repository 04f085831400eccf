/*
 * Receives alarm, boot, activation, connectivity and event broadcasts and moves all real work out
 * of onReceive into an IntentThread, which calls back into this receiver's package-private
 * handlers. On a connected network, the host app runs its periodic jobs. These are a message pull,
 * gated by the stored last-pull time and an hour interval; a statistics upload when unreported
 * rows exist; app-info sync; and exception-log upload. Event intents carry an opType integer that
 * dispatchOpType maps onto McsUtils start calls, and the database is closed after each dispatch.
 * Several branches end the process when the app is not the host app.
 */
package com.nearme.mcs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.util.DbStateUtil;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsPrefs;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.database.DatabaseHelper;
import com.nearme.mcs.util.McsUtils;

import java.util.Date;
import java.util.List;

public class AlarmEventReceiver extends BroadcastReceiver {

    /**
     * Package-private so IntentThread logs under the same tag.
     */
    static final String TAG = AlarmEventReceiver.class.getSimpleName();

    /**
     * Fallback opType when the intent carries none; it matches no case in dispatchOpType, so such
     * intents do nothing.
     */
    private static final int DEFAULT_INT = -1;

    /**
     * Minimum gap between the last pull and now before a change of day alone can trigger an early
     * pull in shouldPullMsg.
     */
    private static final long ONE_HOUR_MS = 3600 * 1000;

    private static final long CHECK_DELAY_MS = 3 * 60 * 1000;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        McsLogger.logWarn(TAG, "onReceive intent.getAction() = " + intent.getAction() + " PackageName = " + context.getPackageName());
        if (context == null) {
            McsLogger.logError(TAG, "onReceive  context is null");
            return;
        }
        // The context is initialised before the readiness and device checks below are made.
        McsUtils.initContext(context);
        // Any of these drops the broadcast without logging: no intent, a database that is not
        // ready, or a device McsUtils rejects.
        if (intent == null || !DbStateUtil.isReady() || !McsUtils.isSupportedDevice(context)) {
            return;
        }
        // The handlers run inside the IntentThread runnable handed to PriorityAsyncTask, which
        // gets the application context rather than the receiver's context.
        PriorityAsyncTask.execute(new IntentThread(this, context.getApplicationContext(), intent));

    }

    /**
     * True when the database holds at least one unreported statistics row; a null list counts as
     * nothing to report.
     */
    private boolean shouldReportStatistics(Context context) {
        boolean needReportExp = false;
        List<StatisticsEntity> statisticsEntities = McsDatabase.getUnreportedStatistics(context);
        if (statisticsEntities != null && statisticsEntities.size() > 0) {
            //有缓存数据，需要上报
            McsLogger.logDebug(TAG, "statisticsEntities size >0,need report!!!");
            needReportExp = true;
        } else {
            McsLogger.logDebug(TAG, "statisticsEntities is null or  size =0,don't need report!!!");
        }
        McsLogger.logDebug(TAG, "needReportStatistics:" + needReportExp);
        return needReportExp;
    }

    /**
     * Decides whether the host app pulls messages now, from the last pull time stored as
     * "yyyy-MM-dd HH:mm:ss". No stored time means pull, while an unparsable time or a parse
     * exception means skip. Once the configured interval has passed it pulls; inside the interval
     * it pulls only if at least an hour has passed and the day of month differs.
     */
    private boolean shouldPullMsg(Context context) {
        //没有上次拉取时间时，直接拉取
        boolean needPullMsg = true;
        String lastPullMsgTime = McsSettings.getLastPullTime();
        if (!HostUtils.isEmpty(lastPullMsgTime)) {
            McsLogger.logDebug(TAG, "lastPullMsgTime:" + lastPullMsgTime);
            try {
                Date date = McsUtils.parseDate(lastPullMsgTime, "yyyy-MM-dd HH:mm:ss");
                if (null != date) {
                    McsLogger.logDebug(TAG, "date.getTime():" + date.getTime());
                    long now = System.currentTimeMillis();
                    McsLogger.logDebug(TAG, "System.currentTimeMillis():" + now);
                    // Example with a 6 hour interval: last pull at 23:30 on the 5th, now 00:45 on
                    // the 6th. Now is before 05:30, so the inner test runs; 75 minutes is at least
                    // ONE_HOUR_MS and 6 differs from 5, so needPullMsg stays true. At 23:50 on the
                    // 5th it becomes false.
                    if (now < date.getTime() + getPullMsgDelayMs()) {
                        //间隔未到时，只有跨天才拉取
                        if (now > date.getTime() && (now - date.getTime() >= ONE_HOUR_MS)
                                && McsUtils.getCurrentDayOfMonth() != date.getDate()) {
                            McsLogger.logDebug(TAG, "last pull msg date:" + date.getDate());
                            McsLogger.logDebug(TAG, "now date:" + McsUtils.getCurrentDayOfMonth());
                        } else {
                            needPullMsg = false;
                        }
                    }
                } else {
                    needPullMsg = false;
                }
            } catch (Exception e) {
                McsLogger.logError(TAG, "date parse exp!", e);
                needPullMsg = false;
            }
        }
        McsLogger.logDebug(TAG, "needPullMsg:" + needPullMsg);
        return needPullMsg;
    }

    /**
     * Converts McsSettings.getNextHours() to milliseconds; for example 6 hours gives 6 * 3600000 =
     * 21600000.
     */
    private long getPullMsgDelayMs() {
        int hour = McsSettings.getNextHours();
        McsLogger.logDebug(TAG, "pullMsgDelayHour:" + hour);
        return hour * 60 * 60 * 1000;
    }


    /**
     * Re-reads the alarm entities from the database and hands them to AlarmScheduler. A null list
     * is skipped, and scheduler exceptions are logged so they do not escape the background task.
     */
    private void resetAlarm(Context context) {
        McsLogger.logDebug(TAG, "resetAlarm");
        List needSetAlarmEntityList;
        needSetAlarmEntityList = McsDatabase.getAlarmEntities(context);
        if (needSetAlarmEntityList != null) {
            //到这里说明需要更新
            McsLogger.logDebug(TAG, "needSetAlarmEntityList:" + needSetAlarmEntityList);
            McsLogger.logDebug(TAG, "needSetAlarmEntityList.size:" + needSetAlarmEntityList.size());
            try {
                AlarmScheduler.getInstance().setAlarms(context, needSetAlarmEntityList);
            } catch (Exception e) {
                McsLogger.logDebug(TAG, "resetAlarm", e);
            }
        }
    }

    /**
     * Only the process-check action does anything. With no stored alarms the push task is started;
     * otherwise the stored alarms are cancelled first and then registered again through
     * resetAlarm, which queries the database a second time.
     */
    void handleAlarmAction(Context context, String action) {
        McsLogger.logDebug(TAG, "action:" + action);
        if ("com.nearme.mcs.process.check.action".equals(action)) {
            List alarmEntityList = McsDatabase.getAlarmEntities(context);
            if (alarmEntityList == null || alarmEntityList.size() <= 0) {
                McsLogger.logDebug(TAG, "alarmList is null,action start!!!!");
                McsUtils.startPushTask(context);
            } else {
                McsLogger.logDebug(TAG, "alarmList size=" + alarmEntityList.size());
                AlarmScheduler.getInstance().cancelAlarms(context, alarmEntityList);
                resetAlarm(context);
            }
        }
    }

    /**
     * Only a connected network leads to work here. The checks run in order and the first two
     * return early: an app needing auto-start starts the push task and records its current version
     * code, and a non-host app is only marked activated. Only the host app reaches the pull,
     * statistics, app-info and log steps, which run independently of each other.
     */
    void handleNetworkChange(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (networkInfo != null && networkInfo.isConnected()) {
            McsLogger.logDebug(TAG, "networkInfo.isConnected");
            if (McsUtils.needAutoStart(context)) {
                McsLogger.logDebug(TAG, "needAutoStart!!!net connected");
                McsUtils.logAutoRegisterSkipped(context);
                McsUtils.startPushTask(context);
                int versionCode = McsUtils.getAppVersionCode(context, McsUtils.getPackageName(context));
                McsPrefs.setAppVersionCode(context, versionCode);
                return;
            }
            if (!McsUtils.isHostApp(context)) {
                McsUtils.setActivated(context, context.getPackageName(), true);
                return;
            }
            //走到这里的都是hostApp
            McsLogger.logDebug(TAG, "this app is hostApp,do task!!!");
            if (shouldPullMsg(context)) {
                McsLogger.logDebug(TAG, "do pull msg");
                McsUtils.startOpType5(context, 1);
            }
            if (shouldReportStatistics(context)) {
                McsLogger.logDebug(TAG, "do report statistics");
                McsUtils.startOpType6(context, 2);
            }
            //数据采集
            if (McsSettings.isNeedReportAppInfo()) {
                McsLogger.logDebug(TAG, "do report app info!!!");
                McsUtils.startMessageSyncTask(context);
            }
            //检查log上报
            if (McsSettings.isNeedReportExpLog()
                    || McsSettings.isNeedReportDetailExpLog()) {
                McsLogger.logDebug(TAG, "do report exp log!!!");
                if (!McsSettings.isNeedReportDetailExpLog()) {
                    //只要普通错误日志
                    McsLogger.logDebug(TAG, "simple log,report now,don't need judge net type!!!");
                    McsUtils.startStatisticsSyncTask(context);
                } else {
                    //要详细日志
                    McsLogger.logDebug(TAG, "detail log,need report in wifi!!!");
                    if (McsUtils.isWifiConnected(context)) {
                        McsLogger.logDebug(TAG, "wifi connect,do report exp log!!!");
                        McsUtils.startStatisticsSyncTask(context);
                    }
                }
            }

        } else if (!McsUtils.isHostApp(context)) {
            McsLogger.logDebug(TAG, "this is not host app and net not connect,do exit!!!");
            McsUtils.exitProcess(context, Process.myPid());
        }
    }

    /**
     * Event intents are handled only in the host app, and the database is closed in finally even
     * when the dispatch throws. Any other app exits its own process.
     */
    void handleEventTask(Context context, Intent intent) {
        boolean isHostApp = McsUtils.isHostApp(context);
        if (isHostApp) {
            try {
                McsUtils.initContext(context);
                McsLogger.logDebug(TAG, "host app,do event task!!!");
                dispatchOpType(context, intent);
            } finally {
                DatabaseHelper.closeDatabase();
            }
        } else {
            McsLogger.logDebug(TAG, "not host app,don't need do event task,do exit!!!");
            McsUtils.exitProcess(context, Process.myPid());
        }
    }

    private void dispatchOpType(Context context, Intent intent) {
        // A missing opType yields DEFAULT_INT and a missing reqCode yields Integer.MAX_VALUE;
        // reqCode is read only by cases 3 and 4.
        int opType = intent.getIntExtra("opType", DEFAULT_INT);
        McsLogger.logDebug(TAG, "opType:" + opType);
        int reqCode = intent.getIntExtra("reqCode", Integer.MAX_VALUE);
        McsLogger.logDebug(TAG, "reqCode:" + reqCode);
        switch (opType) {
            case 0:
                McsLogger.logDebug(TAG, "start pull strategy task!");
                //拉取策略
                McsUtils.startOpType4(context, 0);
                break;
            case 1:
                McsLogger.logDebug(TAG, "start pull msg task!");
                //拉取消息
                McsUtils.startOpType5(context, 1);
                break;
            case 2:
                // Cases 2 and 6 both call cancelScheduledMessages and then startOpType6 with the
                // same code, 2 here and 4 in case 6.
                McsLogger.logDebug(TAG, "start report statistics task!");
                //上报消息
                McsUtils.cancelScheduledMessages(context, 2);
                McsUtils.startOpType6(context, 2);
                break;
            // The stored message's status is reported before startOpType2 runs with the same
            // reqCode. A missing message is only logged and does not stop startOpType2.
            case 3: {
                McsLogger.logDebug(TAG, "start distribute msg task!");
                onMessageAlarm(context, reqCode);
                McsUtils.startOpType2(context, reqCode);
                break;
            }
            // The holiday row for reqCode is marked and its scheduled entry cancelled before
            // startOpType5 starts with that reqCode, rather than the fixed 1 used by case 1.
            case 4: {
                McsLogger.logDebug(TAG, "holiday alarm go off,start pull msg task!");
                onHolidayAlarm(context, reqCode);
                McsUtils.startOpType5(context, reqCode);
                break;
            }
            case 5:
                McsLogger.logDebug(TAG, "start update db task!");
                McsUtils.startOpType3(context, 3);
                break;
            case 6:
                McsLogger.logDebug(TAG, "start report statistics now task!");
                //上报消息
                McsUtils.cancelScheduledMessages(context, 4);
                McsUtils.startOpType6(context, 4);
                break;
            default:
                return;
        }
    }


    /**
     * The result of setHolidayAlarmed is only logged; cancelScheduledMessages runs whether or not
     * the update succeeded.
     */
    private void onHolidayAlarm(Context context, int reqCode) {
        boolean set = McsDatabase.setHolidayAlarmed(context, reqCode);
        if (set) {
            McsLogger.logDebug(TAG, "setHolidayAlarmedByReqCode success:" + reqCode);
        } else {
            McsLogger.logDebug(TAG, "setHolidayAlarmedByReqCode fail:" + reqCode);
        }
        McsUtils.cancelScheduledMessages(context, reqCode);
    }


    /**
     * Looks up the message stored under the reqCode that fired and reports status code 2 for its
     * global id.
     */
    private void onMessageAlarm(Context context, int reqCode) {
        MessageEntity messageEntity = McsDatabase.queryMessage(context, reqCode);
        if (messageEntity != null) {
            McsLogger.logDebug(TAG, "msg alrm event go off ! query msg usccess!");
            McsUtils.reportMessageStatus(context, messageEntity.getGlobalId(), 2);
        } else {
            McsLogger.logDebug(TAG, "msg alrm event go off ! query msg fail!");
        }
    }

}
