/*
 * Converts a whole StrategyResponse message into the client-side strategy: result code and
 * message, per-channel app info, per-position strategies, the next fetch time, an extension
 * string, ad server address and timeout, and optional whitelist data. The constructor copies each
 * field in turn, with a fallback for missing values, and builds the two maps lazily, keyed by
 * channel code and by media position flag. Everything runs inside one try block, so an exception
 * is logged and any fields not yet reached keep their Java defaults.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.response;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;
import com.ixtavio.overseas.ad.biz.strategy.proto.ChannelAppInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.PosIdInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.StrategyResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StrategyResponseData extends BaseData implements IData {

    private static final String TAG = "StrategyResponseData";

    private int code;
    private String msg;
    /**
     * Stays null unless the response had at least one non-null ChannelAppInfo. The same holds for
     * posIdInfoDataMap and safeScanerData when their parts are absent.
     */
    private Map<Integer, ChannelAppInfoData> channelAppInfoDataMap;
    private Map<String, PosIdInfoData> posIdInfoDataMap;
    private long nextTime;
    private String ext;
    private String adserverUrl;
    private int adserverRequestTimeout;
    private SafeScanerData safeScanerData;

    public StrategyResponseData(StrategyResponse strategyResponse) {
        try {
            if (strategyResponse != null) {
                code = strategyResponse.code != null ? strategyResponse.code : StrategyResponse.DEFAULT_CODE;
                msg = strategyResponse.msg != null ? strategyResponse.msg : "";
                List<ChannelAppInfo> channelAppInfoList = strategyResponse.channelAppInfo;
                if(channelAppInfoList != null && channelAppInfoList.size() > 0){
                    for(int i = 0 ; i < channelAppInfoList.size() ; i++){
                        ChannelAppInfo channelAppInfo = channelAppInfoList.get(i);
                        if(channelAppInfo != null){
                            if(channelAppInfoDataMap == null){
                                channelAppInfoDataMap = new LinkedHashMap<Integer, ChannelAppInfoData>();
                            }
                            ChannelAppInfoData cd = new ChannelAppInfoData(channelAppInfo);
                            // Entries sharing a channel code overwrite one another, and the later
                            // one wins.
                            channelAppInfoDataMap.put(cd.getChannel() , cd);
                        }
                    }
                }
                List<PosIdInfo> posIdInfoList = strategyResponse.posIdInfoList;
                if(posIdInfoList != null && posIdInfoList.size() > 0){
                    for(int i = 0 ; i < posIdInfoList.size() ; i++){
                        PosIdInfo posIdInfo = posIdInfoList.get(i);
                        if(posIdInfo != null){
                            if(posIdInfoDataMap == null){
                                posIdInfoDataMap = new LinkedHashMap<String, PosIdInfoData>();
                            }
                            PosIdInfoData pd = new PosIdInfoData(posIdInfo);
                            // Keyed by media position flag, which is empty for a message without
                            // one, so several such positions collapse into a single entry.
                            posIdInfoDataMap.put(pd.getMediaPosFlag() , pd);
                        }
                    }
                }
                nextTime = strategyResponse.nextTime != null ? strategyResponse.nextTime : StrategyResponse.DEFAULT_NEXTTIME;
                ext = strategyResponse.ext != null ? strategyResponse.ext : "";
                adserverUrl = strategyResponse.adserver_url != null ? strategyResponse.adserver_url : "";
                // A null, zero or negative timeout is replaced by
                // StrategyResponse.DEFAULT_ADSERVER_REQUEST_TIMEOUT; for example, 0 gives the
                // default while 3000 is kept.
                adserverRequestTimeout = strategyResponse.adserver_request_timeout != null && strategyResponse.adserver_request_timeout > 0 ? strategyResponse.adserver_request_timeout : StrategyResponse.DEFAULT_ADSERVER_REQUEST_TIMEOUT;
                // Whitelist data is built only when the response carries safe-scanner info. Its
                // list argument may still be null, which leaves the set null.
                if(strategyResponse.safeScanerInfo != null){
                    safeScanerData = new SafeScanerData(strategyResponse.safeScanerInfo.app_whitelist_url,strategyResponse.safeScanerInfo.install_channel_whitelist);
                }
            }
        }catch (Exception e){
            // The exception is swallowed here, so a caller receives a partly filled object rather
            // than an error. For example, the object may have a code and msg but no maps if a
            // later step failed.
            Logger.logException(TAG , "" , e);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<Integer, ChannelAppInfoData> getChannelAppInfoDataMap() {
        return channelAppInfoDataMap;
    }

    public Map<String, PosIdInfoData> getPosIdInfoDataMap() {
        return posIdInfoDataMap;
    }

    public long getNextTime() {
        return nextTime;
    }

    public String getExt() {
        return ext;
    }

    public String getAdserverUrl() {
        return adserverUrl;
    }

    public int getAdserverRequestTimeout() {
        return adserverRequestTimeout;
    }

    public SafeScanerData getSafeScanerData() {
        return safeScanerData;
    }

    @Override
    public String toString() {
        return "StrategyResponseData{" +
            "code=" + code +
            ", msg='" + msg + '\'' +
            ", channelAppInfoDataMap=" + channelAppInfoDataMap +
            ", posIdInfoDataMap=" + posIdInfoDataMap +
            ", nextTime=" + nextTime +
            ", ext='" + ext + '\'' +
            ", adserverUrl='" + adserverUrl + '\'' +
            ", adserverRequestTimeout=" + adserverRequestTimeout +
            '}';
    }
}
