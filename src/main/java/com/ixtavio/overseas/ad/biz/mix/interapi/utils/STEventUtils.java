/*
 * Builds flat string maps describing mix ad lifecycle events (request result, show, exposure,
 * click and close) and hands each one to STManager.onEvent for reporting. Every public method
 * queues a Runnable on ThreadPoolTool, so callers return at once while the map is built, logged
 * and sent on a pool thread. Any exception raised there is caught and logged. Every map carries
 * appId, sdkVersion, dataType, chainId and adSource. When StrategyReportData is present it adds
 * adPos, stgTime and stgId and supplies the transparent argument. Show and exposure events also
 * pass BIZ and a Base64 key built from the ad's extension data or id.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.utils;

import android.content.Context;

import com.oppo.acs.st.STManager;
import com.ixtavio.cmn.base.codec.Base64Tools;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;
import com.ixtavio.overseas.ad.biz.mix.MixAdLoaderImpl;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.AdData;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;

import java.util.HashMap;
import java.util.Map;

public final class STEventUtils {
    private static final String TAG = "STEventUtils";
    /**
     * Values of the dataType entry; each record method sets exactly one of them, e.g.
     * recordAdClickEvent sets the click value.
     */
    public static final String ST_DATA_TYPE_OF_SHOW = "mix_fr_show";
    public static final String ST_DATA_TYPE_OF_EXPOSE = "mix_fr_expose";
    public static final String ST_DATA_TYPE_OF_CLICK = "mix_fr_click";
    public static final String ST_DATA_TYPE_OF_CLOSE = "mix_fr_close";
    public static final String ST_DATA_TYPE_OF_PLAY = "mix_fr_play";
    public static final String ST_DATA_TYPE_OF_RES = "mix_fr_res";

    /**
     * Map keys shared by the event maps; several methods use the literal strings "adPos",
     * "stgTime", "stgId" and "lastChainId" instead, which are equal to the constants here.
     */
    public static final String ST_KEY_OF_AD_POS = "adPos";
    public static final String ST_KEY_OF_UPDATE_STRATEGY_TIME = "stgTime";
    public static final String ST_KEY_OF_STRATEGY_ID = "stgId";
    public static final String ST_KEY_OF_AD_ID = "adId";
    public static final String ST_KEY_OF_REQ_ID = "reqId";
    public static final String ST_KEY_OF_JUNP_RET = "jumpRet";
    public static final String ST_KEY_OF_EXTS_TYPE = "extsType";
    public static final String ST_KEY_OF_AD_SPEC = "adSpec";
    public static final String ST_KEY_OF_EVT_TYPE = "evtType";
    public static final String ST_KEY_OF_PRICE = "price";
    public static final String ST_KEY_OF_CLICK_AREA = "clickArea";
    public static final String ST_KEY_OF_MEDIA_POS = "mdPos";
    public static final String ST_KEY_OF_REQ_RET = "reqRet";
    public static final String ST_KEY_OF_REQ_ERR_CODE = "errCode";
    public static final String ST_KEY_OF_CHAIN_ID = "chainId";
    public static final String ST_KEY_OF_LAST_CHAIN_ID = "lastChainId";
    public static final String ST_KEY_OF_IS_VIDEO_AD = "isVideoAd";
    public static final String ST_KEY_OF_AD_SOURCE = "adSource";
    public static final String ST_KEY_OF_COST_TIME = "costTime";
    /**
     * Business code passed to the five-argument onEvent overload, used only by the show and
     * exposure reports.
     */
    private static final String BIZ = "102";
    public static final String AREA_VALUE = "$area$";
    public static final String EVT_VALUE = "$evtType$";
    public static final String ST_VALUE_ADSOURCE_ADSERVER = "adServer";
    /**
     * Flags such as reqRet and isVideoAd are sent as "1"/"0" strings so every value fits the
     * Map<String, String>.
     */
    public static final String ST_VALUE_SUCCESS = "1";
    public static final String ST_VALUE_FAIL = "0";
    public static final String ST_VALUE_YES = "1";
    public static final String ST_VALUE_NO = "0";

    /**
     * Reports the outcome of an ad request for one media position: reqSucc becomes reqRet "1" or
     * "0", and errCode is sent as its decimal text, e.g. -1 becomes "-1". Unlike show and
     * exposure, no BIZ code or key is passed.
     */
    public static void recordAdResEvent(final Context context, final String chainId, final String mdPos, final boolean reqSucc, final int errCode, final StrategyReportData strategyReportData) {
        // The work runs on the shared pool, so the report may go out after the caller has moved
        // on; the arguments are captured as finals for the Runnable.
        ThreadPoolTool.executeTask(new Runnable() {
            @Override
            public void run() {
                // The try covers the whole body, including the pool-thread call to
                // MixAdLoaderImpl.getAppId().
                try {
                    String adPosId = "";
                    String upTime = "";
                    String stratetgyId = "";
                    // transparent stays empty unless strategy data supplies it; it becomes the
                    // second argument to onEvent.
                    String transparent = "";
                    Map<String, String> map = new HashMap(12);
                    map.put("appId", MixAdLoaderImpl.getAppId());
                    map.put("sdkVersion", "1.5.8.6");
                    map.put("dataType", ST_DATA_TYPE_OF_RES);
                    map.put(ST_KEY_OF_CHAIN_ID, chainId);
                    map.put(ST_KEY_OF_MEDIA_POS, mdPos);
                    // lastChainId is filled from the same chainId, so both keys carry one value in
                    // this report.
                    map.put("lastChainId", chainId);
                    // Without strategy data the adPos, stgTime and stgId keys are absent from the
                    // map rather than present with empty values.
                    if(strategyReportData != null) {
                        adPosId = strategyReportData.getAdPosId();
                        upTime = strategyReportData.getLastUpdateTime();
                        stratetgyId = strategyReportData.getStrategyId();
                        transparent = strategyReportData.getTransparent();
                        map.put("adPos", adPosId);
                        map.put("stgTime", upTime);
                        map.put("stgId", stratetgyId);
                    }
                    map.put(ST_KEY_OF_AD_SOURCE, ST_VALUE_ADSOURCE_ADSERVER);
                    map.put(ST_KEY_OF_REQ_RET, reqSucc ? ST_VALUE_SUCCESS : ST_VALUE_FAIL);
                    map.put(ST_KEY_OF_REQ_ERR_CODE, errCode + "");
                    map.put("sdkVersion", "1.5.8.6");
                    // The full map is logged at debug level before sending, which is the only
                    // local record of what was reported.
                    Logger.debug(TAG, "recordAdResEvent map=" + map.toString());

                    // Sends the map through the STManager singleton using the three-argument
                    // overload, with no BIZ code or key.
                    STManager.getInstance().onEvent(context, transparent, (Map)map);

                } catch (Exception e) {
                    // Any failure while building or sending is only logged, so the event is
                    // dropped and the caller is never told.
                    Logger.error(TAG, "", e);
                }
            }
        });
    }

    /**
     * Reports a show from raw request fields; reqErrCode is sent as given, costTime as decimal
     * text, and isVideo as "1" or "0".
     */
    public static void recordAdShowEvent(final Context context, final String chainId, final String mdPos, final String reqId, final String traceId,  final boolean reqSucc, final String reqErrCode, final String extsJson, final boolean isVideo, final long costTime,final StrategyReportData strategyReportData) {
        ThreadPoolTool.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String adPosId = "";
                    String upTime = "";
                    String stratetgyId = "";
                    String transparent = "";
                    Map<String, String> map = new HashMap(12);
                    map.put("appId", MixAdLoaderImpl.getAppId());
                    map.put("sdkVersion", "1.5.8.6");
                    map.put("dataType", ST_DATA_TYPE_OF_SHOW);
                    map.put(ST_KEY_OF_MEDIA_POS, mdPos);
                    map.put(ST_KEY_OF_CHAIN_ID, chainId);
                    if(strategyReportData != null) {
                        adPosId = strategyReportData.getAdPosId();
                        upTime = strategyReportData.getLastUpdateTime();
                        stratetgyId = strategyReportData.getStrategyId();
                        transparent = strategyReportData.getTransparent();
                        map.put("adPos", adPosId);
                        map.put("stgTime", upTime);
                        map.put("stgId", stratetgyId);
                    }
                    map.put(ST_KEY_OF_REQ_ID, reqId);
                    map.put("traceId", traceId);
                    map.put(ST_KEY_OF_AD_SOURCE, ST_VALUE_ADSOURCE_ADSERVER);
                    map.put(ST_KEY_OF_REQ_RET, reqSucc ? ST_VALUE_SUCCESS : ST_VALUE_FAIL);
                    // reqErrCode is put as passed, so a null argument is stored as a null value,
                    // which HashMap allows.
                    map.put(ST_KEY_OF_REQ_ERR_CODE, reqErrCode);
                    map.put(ST_KEY_OF_IS_VIDEO_AD, isVideo ? ST_VALUE_YES : ST_VALUE_NO);
                    // Concatenation gives the decimal string, e.g. a costTime of 350 becomes
                    // "350".
                    map.put(ST_KEY_OF_COST_TIME, costTime + "");
                    map.put("sdkVersion", "1.5.8.6");
                    Logger.debug(TAG, "recordAdShowEvent map=" + map.toString());

                    // The key is the Base64 encoding of extsJson joined to the source with "&",
                    // with every '-' in the encoded text then replaced by '$'; e.g. extsJson "x"
                    // encodes "x&adServer". A null extsJson turns into the text "null" through
                    // concatenation.
                    String key = Base64Tools.encode(extsJson + "&" + ST_VALUE_ADSOURCE_ADSERVER, "UTF-8").replace("-", "$");

                    // The five-argument overload adds the BIZ code and the key alongside the map.
                    STManager.getInstance().onEvent(context, transparent, (Map)map, BIZ, key);

                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }
            }
        });
    }

    /**
     * Variant of the show report that reads chainId, media position, request id, trace id, video
     * flag and strategy data from an AdData. A null context or adData returns before anything is
     * queued, on the caller's thread.
     */
    public static void recordAdShowEvent(Context context, int errCode, long costTime,AdData adData) {
        if(context == null || adData == null) {
            return;
        }
        ThreadPoolTool.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String adPosId = "";
                    String upTime = "";
                    String stratetgyId = "";
                    String transparent = "";
                    Map<String, String> map = new HashMap(8);
                    map.put("appId", MixAdLoaderImpl.getAppId());
                    map.put("sdkVersion", "1.5.8.6");
                    map.put("dataType", ST_DATA_TYPE_OF_SHOW);
                    map.put(ST_KEY_OF_CHAIN_ID,adData.getChainId());
                    map.put(ST_KEY_OF_MEDIA_POS, adData.getMixPosId());
                    // Strategy data comes from the AdData itself; when it is absent the strategy
                    // keys are left out and transparent stays empty.
                    StrategyReportData strategyReportData = adData.getStrategyReportData();
                    if(strategyReportData != null) {
                        adPosId = strategyReportData.getAdPosId();
                        upTime = strategyReportData.getLastUpdateTime();
                        stratetgyId = strategyReportData.getStrategyId();
                        transparent = strategyReportData.getTransparent();
                        map.put("adPos", adPosId);
                        map.put("stgTime", upTime);
                        map.put("stgId", stratetgyId);
                    }
                    map.put(ST_KEY_OF_REQ_ID, adData.getReqId());
                    map.put("traceId", adData.getTraceId());
                    map.put(ST_KEY_OF_AD_SOURCE, ST_VALUE_ADSOURCE_ADSERVER);
                    // reqRet is always success here; only errCode varies, and it is sent as
                    // decimal text.
                    map.put(ST_KEY_OF_REQ_RET, ST_VALUE_SUCCESS);
                    map.put(ST_KEY_OF_REQ_ERR_CODE, errCode + "");
                    map.put(ST_KEY_OF_COST_TIME, costTime + "");
                    map.put(ST_KEY_OF_IS_VIDEO_AD, adData.isVideo() ? ST_VALUE_YES : ST_VALUE_NO);
                    map.put("sdkVersion", "1.5.8.6");
                    Logger.debug(TAG, "recordAdShowEvent map=" + map.toString());

                    // Uses the same key scheme as the other show report, but builds it from the ad
                    // id instead of the extension JSON.
                    String key = Base64Tools.encode(adData.getId() + "&" + ST_VALUE_ADSOURCE_ADSERVER, "UTF-8").replace("-", "$");

                    STManager.getInstance().onEvent(context, transparent, (Map)map, BIZ, key);

                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }
            }
        });
    }

    /**
     * Reports an exposure: it adds extsType and adSpec and passes the same BIZ code and
     * extsJson-derived key as the first show report.
     */
    public static void recordAdExpEvent(final Context context, final String chainId, final String mdPos, final String reqId, final String traceId, final String  extsJson, final String extsType, final String adSpec, final boolean isVideo,final StrategyReportData strategyReportData) {
        ThreadPoolTool.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String adPosId = "";
                    String upTime = "";
                    String stratetgyId = "";
                    String transparent = "";
                    Map<String, String> map = new HashMap(12);
                    map.put("appId", MixAdLoaderImpl.getAppId());
                    map.put("sdkVersion", "1.5.8.6");
                    map.put("dataType", ST_DATA_TYPE_OF_EXPOSE);
                    map.put(ST_KEY_OF_CHAIN_ID, chainId);
                    map.put(ST_KEY_OF_MEDIA_POS, mdPos);
                    map.put("traceId", traceId);
                    if(strategyReportData != null) {
                        adPosId = strategyReportData.getAdPosId();
                        upTime = strategyReportData.getLastUpdateTime();
                        stratetgyId = strategyReportData.getStrategyId();
                        transparent = strategyReportData.getTransparent();
                        map.put("adPos", adPosId);
                        map.put("stgTime", upTime);
                        map.put("stgId", stratetgyId);
                    }
                    map.put(ST_KEY_OF_REQ_ID, reqId);
                    // extsType and adSpec are stored as passed, without any checks.
                    map.put(ST_KEY_OF_EXTS_TYPE, extsType);
                    map.put(ST_KEY_OF_AD_SPEC, adSpec);
                    map.put(ST_KEY_OF_AD_SOURCE, ST_VALUE_ADSOURCE_ADSERVER);
                    map.put(ST_KEY_OF_IS_VIDEO_AD, isVideo ? ST_VALUE_YES : ST_VALUE_NO);
                    map.put("sdkVersion", "1.5.8.6");
                    Logger.debug(TAG, "recordAdExpEvent map=" + map.toString());

                    // The key is derived exactly as in recordAdShowEvent, so a show and an
                    // exposure for the same extsJson produce the same key.
                    String key = Base64Tools.encode(extsJson + "&" + ST_VALUE_ADSOURCE_ADSERVER, "UTF-8").replace("-", "$");

                    STManager.getInstance().onEvent(context, transparent, (Map)map, BIZ, key);

                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }
            }
        });
    }

    /**
     * Reports a click: area, evt and jumpRet are passed through as text under clickArea, evtType
     * and jumpRet. No request result, cost time or key is sent.
     */
    public static void recordAdClickEvent(final Context context, final String chainId, final String mdPos, final String reqId, final String traceId, final String extsType, final String adSpec, final String area, final String evt, final String jumpRet, final boolean isVideo,final StrategyReportData strategyReportData) {
        ThreadPoolTool.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String adPosId = "";
                    String upTime = "";
                    String stratetgyId = "";
                    String transparent = "";
                    Map<String, String> map = new HashMap(12);
                    map.put("appId", MixAdLoaderImpl.getAppId());
                    map.put("sdkVersion", "1.5.8.6");
                    map.put("dataType", ST_DATA_TYPE_OF_CLICK);
                    map.put(ST_KEY_OF_CHAIN_ID, chainId);
                    map.put("traceId", traceId);
                    map.put(ST_KEY_OF_MEDIA_POS, mdPos);
                    if(strategyReportData != null) {
                        adPosId = strategyReportData.getAdPosId();
                        upTime = strategyReportData.getLastUpdateTime();
                        stratetgyId = strategyReportData.getStrategyId();
                        transparent = strategyReportData.getTransparent();
                        map.put("adPos", adPosId);
                        map.put("stgTime", upTime);
                        map.put("stgId", stratetgyId);
                    }

                    map.put(ST_KEY_OF_REQ_ID, reqId);
                    map.put(ST_KEY_OF_EXTS_TYPE, extsType);
                    map.put(ST_KEY_OF_AD_SPEC, adSpec);
                    map.put(ST_KEY_OF_AD_SOURCE, ST_VALUE_ADSOURCE_ADSERVER);
                    map.put(ST_KEY_OF_CLICK_AREA, area);
                    map.put(ST_KEY_OF_EVT_TYPE, evt);
                    // jumpRet is stored as the caller's text; it gets no success/fail conversion
                    // like reqRet does.
                    map.put(ST_KEY_OF_JUNP_RET, jumpRet);
                    map.put(ST_KEY_OF_IS_VIDEO_AD, isVideo ? ST_VALUE_YES : ST_VALUE_NO);
                    map.put("sdkVersion", "1.5.8.6");
                    Logger.debug(TAG, "recordAdClickEvent map=" + map.toString());

                    // Uses the three-argument overload, as for request results, so no BIZ code or
                    // key is sent.
                    STManager.getInstance().onEvent(context, transparent, (Map)map);

                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }
            }
        });

    }

    /**
     * Reports a close; it is the only report that includes adId, and it stores extsTypeValue under
     * extsType.
     */
    public static void recordAdCloseEvent(final Context context, final String chainId, final String mdPos, final String reqId, final String traceId,final String adId, final String extsTypeValue, final String adSpec, final boolean isVideo,final StrategyReportData strategyReportData) {
        ThreadPoolTool.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String adPosId = "";
                    String upTime = "";
                    String stratetgyId = "";
                    String transparent = "";
                    Map<String, String> map = new HashMap(12);
                    map.put("appId", MixAdLoaderImpl.getAppId());
                    map.put("sdkVersion", "1.5.8.6");
                    map.put("dataType", ST_DATA_TYPE_OF_CLOSE);
                    map.put(ST_KEY_OF_CHAIN_ID, chainId);
                    map.put("traceId", traceId);
                    if(strategyReportData != null) {
                        adPosId = strategyReportData.getAdPosId();
                        upTime = strategyReportData.getLastUpdateTime();
                        stratetgyId = strategyReportData.getStrategyId();
                        transparent = strategyReportData.getTransparent();
                        map.put("adPos", adPosId);
                        map.put("stgTime", upTime);
                        map.put("stgId", stratetgyId);

                    }
                    // mdPos is added after the strategy block here, but insertion order has no
                    // effect on a HashMap.
                    map.put(ST_KEY_OF_MEDIA_POS, mdPos);
                    map.put(ST_KEY_OF_REQ_ID, reqId);
                    map.put(ST_KEY_OF_AD_ID, adId);
                    map.put(ST_KEY_OF_EXTS_TYPE, extsTypeValue);
                    map.put(ST_KEY_OF_AD_SPEC, adSpec);
                    map.put(ST_KEY_OF_AD_SOURCE, ST_VALUE_ADSOURCE_ADSERVER);
                    map.put(ST_KEY_OF_IS_VIDEO_AD, isVideo ? ST_VALUE_YES : ST_VALUE_NO);
                    map.put("sdkVersion", "1.5.8.6");
                    Logger.debug(TAG, "recordAdCloseEvent map=" + map.toString());

                    // Sent without a BIZ code or key, like clicks.
                    STManager.getInstance().onEvent(context, transparent, (Map)map);

                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }
            }
        });
    }
}
