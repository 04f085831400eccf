/*
 * Reports ad lifecycle statistics events (show, exposure, click, video play start, close) to
 * STManager. Each public method captures its arguments in a Runnable, returns at once, and on a
 * ThreadPoolTool worker builds a fresh map: appId from Utils, the event's dataType, chain and
 * position fields, strategy fields when reportData is present, the event-specific fields, a fixed
 * sdkVersion, and finally the caller's extras. Show and exposure events are sent with BIZ and a
 * derived key and hand the resulting trace id to an optional ITraceIdListener; the other three use
 * the shorter onEvent overload and return no id. Any exception inside a task is logged and
 * dropped, so callers never see failures.
 */
package com.ixtavio.overseas.ad.biz.third.nv.utils;

import android.content.Context;

import com.oppo.acs.st.STManager;
import com.ixtavio.cmn.base.codec.Base64Tools;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;

import java.util.HashMap;
import java.util.Map;

/**
 * ST event utils
 */
public final class STEventUtils {

    private static final String TAG = "STEventUtils";

    /**
     * biz type
     */
    private static final String BIZ = "102";

    /**
     * Recording Advertising Display Events
     */
    public static void recordAdShowEvent(final Context context, final String chainId,
                                         final String mdPos, final StrategyReportData reportData,
                                         final String adNetWorkId, final boolean hasAd,
                                         final String errCode, final String reqId,
                                         final String seed, final boolean isVideoAd,
                                         final long costTime, final Map<String, String> extras,
                                         final ITraceIdListener traceListener) {
        // The work is queued, not run here: the caller gets control back before the map is built,
        // and nothing in this class orders events by call order.
        ThreadPoolTool.execute(new Runnable() {
            public void run() {
                try {
                    // A new map per task, so concurrent tasks share no map; appId is read now on
                    // the worker thread, so it is whatever Utils.setAppId last stored, or "" if it
                    // was never set.
                    Map<String, String> adEvent = getCmnEventMap();
                    adEvent.put("dataType", Constants.ST_DATA_TYPE_OF_SHOW);
                    adEvent.put(Constants.ST_KEY_OF_CHAIN_ID, chainId);
                    adEvent.put(Constants.ST_KEY_OF_MEDIA_POS, mdPos);
                    // Stays "" when reportData is null; adPos, stgTime and stgId are then absent
                    // from the map rather than stored as null.
                    String transparent = "";
                    if (null != reportData) {
                        adEvent.put(Constants.ST_KEY_OF_AD_POS, reportData.getAdPosId());
                        adEvent.put(Constants.ST_KEY_OF_UPDATE_STRATEGY_TIME, reportData.getLastUpdateTime());
                        adEvent.put(Constants.ST_KEY_OF_STRATEGY_ID, reportData.getStrategyId());
                        transparent = reportData.getTransparent();
                    }
                    adEvent.put(Constants.ST_KEY_OF_REQ_ID, reqId);
                    adEvent.put(Constants.ST_KEY_OF_AD_SOURCE, adNetWorkId);
                    adEvent.put(Constants.ST_KEY_OF_REQ_RET, hasAd ? Constants.ST_VALUE_SUCCESS : Constants.ST_VALUE_FAIL);
                    adEvent.put(Constants.ST_KEY_OF_REQ_ERR_CODE, errCode);
                    adEvent.put(Constants.ST_KEY_OF_IS_VIDEO_AD, isVideoAd ? Constants.ST_VALUE_YES : Constants.ST_VALUE_NO);
                    // String concatenation turns the long into decimal text, for example 350
                    // becomes "350".
                    adEvent.put(Constants.ST_KEY_OF_COST_TIME, costTime + "");
                    // The same literal appears in all five record methods, so a version change has
                    // to touch each of them.
                    adEvent.put("sdkVersion", "1.5.8.6");
                    // Extras are merged last, so any key in extras overrides what was set above,
                    // including dataType or appId; for example extras {"reqId":"r2"} replaces the
                    // reqId argument. A null or empty extras map is skipped.
                    if (null != extras && extras.size() > 0) {
                        adEvent.putAll(extras);
                    }
                    Logger.debug(TAG, "recordAdShowEvent map=" + adEvent.toString());
                    // Key derived from seed and network: with seed "s1" and network "n", the text
                    // "s1&n" is Base64-encoded as UTF-8 and every '-' in the result becomes '$'. A
                    // null seed or network is concatenated as the text "null".
                    String keyStr = Base64Tools.encode(seed + "&" + adNetWorkId, "UTF-8").replace("-", "$");
                    // The five-argument overload takes the business type and derived key and
                    // returns the trace id passed to the listener.
                    String traceId = STManager.getInstance().onEvent(context, transparent, adEvent, BIZ, keyStr);
                    // The listener runs on the worker thread, and only when onEvent returned
                    // without throwing; a null listener just skips notification.
                    if (null != traceListener) {
                        traceListener.onRecord(traceId);
                    }
                } catch (Exception e) {
                    // Catches every Exception from building or sending, so a failed event ends
                    // with only a warning and the listener is not called.
                    Logger.warn(TAG, "", e);
                }
            }
        });
    }

