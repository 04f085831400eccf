/*
 * Handles callbacks for message work, branching on the MCSServiceOpType value in the result
 * Bundle. Read and cancel acknowledgements report a status, and a read may then open the target
 * app or a browser. A distribute callback loads the stored message by request code and checks
 * display periods, whether this is the host app and whether the message has expired. It then
 * either acts on an inside rule or delivers the message to its package. An update callback purges
 * old rows once a week has passed since the time kept in McsSettings, then schedules the next
 * check.
 */
package com.nearme.mcs.callback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.database.DBUtils;
import com.nearme.mcs.entity.DisplayPeriodEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.TaskListener;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MessageTask extends BaseTask {

    private static final String TAG = "e";
    private static final int ONE = 1;
    /**
     * Default for a missing MCSServiceOpType; that value matches no case, falls to the switch
     * default and is ignored.
     */
    public static final int MIN_INT_VALUE = Integer.MIN_VALUE;
    /**
     * Default for a missing reqCode in handleDistributeRequest; a stored request code equal to
     * Integer.MAX_VALUE would be treated as missing too.
     */
    private static final int MAX_INT_VALUE = Integer.MAX_VALUE;
    /**
     * Passed to scheduleDbUpdate by scheduleImmediateDbUpdate in place of a delay.
     */
    public static final long MIN_LONG_VALUE = Long.MIN_VALUE;
    private static final ReentrantLock dbUpdateLock = new ReentrantLock();
    /**
     * Static, so deliveries from different MessageTask instances never overlap; it is held for the
     * whole of dispatchToThirdApp.
     */
    private static final ReentrantLock distributeLock = new ReentrantLock();

    public MessageTask(Context context, TaskListener listener) {
        super(context, listener);
    }

    @Override
    public void onTaskCompleted(int opCode, Object obj, int reqCode) {
        McsLogger.logDebug(TAG, "onTaskCompleted");
        if (obj == null) {
            return;
        }
        // obj must be a Bundle here; any other type makes this cast throw ClassCastException.
        Bundle bundle = (Bundle) obj;
        if (null == bundle) {
            return;
        }
        int op = bundle.getInt("MCSServiceOpType", MIN_INT_VALUE);
        switch (op) {
            case 0:
                McsLogger.logDebug(TAG, "User Read Msg ACK");
                onUserReadAck(bundle);
                break;
            case 1:
                McsLogger.logDebug(TAG, "User Cancel Msg ACK");
                onUserCancelAck(bundle);
                break;
            case 2:
                McsLogger.logDebug(TAG, "distribute msg taskcallback");
                // For distribute and update callbacks, the scheduled entries for reqCode are
                // cancelled before the work runs.
                McsUtils.cancelScheduledMessages(context, reqCode);
                handleDistributeRequest(bundle);
                break;
            case 3:
                McsLogger.logDebug(TAG, "update db callback");
                McsUtils.cancelScheduledMessages(context, reqCode);
                updateDbIfNeeded();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskFailed(int opCode, Object obj) {
        McsLogger.logDebug(TAG, "onTaskFailed");
    }

    @Override
    public void onTaskCanceled(int opCode, Object obj) {
        McsLogger.logDebug(TAG, "onTaskCanceled");
    }

    /**
     * 更新数据库
     */
    private void updateDbIfNeeded() {
        // Example: with the last update on day 0, a callback on day 6 only schedules a check one
        // day later. A callback on day 7 or later purges rows, stores the current time and
        // schedules the next update with MIN_LONG_VALUE.
        if (needsDbUpdate()) {
            McsLogger.logDebug(TAG,"need update db!do it!!!");
            deleteExpiredData();
            // Stored after the purge whether or not each delete succeeded, so the next purge waits
            // another full week.
            McsSettings.setLastUpdateDBTime(McsUtils.getCurrentTimeMillis());
            scheduleImmediateDbUpdate();
        } else {
            McsLogger.logDebug(TAG,"don't need update db!");
            scheduleDailyDbUpdate();
        }
    }

    private boolean needsDbUpdate() {
        // True once at least a week (604,800,000 ms) has passed since the stored last update time.
        return McsUtils.getCurrentTimeMillis() >= McsSettings.getLastUpdateDBTime() + getOneWeekMillis();
    }

    private void scheduleImmediateDbUpdate() {
        McsLogger.logDebug(TAG,"setNextUpdateDBAlarmEvent");
        AlarmScheduler.getInstance().scheduleDbUpdate(context, MIN_LONG_VALUE);
    }

    private void scheduleDailyDbUpdate() {
        McsLogger.logDebug(TAG,"setNextUpdateDBAlarmEvent");
        // One day is 86,400,000 ms, so the week is rechecked daily until it has passed.
        long interval = 86400000L;
        AlarmScheduler.getInstance().scheduleDbUpdate(context, interval);
    }

    /**
     * Runs four independent cleanups in a fixed order; each result is only logged, so one failure
     * does not stop the cleanups after it.
     */
    private void deleteExpiredData() {
        boolean result = DBUtils.deleteAllDeletedMessage(context);
        if (result) {
            McsLogger.logDebug(TAG,"deleteAllDeletedMessage success!");
        } else {
            McsLogger.logDebug(TAG,"deleteAllDeletedMessage fail!");
        }
        result = DBUtils.deleteAllReportedStatisticsEntity(context);
        if (result) {
            McsLogger.logDebug(TAG,"deleteAllReportedStatisticsEntity success!");
        } else {
            McsLogger.logDebug(TAG,"deleteAllReportedStatisticsEntity fail!");
        }
        result = DBUtils.deleteAllAlarmedHoliday(context);
        if (result) {
            McsLogger.logDebug(TAG,"deleteAllAlarmedHoliday success!");
        } else {
            McsLogger.logDebug(TAG,"deleteAllAlarmedHoliday fail!");
        }
        result = DBUtils.removeExpiredAlarms(context);
        if (result) {
            McsLogger.logDebug(TAG,"removeExpiredAlarms success!");
        } else {
            McsLogger.logDebug(TAG,"removeExpiredAlarms fail!");
        }
    }

    /**
     * 处理分发请求
     */
    private void handleDistributeRequest(Bundle bundle) {
        // reqCode comes from the Bundle, not from the reqCode parameter of onTaskCompleted;
        // without it there is nothing to look up.
        final int requestCode = bundle.getInt("reqCode", MAX_INT_VALUE);
        McsLogger.logDebug(" devtrace ", " reqCode:" + requestCode);
        if (MAX_INT_VALUE == requestCode) {
            //没有收到requestCode
            return;
        }
        // If no message is stored for this request code, the callback ends without rescheduling
        // anything.
        MessageEntity messageEntity = DBUtils.getMessageByRequestCode(context, requestCode);
        if (null == messageEntity) {
            return;
        }
        //获取显示时间段
        List<DisplayPeriodEntity> displayPeriodEntities = messageEntity.getDisplayPeriods();
        // Without display periods only the host app delivers; any other app leaves the message
        // untouched and sets no new alarm.
        if (displayPeriodEntities == null || displayPeriodEntities.size() <= 0) {
            McsLogger.logDebug(" devtrace ", "displayPeriodEntities is null!!!");
            //host app不进行时间段的限制
            if (McsUtils.isHostApp(context)) {
                McsLogger.logDebug(" devtrace ", "host app,distribute msg!!!");
                distributeIfValid(messageEntity);
                McsLogger.logDebug(" devtrace ", " messageEntity:" + messageEntity);
            } else {
                McsLogger.logDebug(" devtrace ", "not host app,mustn't distribute msg!!!");
            }
        } else {
            //如果在限制的时间内，
            // 检查消息以及分发消息
            if (McsUtils.isInDisplayPeriods(displayPeriodEntities)) {
                // Inside a display period the host-app check still applies; outside one, the alarm
                // is reset whether or not this is the host app.
                McsLogger.logDebug(" devtrace ", " in third app accept msg time!distribute msg!!!");
                if (McsUtils.isHostApp(context)) {
                    McsLogger.logDebug(" devtrace ", "host app,distribute msg!!!");
                    distributeIfValid(messageEntity);
                    McsLogger.logDebug(" devtrace ", " messageEntity:" + messageEntity);
                } else {
                    McsLogger.logDebug(" devtrace ", "not host app,mustn't distribute msg!!!");
                }
            }else {
                //不在限制的时间内，重新设置消息的alarm
                McsLogger.logDebug(" devtrace ", "  not in third app accept msg time," +
                        "reset msg alarm event!");
                McsUtils.resetMessageAlarm(context, messageEntity);
            }
        }
    }

    private void distributeIfValid(MessageEntity messageEntity) {
        if (messageEntity != null) {
            // Expiry is start plus pastTime plus expire. For example, start 1,000, pastTime 200
            // and expire 500 give 1,700, so a now of 1,701 counts as expired while 1,700 does not.
            long msgExpireTime = messageEntity.getStart() + messageEntity.getPastTime()
                    + messageEntity.getExpire();
            McsLogger.logDebug(" devtrace ", "distributeMsg msg expireTime:" + McsUtils.formatTime(msgExpireTime));
            long nowTime = McsUtils.getCurrentTimeMillis();
            McsLogger.logDebug(" devtrace ", "distributeMsg nowTime:" + McsUtils.formatTime(nowTime));
            // An expired message is marked invalid, reported with status 8 and marked deleted, and
            // is never delivered.
            if (nowTime > msgExpireTime) {
                McsLogger.logDebug(" devtrace ", "nowTime > expireTime,msg is invalid,set it invalid!!!");
                //如果是过期的，修改数据库
                DBUtils.setMessageInvalidByRequestCode(context, messageEntity.getRequestCode(), true);
                if (messageEntity != null) {
                    McsLogger.logDebug(" devtrace ", "expire message:" + messageEntity);
                    //上报过期信息
                    McsUtils.reportMessageStatus(context, messageEntity.getGlobalId(), 8);
                }
                //过期的直接删除
                DBUtils.setMessageDeletedByMsgId(context, messageEntity.getGlobalId());
            } else {
                String rule = messageEntity.getRule();
                McsLogger.logDebug(" devtrace ", " msgRule:" + rule);
                // Browser rules match by contains because the rule carries more text, from which
                // extractBrowserUrl cuts the URL; the other two must match exactly. The cancel rule
                // is carried out here; the other inside rules are acted on later, in onUserReadAck.
                boolean insideRule =  "inside_rule_launch_third_app".equals(rule)
                        || (rule != null && rule.contains("inside_rule_launch_browser"))
                        || "inside_rule_cancel_message_distribution".equals(rule);
                // A cancel rule cancels the messages listed in its content and then marks the
                // cancel message itself deleted.
                if ("inside_rule_cancel_message_distribution".equals(rule)) {
                    cancelMessages(messageEntity);
                    markMessageDeleted(messageEntity);
                } else if (insideRule) {
                    McsLogger.logDebug(" devtrace ", " inside rule, no longer handle by MCS!");
                } else {
                    McsLogger.logDebug(" devtrace ", "other rule,send msg third app!");
                    // Every message that is neither expired nor carrying an inside rule goes to
                    // dispatchToThirdApp.
                    dispatchToThirdApp(messageEntity);
                }
            }
        }
    }

    /**
     * 取消指定的消息
     */
    private void cancelMessages(MessageEntity messageEntity) {
        if (null == messageEntity) {
            return;
        }
        // The content holds the global ids to cancel, as parsed by McsSettings.parseMsgGlobalIds;
        // an empty content or an empty parse result cancels nothing and reports nothing.
        String content = messageEntity.getContent();
        if (HostUtils.isEmpty(content)) {
            McsLogger.logDebug(TAG, "cancel msg content is null!!!");
            return;
        }
        List<String> msgGlobalIds = McsSettings.parseMsgGlobalIds(content);
        if (msgGlobalIds != null && msgGlobalIds.size() > 0) {
            for (String msgGlobalId : msgGlobalIds) {
                cancelMessage(messageEntity, msgGlobalId);
            }
        } else {
            McsLogger.logDebug(TAG, "parseMsgGlobalIds list is null!!!");
        }
    }

    private void cancelMessage(MessageEntity messageEntity, String msgGlobalId) {
        if (null == messageEntity || HostUtils.isEmpty(msgGlobalId)) {
            return;
        }
        // A message still found in the database under that id is treated as not yet delivered;
        // otherwise it is treated as already delivered.
        MessageEntity entity = DBUtils.getMessageByGlobalId(context, msgGlobalId);
        if (null != entity) {
            //消息未分发，直接取消，并置消息状态为删除
            McsLogger.logDebug(TAG, "cancel msg not distribute!!!cancel it.");
            //cancel employ the requestCode
            int reqCode = entity.getRequestCode();
            // The alarm and the invalid flag use the target's request code and the delete uses
            // msgGlobalId, while status 5 is reported under the cancelling message's own global
            // id.
            McsUtils.cancelAlarmByType(context, reqCode, 3);
            DBUtils.setMessageInvalidByRequestCode(context, reqCode, true);
            DBUtils.setMessageDeletedByMsgId(context, msgGlobalId);
            McsUtils.reportMessageStatus(context, messageEntity.getGlobalId(), 5);
        } else {
            //消息已下发, do nothing.
            McsLogger.logDebug(TAG, "cancel msg has distributed!!!do nothing.");
            // Status 6 is likewise reported under the cancelling message's global id, not the
            // target's.
            McsUtils.reportMessageStatus(context, messageEntity.getGlobalId(), 6);
        }
    }

    /**
     * 判断第三方APP 注册switch是否打开，包括老版本的打开方式，适配低版本
     */
    private boolean isRegisterSwitchOn(String pkgName) {
        // Packages at SDK version 12 or above use the newer switch setting; lower versions use the
        // older per-package one.
        int sdkVersion = McsUtils.getSdkVersion(context, pkgName);
        boolean isValid;
        if (sdkVersion >= 12) {
            //新的拉取方式
            McsLogger.logDebug(TAG, "new pull switch!!");
            isValid = McsSettings.isNewRegisterSwitchOn(pkgName);
        } else {
            //老的拉取方式
            McsLogger.logDebug(TAG, "old pull switch!!");
            isValid = McsSettings.isPkgRegisterSwitchOn(pkgName);
        }
        McsLogger.logDebug(TAG, "isRegisterSwitchOn:" + isValid);
        return isValid;
    }

    /**
     * 设置消息删除
     */
    private void markMessageDeleted(MessageEntity messageEntity) {
        if (messageEntity != null) {
            boolean result = DBUtils.setMessageDeletedByMsgId(context, messageEntity.getGlobalId());
            if (result) {
                McsLogger.logDebug(TAG, "setMessageDeletedByMsgId success:" + messageEntity);
            } else {
                McsLogger.logDebug(TAG, "setMessageDeletedByMsgId fail:" + messageEntity);
            }
        }
    }

    /**
     * 把消息分发给第三方app
     */
    private void dispatchToThirdApp(MessageEntity messageEntity) {
        try {
            distributeLock.lock();
            McsLogger.logDebug(TAG, "handle by third app,lock!!!" + messageEntity);
            if (messageEntity != null) {
                String pkgName = messageEntity.getPkgName();
                // A forced delivery (value 1) skips the register switch and needs only a receiver
                // in the target package; any other value also needs the switch to be on.
                int forcedDistribute = messageEntity.getForcedDelivery();
                if (1 == forcedDistribute) {
                    McsLogger.logDebug(" devtrace ", "forcedDelivery?=true");
                    if (McsUtils.hasReceiver(context, pkgName)) {
                        McsLogger.logDebug(" devtrace ", " isThirdAppMeetCondiction:true:"+pkgName);
                        sendToThirdApp(messageEntity);
                    } else {
                        McsLogger.logDebug(" devtrace ", " isThirdAppMeetCondiction:false:"+pkgName);
                    }
                } else {
                    McsLogger.logDebug(" devtrace ", "forcedDelivery?=false");
                    if (isRegisterSwitchOn(pkgName)) {
                        McsLogger.logDebug(" devtrace ", " isRegisterSwitchOn:true:"+pkgName);
                        if (McsUtils.hasReceiver(context, pkgName)) {
                            McsLogger.logDebug(" devtrace ", " isThirdAppMeetCondiction:true:"+pkgName);
                            sendToThirdApp(messageEntity);
                        } else {
                            McsLogger.logDebug(" devtrace ", " isThirdAppMeetCondiction:false:"+pkgName);
                        }
                    } else {
                        McsLogger.logDebug(" devtrace ", " isRegisterSwitchOn:false:"+pkgName);
                        // Status 7 is reported only when the switch is off; a missing receiver is
                        // just logged.
                        McsUtils.reportMessageStatus(context, messageEntity.getGlobalId(), 7);
                    }
                }
                // Runs on every path once the entity is non-null, so the message is marked deleted
                // even when it was not sent.
                markMessageDeleted(messageEntity);
            }
        } finally {
            distributeLock.unlock();
            McsLogger.logDebug(TAG, "handle by third app,unlock!!!" + messageEntity);
        }
    }

    /**
     * 发送消息给第三方应用
     */
    private void sendToThirdApp(MessageEntity messageEntity) {
        if (messageEntity != null) {
            // The target package is let out of the background restriction before any of the three
            // delivery paths below.
            McsUtils.addBackgroundRestriction(context.getPackageName(), messageEntity.getPkgName());
            //Intent隐式方法调用
            //系统权限：com.nearme.mcs.permission.RECIEVE_MCS_MESSAGE
            //app权限：PackageName+".permission.RECIEVE_MCS_MESSAGE"
            //action:packagename+".action.MCS_MSG_RECEIVER"

            String action = messageEntity.getPkgName() + ".action.MCS_MSG_RECEIVER";
            Intent intent = new Intent();
            //设置Intent应该只在哪一个包中搜索
            String toPackage = messageEntity.getPkgName();
            McsLogger.logDebug(" devtrace ", "set pkgName:" + toPackage);
            intent.setPackage(toPackage);
            // The encrypted copy is what goes into the Intent, and its global id is the one
            // reported at the end.
            MessageEntity sendMessageEntity = McsUtils.encryptMessageFields(messageEntity);
            //指定传递的信息内容
            intent.putExtra("messageEntity", sendMessageEntity);
            //当sdk版本大于11的时候设置Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                //开始的组件已经停止也可以开启
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            // The target's SDK version picks one of three paths. Below 9 it sends a broadcast
            // guarded by the fixed system permission; from 9 to 11, a broadcast guarded by the
            // package's own permission; at 12 or above, a started service carrying the encrypted
            // package name. Version 10, for example, takes the second path. The broadcasts add the
            // background flag with addFlags, because the earlier setFlags would wipe any flag set
            // before it.
            int sdkVersion = McsUtils.getSdkVersion(context, toPackage);
            String encryPkgName;
            if (sdkVersion < 9) {
                //老的权限接入方式，发送广播
                McsLogger.logDebug(" devtrace ", "sdkVersion < Constants.MIN_VALUE_OF_NEW_PERMISSION_MCS_SDK_VERSION" +
                        ",sdkVersion=" + sdkVersion);
                McsLogger.logDebug(" devtrace ", "old permission,send with permission!!!sdk version=" + sdkVersion);
                intent.setAction(action);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //FLAG_RECEIVER_INCLUDE_BACKGROUND
                    intent.addFlags(0x01000000);
                }
                McsLogger.logDebug(" devtrace ", "send broadcast before:" + context);
                context.sendBroadcast(intent, "com.nearme.mcs.permission.RECIEVE_MCS_MESSAGE");
                McsLogger.logDebug(" devtrace ", "send broadcast after:" + context);
            } else if (9 <= sdkVersion
                    && sdkVersion < 12) {
                McsLogger.logDebug(" devtrace ", "Constants.MIN_VALUE_OF_NEW_PERMISSION_MCS_SDK_VERSION <= sdkVersion" +
                        " && sdkVersion < Constants.MIN_VALUE_OF_NEW_PULL_SWITCH_MCS_SDK_VERSION" +
                        ",sdkVersion=" + sdkVersion);
                //新的权限接收方式，发送广播
                McsLogger.logDebug(" devtrace ", "new  permission,send with new permisssion!!!");
                // The permission is built from the target package; a package p needs
                // p.permission.RECIEVE_MCS_MESSAGE.
                String permission = toPackage + ".permission.RECIEVE_MCS_MESSAGE";
                intent.setAction(action);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.addFlags(0x01000000);
                }
                McsLogger.logDebug(" devtrace ", "send broadcast before:" + context);
                context.sendBroadcast(intent, permission);
                McsLogger.logDebug(" devtrace ", "send broadcast after:" + context);
            } else if (12 <= sdkVersion) {
                McsLogger.logDebug(" devtrace ", "Constants.MIN_VALUE_OF_NEW_PULL_SWITCH_MCS_SDK_VERSION<=sdkVersion" +
                        ",sdkVersion=" + sdkVersion);
                //新的服务接收方式
                McsLogger.logDebug(" devtrace ", "start service before:" + context);
                encryPkgName = McsUtils.encryptDes(toPackage);
                McsLogger.logDebug(" devtrace ", "encryPkgName:" + encryPkgName);
                //加密的PackageName
                intent.putExtra("remotePkgName", encryPkgName);
                // The service path uses one fixed action for all packages and relies on setPackage
                // to reach only the target.
                intent.setAction("com.nearme.mcs.action.MCS_MSG_SERVICE");
                context.startService(intent);
                McsLogger.logDebug(" devtrace ", "start service after:" + context);
            }
            // Status 3 is reported after any of the three paths, without checking that the
            // broadcast or service reached a receiver.
            McsLogger.logDebug(" devtrace ", "send msg to third app!");
            //第三方APP拉起；
            McsUtils.reportMessageStatus(context, sendMessageEntity.getGlobalId(), 3);
        }
    }

    private void onUserCancelAck(Bundle bundle) {
        McsLogger.logDebug(TAG, "user cancel msg ack!");
        // The acknowledgement carries the message as a Parcelable under messageEntity; a Bundle
        // without it reports nothing.
        MessageEntity messageEntity = bundle.getParcelable("messageEntity");
        McsLogger.logDebug(TAG, " messageEntity:" + messageEntity);
        if (messageEntity != null) {
            String msgId = messageEntity.getGlobalId();
            McsLogger.logDebug(TAG, " msgId:" + msgId);
            McsUtils.reportMessageStatus(context, msgId, 6);
        }
    }

    private void onUserReadAck(Bundle bundle) {
        McsLogger.logDebug(TAG, "user read msg ack!");
        MessageEntity messageEntity = bundle.getParcelable("messageEntity");
        if (messageEntity != null) {
            // Status 5 is reported before any launch, so it is sent even when launching fails or
            // the rule launches nothing.
            McsUtils.reportMessageStatus(context, messageEntity.getGlobalId()
                    , 5);

            String rule = messageEntity.getRule();
            String pkgName = messageEntity.getPkgName();
            launchThirdApp(rule, pkgName);
        }
    }

    private void launchMainActivity(String pkgName) {
        McsLogger.logDebug(TAG, " launchMainActivty");
        if (!HostUtils.isEmpty(pkgName)) {
            Intent mainIntent = McsUtils.getLaunchIntent(context,pkgName);
            if (mainIntent != null) {
                // NEW_TASK is needed because the activity is started from a Context that need not
                // be an Activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(mainIntent);
                } catch (Exception e) {
                    // Launch errors are logged and stored with code 7 rather than thrown, so the
                    // read acknowledgement still completes.
                    McsLogger.logError(TAG, "launchMainActivty", e);
                    McsUtils.storeExceptionLogSimple(context, 7, e);
                }
            }
        }
    }

    private  String extractBrowserUrl(String rule){
        // Returns everything after the first inside_rule_launch_browser marker. For example,
        // xxinside_rule_launch_browserABC gives ABC, and a rule that ends with the marker gives an
        // empty string. Callers reach it only after a contains check, so the marker is present.
        String url = "";
        if (!HostUtils.isEmpty(rule)) {
            //截取链接
            url = rule.substring(rule.indexOf("inside_rule_launch_browser")
                    + "inside_rule_launch_browser".length());
        }
        return url;
    }

    private void launchThirdApp(String rule, String pkgName) {
        McsLogger.logDebug(TAG, "launch third app");
        if (HostUtils.isEmpty(rule) || HostUtils.isEmpty(pkgName)) {
            return;
        }
        // The third-app rule must match exactly, while the browser rule only needs to contain the
        // marker; any other rule opens nothing.
        if (rule.equals("inside_rule_launch_third_app")) {
            //拉起主activity
            launchMainActivity(pkgName);
        } else if (rule.contains("inside_rule_launch_browser")) {
            //通过浏览器的方式重定向
            //规则：inside_rule_launch_browser
            String urlStr = extractBrowserUrl(rule);
            if (!HostUtils.isEmpty(urlStr)) {
                Uri uri;
                try {
                    // A parse exception here is logged and stored with code 10, and an empty URL
                    // skips the launch entirely.
                    uri = Uri.parse(urlStr);
                    launchBrowser(uri);
                } catch (Exception e) {
                    McsLogger.logError(TAG, "launchThirdApp", e);
                    McsUtils.storeExceptionLogSimple(context, 10, e);
                }
            }
        }
    }

    private void launchOtherBrowser(Uri uri) {
        McsLogger.logDebug(TAG, " launch other Browser");
        if (uri != null) {
            // Any app that handles ACTION_VIEW for the URI may open it; a missing handler is
            // caught and stored with code 8.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(browserIntent);
            } catch (Exception e) {
                McsLogger.logError(TAG, "launchOtherBrowser", e);
                McsUtils.storeExceptionLogSimple(context, 8, e);
            }
        }
    }

    private void launchBrowser(Uri uri){
        McsLogger.logDebug(TAG, "launchBrowser");
        if (uri != null) {
            //ColorOS 浏览器
            String coloROSBrowserName = "com.coloros.browser";
            String coloROSBrowserActivity = "com.coloros.browser.BrowserActivity";
            boolean hasInstalledColorOSBrowser = McsUtils.
                    hasApkInstalled(context, coloROSBrowserName);
            // When the named browser package is installed, its activity is targeted directly; if
            // that start throws, launchOtherBrowser is tried before the error is logged and stored
            // with code 9.
            if (hasInstalledColorOSBrowser) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                browserIntent.setClassName(coloROSBrowserName, coloROSBrowserActivity);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    launchOtherBrowser(uri);
                    McsLogger.logError(TAG, "launchSystemBuiltInBrowser", e);
                    McsUtils.storeExceptionLogSimple(context, 9, e);
                }
            } else {
                launchOtherBrowser(uri);
            }
        }
    }

    private long getOneWeekMillis() {
        // 7 * 24 * 3600 is computed in int (604,800), and only the final * 1000L widens it to
        // long, giving 604,800,000 ms.
        return 7 * 24 * 3600 * 1000L;
    }



}
