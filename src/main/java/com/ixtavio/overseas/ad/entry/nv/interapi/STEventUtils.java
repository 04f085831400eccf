/*
 * Builds a key-value event map describing the outcome of one ad request and hands it to STManager
 * on a background thread. Callers pass chain ids, media position, success flag, error code and
 * source. Optional strategy data adds ad-position, strategy time and strategy id fields and
 * supplies the transparent value sent with the event.
 */
package com.ixtavio.overseas.ad.entry.nv.interapi;

import android.content.Context;

import com.oppo.acs.st.STManager;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;

import java.util.HashMap;
import java.util.Map;

public final class STEventUtils {
    private static final String TAG = "STEventUtils";

    /**
     * Short keys used in the reported map; the receiving side sees these literal names, so
     * renaming one changes the reported field.
     */
    private static final String ST_KEY_OF_CHAIN_ID = "chainId";
    private static final String ST_KEY_OF_LAST_CHAIN_ID = "lastChainId";
    private static final String ST_KEY_OF_AD_SOURCE = "adSource";
    private static final String ST_KEY_OF_REQ_RET = "reqRet";
    private static final String ST_KEY_OF_REQ_ERR_CODE = "errCode";
    private static final String ST_KEY_OF_MEDIA_POS = "mdPos";
    private static final String ST_KEY_OF_AD_POS = "adPos";
    private static final String ST_KEY_OF_UPDATE_STRATEGY_TIME = "stgTime";
    private static final String ST_KEY_OF_STRATEGY_ID = "stgId";
    private static final String ST_DATA_TYPE_OF_RES = "mix_fr_res";
    /**
     * Values for the reqRet key: "1" when resUlt is true, "0" otherwise.
     */
    public static final String ST_VALUE_SUCCESS = "1";
    public static final String ST_VALUE_FAIL = "0";

    /**
     * Source labels for adSource; the method stores whatever string it gets without checking it
     * against these.
     */
    public static final String ADSOURCE_ADSERVER = "adServer";
    public static final String ADSOURCE_VUNGLE = "vungle";
    public static final String ADSOURCE_FACEBOOK = "facebook";
    public static final String ADSOURCE_GOOGLE = "google";

    /**
     * Returns at once because building and sending run on ThreadPoolTool. The getters of
     * strategyReportData are read later on the worker thread, not at call time.
     */
    public static void recordAdResEvent(Context context, String posId, String chainId, String lastChainId
            , String mdPos, boolean resUlt, int errCode, String adSource, StrategyReportData strategyReportData) {


        com.ixtavio.cmn.base.thread.ThreadPoolTool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // At most twelve keys are put; a requested capacity of 10 becomes a 16-slot
                    // table with threshold 12, so the map does not resize.
                    Map<String, String> map = new HashMap<>(10);
                    map.put("appId", posId);
                    map.put("dataType", ST_DATA_TYPE_OF_RES);
                    map.put(ST_KEY_OF_CHAIN_ID, chainId);
                    map.put(ST_KEY_OF_LAST_CHAIN_ID, lastChainId);
                    map.put(ST_KEY_OF_MEDIA_POS, mdPos);
                    // Stays empty when strategyReportData is null; the three strategy keys are
                    // then absent from the map rather than set to null.
                    String transparent = "";
                    if(strategyReportData != null) {
                        map.put(ST_KEY_OF_AD_POS, strategyReportData.getAdPosId());
                        map.put(ST_KEY_OF_UPDATE_STRATEGY_TIME, strategyReportData.getLastUpdateTime());
                        map.put(ST_KEY_OF_STRATEGY_ID, strategyReportData.getStrategyId());
                        transparent = strategyReportData.getTransparent();
                    }
                    map.put(ST_KEY_OF_AD_SOURCE, adSource);
                    map.put(ST_KEY_OF_REQ_RET, resUlt ? STEventUtils.ST_VALUE_SUCCESS : STEventUtils.ST_VALUE_FAIL);
                    // Concatenation turns the int into text, e.g. errCode 1099 becomes "1099".
                    map.put(ST_KEY_OF_REQ_ERR_CODE, "" + errCode);
                    map.put("sdkVersion", "1.5.8.6");
                    Logger.debug(TAG, "recordAdResEvent map=" + map.toString());
                    STManager.getInstance().onEvent(context, transparent, map);

                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }
            }
        });
    }

}