    /**
     * Recording advertising exposure events
     */
    public static void recordAdExpEvent(final Context context, final String chainId,
                                        final String mdPos, final StrategyReportData reportData,
                                        final String lastTraceId, final String adNetworkName,
                                        final String seed, final String materialType,
                                        final String creativeId, final String price,
                                        final String reqId, final Map<String, String> extras,
                                        final boolean isVideoAd, final ITraceIdListener traceListener) {
        ThreadPoolTool.execute(new Runnable() {
            public void run() {
                try {
                    Map<String, String> adEvent = getCmnEventMap();
                    adEvent.put("dataType", Constants.ST_DATA_TYPE_OF_EXPOSE);
                    adEvent.put(Constants.ST_KEY_OF_CHAIN_ID, chainId);
                    // The caller's lastTraceId is stored under "traceId"; a null value is stored
                    // as null, which HashMap allows.
                    adEvent.put("traceId", lastTraceId);
                    adEvent.put(Constants.ST_KEY_OF_MEDIA_POS, mdPos);
                    String transparent = "";
                    if (null != reportData) {
                        adEvent.put(Constants.ST_KEY_OF_AD_POS, reportData.getAdPosId());
                        adEvent.put(Constants.ST_KEY_OF_UPDATE_STRATEGY_TIME, reportData.getLastUpdateTime());
                        adEvent.put(Constants.ST_KEY_OF_STRATEGY_ID, reportData.getStrategyId());
                        transparent = reportData.getTransparent();
                    }
                    adEvent.put(Constants.ST_KEY_OF_REQ_ID, reqId);
                    // materialType goes under extsType and creativeId under adSpec; price is kept
                    // as the caller's string without parsing.
                    adEvent.put(Constants.ST_KEY_OF_EXTS_TYPE, materialType);
                    adEvent.put(Constants.ST_KEY_OF_AD_SPEC, creativeId);
                    adEvent.put(Constants.ST_KEY_OF_AD_SOURCE, adNetworkName);
                    adEvent.put(Constants.ST_KEY_OF_PRICE, price);
                    adEvent.put(Constants.ST_KEY_OF_IS_VIDEO_AD, isVideoAd ? Constants.ST_VALUE_YES : Constants.ST_VALUE_NO);
                    adEvent.put("sdkVersion", "1.5.8.6");
                    if (null != extras && extras.size() > 0) {
                        adEvent.putAll(extras);
                    }
                    Logger.debug(TAG, "recordAdExpEvent map=" + adEvent.toString());
                    // Same key derivation as the show event, using adNetworkName in place of the
                    // network id.
                    String keyStr = Base64Tools.encode(seed + "&" + adNetworkName, "UTF-8").replace("-", "$");
                    String currTraceId = STManager.getInstance().onEvent(context, transparent, adEvent, BIZ, keyStr);
                    if (null != traceListener) {
                        traceListener.onRecord(currTraceId);
                    }
                } catch (Exception e) {
                    Logger.warn(TAG, "", e);
                }
            }
        });
    }

