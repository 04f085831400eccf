/*
 * Turns a StaticsInfo into a flat key/value map for one statistics event and hands it to
 * StatisticsUtil.onCommon, which adds brand and SDK-version entries and forwards it to the
 * statistics library. Each public method chooses which StaticsInfo fields to copy, which event ID
 * to send and which log tag to use. Events whose ID begins with 101 go out under LOG_TAG_SDK, and
 * those beginning with 102 go out under LOG_TAG_APP. Fields left null on the entity are still put
 * into the map, as null values. No method checks entity for null, so callers must pass a built
 * StaticsInfo.
 */
package com.heytap.msp.sdk.common.statics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计帮助类
 */
public class StatHelper {
    /**
     * 跳转到另一个activity时调用
     *
     * @param context
     * @param entity
     */
    public static void onActivityCall(Context context, StaticsInfo entity) {
        // Each call builds a fresh HashMap because onCommon adds keys to whatever map it receives,
        // and a shared map would carry entries from one event into the next.
        Map<String, String> map = new HashMap<>();
        // The calling app's package goes under the ACTIVITY_PACKAGE key here, not APP_PACKAGE, and
        // appId is not sent for this event.
        map.put(StatisticsConstant.ACTIVITY_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.SERVICE_ID, entity.serviceId);
        map.put(StatisticsConstant.ACTIVITY_ID, entity.activityId);
        map.put(StatisticsConstant.ACTIVITY_TYPE, entity.activityType);
        map.put(StatisticsConstant.ACTIVITY_COMPONENT, entity.activityComponent);
        map.put(StatisticsConstant.ACTICITY_ACTION, entity.activityAction);
        // Exceptions raised inside onCommon are caught and printed there. A null entity fails
        // earlier, at the first map.put, and is not caught.
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_APP, StatisticsConstant.EVENT_CORE_ACTIVITY, map);
    }

    /**
     * 调起业务api时调用
     *
     * @param context
     * @param entity
     */
    public static void onCapacityCall(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        map.put(StatisticsConstant.SERVICE_ID, entity.serviceId);
        map.put(StatisticsConstant.METHOD_NAME, entity.methodName);
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_APP_CAPACITY_CALL, map);
    }

    /**
     * 下载apk时调用
     *
     * @param context
     * @param entity
     */
    public static void onDownLoadApp(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        map.put(StatisticsConstant.SERVICE_ID, entity.serviceId);
        map.put(StatisticsConstant.RESULT_ID, entity.resultId);
        map.put(StatisticsConstant.DOWNLOAD_REASON, entity.downLoadReason);
        // This shares EVENT_SDK_START with onResult4CallApp. The two are told apart only by the
        // DOWNLOAD_REASON key sent here.
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_SDK_START, map);
    }

    /**
     * 自建选择页面点击直接下载、取消按钮时调用
     *
     * @param context
     * @param entity
     */
    public static void onDownloadChoice(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        map.put(StatisticsConstant.CHOICE, entity.choice);
        // onDownloadDialogCount sends the matching event for when this choice page appears.
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_APP_DOWNLOAD_GUIDE, map);
    }

    /**
     * 自建选择页面出现时调用
     *
     * @param context
     * @param entity
     */
    public static void onDownloadDialogCount(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_APP_DOWNLOAD_DIALOG_COUNT, map);
    }

    /**
     * 调起业务api之后调用
     *
     * @param context
     * @param entity
     */
    public static void onIPCCall(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.RESULT_ID, entity.resultId);
        map.put(StatisticsConstant.DURATION, entity.duration);
        map.put(StatisticsConstant.SERVICE_ID, entity.serviceId);
        map.put(StatisticsConstant.REQUEST_ID, entity.requestId);
        map.put(StatisticsConstant.IPC_TYPE, entity.ipcType);
        map.put(StatisticsConstant.IPC_PROCESS, entity.ipcProcess);
        map.put(StatisticsConstant.METHOD_NAME, entity.methodName);
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        // This event carries nine fields. The caller must already have filled in duration and
        // resultId as strings, because this method does no timing.
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_APP, StatisticsConstant.EVENT_CORE_BIZ, map);
    }

    /**
     * 网络请求之后调用
     *
     * @param context
     * @param map
     */
    public static void onNetCall(Context context, Map<String, String> map) {
        // The caller's own map is passed on as it is, so onCommon writes brand and MSP_version
        // into it. A map reused across calls keeps those entries.
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_APP, StatisticsConstant.EVENT_NETWORK, map);
    }

    /**
     * 调起业务api之后调用
     *
     * @param context
     * @param entity
     */
    public static void onResult4CallApp(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        map.put(StatisticsConstant.SERVICE_ID, entity.serviceId);
        map.put(StatisticsConstant.RESULT_ID, entity.resultId);
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_SDK_START, map);
    }

    /**
     * 下载apk之后调用
     *
     * @param context
     * @param entity
     */
    public static void onResult4Download(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        // This overwrites downloadType on the caller's entity as a side effect, so later reads of
        // that entity see the manual-download value.
        entity.downloadType = StatisticsConstant.DOWNLOAD_MANUAL;
        map.put(StatisticsConstant.DOWNLOAD_TYPE, StatisticsConstant.DOWNLOAD_MANUAL);
        map.put(StatisticsConstant.RESULT_ID, entity.resultId);
        // TextUtils.equals handles null: resultId "fail" adds failCause under FAIL_ID, while
        // "success" or a null resultId sends no FAIL_ID.
        if (TextUtils.equals(entity.resultId, StatisticsConstant.FAIL)) {
            map.put(StatisticsConstant.FAIL_ID, entity.failCause);
        }
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_APP_DOWNLOAD_STAT, map);
    }

    /**
     * 第一次初始化SDK，客户端第一次调用业务API时可调用
     *
     * @param context
     * @param entity
     */
    public static void onStartApp(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        // Nothing here records whether the start was already reported, so the caller decides when
        // to send it.
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_APP_START, map);
    }


    /**
     * 调起业务api时调用
     *
     * @param context
     * @param entity
     */
    public static void onStartBiz(Context context, StaticsInfo entity) {
        Map<String, String> map = new HashMap<>();
        map.put(StatisticsConstant.APP_PACKAGE, entity.appPackage);
        map.put(StatisticsConstant.APP_ID, entity.appId);
        StatisticsUtil.onCommon(context, StatisticsConstant.LOG_TAG_SDK, StatisticsConstant.EVENT_BIZ_START, map);
    }

}
