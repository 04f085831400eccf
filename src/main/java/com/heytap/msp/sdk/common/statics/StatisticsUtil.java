/*
 * A thin static layer over the statistics library. initStatistics picks the library environment,
 * starts the library and registers device IDs. Each reporting method logs the event at debug level
 * and then forwards it. An event may carry a StatisticsInfo, whose module ID and version getMap
 * merges into the event map. The onCommon overload without a StatisticsInfo, which StatHelper
 * uses, adds brand and MSP_version entries and then delegates to the five-argument onCommon with a
 * null StatisticsInfo.
 */
package com.heytap.msp.sdk.common.statics;

import android.content.Context;
import android.webkit.WebView;

import com.heytap.msp.sdk.base.common.EnvConstants;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.EnvEnum;
import com.heytap.msp.sdk.common.utils.MiitHelper;
import com.heytap.msp.sdk.common.utils.SdkUtil;
import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.config.SDKConfig;
import com.heytap.statistics.event.CustomEvent;
import com.heytap.statistics.h5.H5StatSupportUtil;
import com.heytap.statistics.helper.EnvManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public class StatisticsUtil {

    private static final String TAG = StatisticsUtil.class.getSimpleName();

    /**
     * 设置h5添加统计支持的类
     * @param context 上下文
     * @param webView 需要添加的webView，统一使用此参数表明h5接入统计需要
     */
    public static void addStatSupport(Context context, WebView webView){
        H5StatSupportUtil.addStatSupport(context, webView);
    }

    /**
     * Changes and returns the caller's map rather than a copy. With a null StatisticsInfo the map
     * is returned untouched, even when it is null. Otherwise a null map is replaced by a new one
     * and the two module keys are added. The asserts run only when Java assertions are enabled, so
     * a null ID or version is normally stored as null.
     */
    private static Map<String, String> getMap(StatisticsInfo statistics, Map<String, String> eventMap) {
        Map<String, String> map = eventMap;
        if(statistics != null){
            if(map == null){
                map = new HashMap<>();
            }
            assert (statistics.getModuleSystemId() != null);
            map.put(StatisticsConstant.SYSTEMID, statistics.getModuleSystemId());
            assert (statistics.getModuleVersion() != null);
            map.put(StatisticsConstant.VERSION, statistics.getModuleVersion());
        }
        return map;
    }

    /**
     * 初始化统计
     * @param context 上下文
     */

    public static void initStatistics(final Context context) {
        try {
            MspLog.d(TAG, "Statistics init");
            // EnvConstants.ENV selects the library environment: release and gamma each have their
            // own branch, and any other value falls through to the last branch.
            if (EnvConstants.ENV == EnvEnum.ENV_RELEASE.value) {
                EnvManager.getInstance().switchEnv(0);
            } else if (EnvConstants.ENV == EnvEnum.ENV_GAMMA.value) {
                EnvManager.getInstance().switchEnv(2);
            } else {
                EnvManager.getInstance().switchEnv(1);
            }
            // Collection is switched on here, and its debug flag follows MspLog's.
            SDKConfig config = new SDKConfig.Builder().setSwitchOn(true).setDebug(MspLog.getDebug()).build();
            NearMeStatistics.initStatistics(context, config);
            // Device IDs arrive through a callback. setOpenId is called only when isValid is true,
            // with an empty string first, then vaid and oaid.
            MiitHelper.getDeviceIds(context, new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(boolean isValid, String oaid, String vaid, String aaid) {
                    if (isValid) {
                        NearMeStatistics.setOpenId(context, "", vaid, oaid);
                    }
                }
            });

        } catch (Exception e) {
            // Any Exception during setup is logged and not rethrown, so a failed setup is visible
            // only in the log.
            MspLog.e(e);
        }
    }

    /**
     * 获取统计开关状态
     * @param context 上下文
     * @return 统计开关状态
     */
    public static boolean isSwithOn(Context context) {
        return NearMeStatistics.isSwitchOn(context);
    }

    /**
     * 数据统计
     * @param context 上下文
     * @param statisticsInfo 统计信息
     * @param tag  标签
     * @param eventID EventID
     * @param params 统计项
     */
    public static void onBaseEvent(final Context context,StatisticsInfo statisticsInfo, String tag, String eventID, Map<String, String> params){
        // params is used for the log line before anything else, so a null map throws here. Unlike
        // the two-argument onCommon, nothing here is caught.
        MspLog.d(TAG, "Statistics onBaseEvent() logTag:" + tag + ",eventID:" + eventID + ",statisticsInfo:"+(statisticsInfo == null ? "":statisticsInfo.toString()) +",logMap:" + params.toString());
        NearMeStatistics.onBaseEvent(context, new CustomEvent(tag, eventID, getMap(statisticsInfo, params)));

    }

    /**
     * 数据统计，此方法会在统计项中加入brand和MSP_version
     * @param context 上下文
     * @param logTag  标签
     * @param evId  EventID
     * @param params 统计项
     */
    public static void onCommon(final Context context, String logTag, String evId, Map<String, String> params){
        try {
            // These keys are added into the caller's map and remain after the call. A null params
            // throws here and is caught below, so the event is dropped with only a printed stack
            // trace.
            params.put("brand", SdkUtil.getBrand());
            params.put("MSP_version", "sdk_1.4.1");
            // With a null StatisticsInfo, getMap returns params unchanged.
            StatisticsUtil.onCommon(context, null, logTag, evId, params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 数据统计
     * @param context 上下文
     * @param statisticsInfo 统计信息
     * @param logTag  标签
     * @param evId EventID
     * @param params 统计项
     */
    public static void onCommon(final Context context, StatisticsInfo statisticsInfo, String logTag, String evId, Map<String, String> params){
        MspLog.d(TAG, "Statistics onCommon() logTag:" + logTag + ",eventID:" + evId + ",statisticsInfo:" + (statisticsInfo == null ? "":statisticsInfo.toString()) + ",logMap:" + params.toString());
        // Every report on this path sends APP_CODE as its app code.
        NearMeStatistics.onCommon(context, StatisticsConstant.APP_CODE, logTag, evId, getMap(statisticsInfo, params));
    }

    /**
     * 数据统计
     * @param context 上下文
     * @param statisticsInfo 统计信息
     * @param eventID EventID
     * @param eventMap 统计项
     */
    public static void onEvent(final Context context, StatisticsInfo statisticsInfo, String eventID, Map<String, String> eventMap){
        // This logs, then onKVEvent logs the same event again, so each call writes two debug
        // lines.
        MspLog.d(TAG, "Statistics onEvent() eventID:" + eventID + ",statisticsInfo:" + (statisticsInfo == null ? "":statisticsInfo.toString()) + ",eventMap:" + eventMap.toString());
        onKVEvent(context, statisticsInfo, eventID, eventMap);
    }

    /**
     * 数据统计
     * @param context 上下文
     * @param statisticsInfo 统计信息
     * @param eventID EventID
     * @param eventMap 统计项
     */
    public static void onKVEvent(final Context context, StatisticsInfo statisticsInfo, String eventID, Map<String, String> eventMap){
        MspLog.d(TAG, "Statistics onEvent() eventID:" + eventID + ",statisticsInfo:" + (statisticsInfo==null? "":statisticsInfo.toString()) + ",eventMap:" + eventMap.toString());
        // Unlike onCommon, this path sends no log tag and no app code.
        NearMeStatistics.onKVEvent(context, eventID, getMap(statisticsInfo, eventMap));
    }

    /**
     * 设置统计开关
     * @param context 上下文
     * @param switchOn 开关状态
     */
    public static void setSwitchOn(final Context context, boolean switchOn) {
        NearMeStatistics.setSwitchOn(context, switchOn);
    }

    /**
     * 开始上传统计数据
     * @param context 上下文
     */
    public static void startUpload(final Context context) {
        MspLog.d(TAG, "startUpload()");
        NearMeStatistics.startUpload(context);
    }

    /**
     * 开始上传统计通用事件
     * @param context 上下文
     */
    public static void startUploadCommonNow(final Context context) {
        MspLog.d(TAG, "startUploadCommonNow()");
        NearMeStatistics.startUploadCommonNow(context);
    }
}