    /**
     * Recording advertising click events
     */
    public static void recordAdClickEvent(final Context context, final String chainId,
                                          final String mdPos, final StrategyReportData reportData,
                                          final String lastTraceId, final String adNetworkName,
                                          final String materialType, final String materialId,
                                          final String price, final String clickArea,
                                          final String evtType, final boolean openUrlResult,
                                          final String reqId, final Map<String, String> extras, final boolean isVideoAd) {
        ThreadPoolTool.execute(new Runnable() {
            public void run() {
                try {
                    Map<String, String> adEvent = getCmnEventMap();
                    adEvent.put("dataType", Constants.ST_DATA_TYPE_OF_CLICK);
                    adEvent.put(Constants.ST_KEY_OF_CHAIN_ID, chainId);
                    adEvent.put("traceId", lastTraceId);
                    adEvent.put(Constants.ST_KEY_OF_MEDIA_POS, mdPos);
                    String transparent = "";
                    if (null != reportData) {
                        adEvent.put(Constants.ST_KEY_OF_AD_POS, reportData.getAdPosId());
                        adEvent.put(Constants.ST_KEY_OF_UPDATE_STRATEGY_TIME, reportData.getLastUpdateTime());
                        adEvent.put(Constants.ST_KEY_OF_STRATEGY_ID, reportData.getStrategyId());
                        transparent = reportData.getTransparent();
                    }
                    adEvent.put(Constants.ST_KEY_OF_REQ_ID, reqId);
                    adEvent.put(Constants.ST_KEY_OF_EXTS_TYPE, materialType);
                    adEvent.put(Constants.ST_KEY_OF_AD_SPEC, materialId);
                    adEvent.put(Constants.ST_KEY_OF_AD_SOURCE, adNetworkName);
                    adEvent.put(Constants.ST_KEY_OF_PRICE, price);
                    // clickArea and evtType are stored unchecked; Constants defines click areas
                    // "0" to "3" and event types "1" to "3", but any string is accepted.
                    adEvent.put(Constants.ST_KEY_OF_CLICK_AREA, clickArea);
                    adEvent.put(Constants.ST_KEY_OF_EVT_TYPE, evtType);
                    // jumpRet is "1" when opening the URL succeeded and "0" otherwise.
                    adEvent.put(Constants.ST_KEY_OF_JUNP_RET, openUrlResult ? Constants.ST_VALUE_SUCCESS : Constants.ST_VALUE_FAIL);
                    adEvent.put(Constants.ST_KEY_OF_IS_VIDEO_AD, isVideoAd ? Constants.ST_VALUE_YES : Constants.ST_VALUE_NO);
                    adEvent.put("sdkVersion", "1.5.8.6");
                    if (null != extras && extras.size() > 0) {
                        adEvent.putAll(extras);
                    }
                    Logger.debug(TAG, "recordAdClickEvent map=" + adEvent.toString());
                    // The three-argument overload returns nothing used here, which is why click,
                    // play and close take no ITraceIdListener.
                    STManager.getInstance().onEvent(context, transparent, adEvent);
                } catch (Exception e) {
                    Logger.warn(TAG, "", e);
                }
            }
        });
    }

    /**
     * Record advertising play events
     */
    public static void recordVideoPlayStartEvent(final Context context, final String chainId,
                                                 final String mdPos, final StrategyReportData reportData,
                                                 final String lastTraceId, final String adNetworkName,
                                                 final String materialType, final String materialId,
                                                 final String price, final String reqId,
                                                 final Map<String, String> extras) {
        ThreadPoolTool.execute(new Runnable() {
            public void run() {
                try {
                    Map<String, String> adEvent = getCmnEventMap();
                    adEvent.put("dataType", Constants.ST_DATA_TYPE_OF_PLAY);
                    adEvent.put(Constants.ST_KEY_OF_CHAIN_ID, chainId);
                    adEvent.put("traceId", lastTraceId);
                    adEvent.put(Constants.ST_KEY_OF_MEDIA_POS, mdPos);
                    String transparent = "";
                    if (null != reportData) {
                        adEvent.put(Constants.ST_KEY_OF_AD_POS, reportData.getAdPosId());
                        adEvent.put(Constants.ST_KEY_OF_UPDATE_STRATEGY_TIME, reportData.getLastUpdateTime());
                        adEvent.put(Constants.ST_KEY_OF_STRATEGY_ID, reportData.getStrategyId());
                        transparent = reportData.getTransparent();
                    }
                    adEvent.put(Constants.ST_KEY_OF_REQ_ID, reqId);
                    adEvent.put(Constants.ST_KEY_OF_EXTS_TYPE, materialType);
                    adEvent.put(Constants.ST_KEY_OF_AD_SPEC, materialId);
                    adEvent.put(Constants.ST_KEY_OF_AD_SOURCE, adNetworkName);
                    // Play events carry no isVideoAd flag, unlike the other four event types.
                    adEvent.put(Constants.ST_KEY_OF_PRICE, price);
                    adEvent.put("sdkVersion", "1.5.8.6");
                    if (null != extras && extras.size() > 0) {
                        adEvent.putAll(extras);
                    }
                    Logger.debug(TAG, "recordVideoPlayStartEvent map=" + adEvent.toString());
                    STManager.getInstance().onEvent(context, transparent, adEvent);
                } catch (Exception e) {
                    Logger.warn(TAG, "", e);
                }
            }
        });
    }

    /**
     * Record advertising close events
     */
    public static void recordAdCloseEvent(final Context context, final String chainId,
                                          final String mdPos, final StrategyReportData reportData,
                                          final String lastTraceId, final String adNetworkName,
                                          final String localTraceId, final String materialType,
                                          final String materialId, final String price,
                                          final String reqId, final boolean isVideoAd,
                                          final boolean isRewardGet, final Map<String, String> extras) {
        ThreadPoolTool.execute(new Runnable() {
            public void run() {
                try {
                    Map<String, String> adEvent = getCmnEventMap();
                    adEvent.put("dataType", Constants.ST_DATA_TYPE_OF_CLOSE);
                    adEvent.put(Constants.ST_KEY_OF_CHAIN_ID, chainId);
                    adEvent.put("traceId", lastTraceId);
                    adEvent.put(Constants.ST_KEY_OF_MEDIA_POS, mdPos);
                    String transparent = "";
                    if (null != reportData) {
                        adEvent.put(Constants.ST_KEY_OF_AD_POS, reportData.getAdPosId());
                        adEvent.put(Constants.ST_KEY_OF_UPDATE_STRATEGY_TIME, reportData.getLastUpdateTime());
                        adEvent.put(Constants.ST_KEY_OF_STRATEGY_ID, reportData.getStrategyId());
                        transparent = reportData.getTransparent();
                    }
                    adEvent.put(Constants.ST_KEY_OF_REQ_ID, reqId);
                    // The caller's localTraceId is reported under adId, separate from lastTraceId
                    // under traceId.
                    adEvent.put(Constants.ST_KEY_OF_AD_ID, localTraceId);
                    adEvent.put(Constants.ST_KEY_OF_EXTS_TYPE, materialType);
                    adEvent.put(Constants.ST_KEY_OF_AD_SPEC, materialId);
                    adEvent.put(Constants.ST_KEY_OF_AD_SOURCE, adNetworkName);
                    adEvent.put(Constants.ST_KEY_OF_PRICE, price);
                    adEvent.put(Constants.ST_KEY_OF_IS_VIDEO_AD, isVideoAd ? Constants.ST_VALUE_YES : Constants.ST_VALUE_NO);
                    // Whether the reward was granted becomes "1" or "0".
                    adEvent.put(Constants.ST_KEY_OF_REWARD_GET, isRewardGet ? Constants.ST_VALUE_YES : Constants.ST_VALUE_NO);
                    adEvent.put("sdkVersion", "1.5.8.6");
                    if (null != extras && extras.size() > 0) {
                        adEvent.putAll(extras);
                    }
                    Logger.debug(TAG, "recordAdCloseEvent map=" + adEvent.toString());
                    STManager.getInstance().onEvent(context, transparent, adEvent);
                } catch (Exception e) {
                    Logger.warn(TAG, "", e);
                }
            }
        });
    }

    /**
     * Seeds every event map with appId alone; each record method then adds its own fields on top.
     */
    private static Map<String, String> getCmnEventMap() {
        Map<String, String> event = new HashMap<>(8);
        event.put("appId", Utils.getAppId());
        return event;
    }

    /**
     * Receives the trace id from show and exposure events; it is called on a pool thread, so an
     * implementation needing a particular thread must switch itself.
     */
    public interface ITraceIdListener {
        void onRecord(String traceId);
    }
}
