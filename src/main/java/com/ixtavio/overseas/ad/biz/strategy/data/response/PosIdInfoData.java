/*
 * Converts one PosIdInfo message into the strategy for a single media ad position: identifiers,
 * status, strategy id and type, a per-channel map of ChannelPosInfoData, a pass-through string and
 * an expiry time in seconds. The constructor maps the status and strategy enums to int codes and
 * substitutes fallbacks for missing values. It also builds one ChannelPosInfoData per non-null
 * channel entry, keyed by its channel code. Lookups by channel go through getChannelPosInfoData,
 * which isReqRewardAdbyCell builds on, and isValid compares the expiry against the wall clock.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.response;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;
import com.ixtavio.overseas.ad.biz.strategy.proto.ChannelPosInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.PosIdInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.StrategyType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PosIdInfoData extends BaseData implements IData {
    /**
     * These codes are produced by getStatus; a null or unlisted status gives STATUS_UNKNOWN.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_PAUSED = 2;

    public static final int STRATEGY_TYPE_PERCENT = 1;       // 该广告位的策略类型为按比例分发
    public static final int STRATEGY_TYPE_ADSERVERFRIST = 2; // 该广告位的策略类型为自有服务器优先

    /**
     * 媒体的广告位标识
     */
    private String mediaPosFlag;
    /**
     * 广告位id
     */
    private String adPosId;
    /**
     * 状态
     */
    private int status;
    /**
     * 策略id
     */
    private String strategyId;
    /**
     * 策略类型
     */
    private int strategyType;
    /**
     * 渠道广告信息
     */
    private Map<Integer, ChannelPosInfoData> channelPosInfoDataMap;
    /**
     * 透传字段
     */
    private String transparent;
    /**
     * 失效时间（秒）
     */
    private long invalidTime;

    /**
     * A null message leaves the strings null, status 0, strategyType 0 (neither STRATEGY_TYPE_
     * constant) and invalidTime 0, which makes isValid return false.
     */
    public PosIdInfoData(PosIdInfo posIdInfo){
        if(posIdInfo != null){
            mediaPosFlag = posIdInfo.mediaPosFlag != null ? posIdInfo.mediaPosFlag : "";
            adPosId =  posIdInfo.adPosId != null ? posIdInfo.adPosId : "";
            status = getStatus(posIdInfo.status);
            strategyId = posIdInfo.strategyId != null ? posIdInfo.strategyId : "";
            strategyType = getStrategyType(posIdInfo.strategyType);
            // A null or empty channel list leaves channelPosInfoDataMap null.
            // getChannelPosInfoData handles that case, but getChannelPosInfoDataMap returns the
            // null as is.
            List<ChannelPosInfo> channelPosInfoList = posIdInfo.channelPosInfoList;
            if(channelPosInfoList != null && channelPosInfoList.size() > 0){
                for(int i = 0 ; i < channelPosInfoList.size() ; i++){
                    ChannelPosInfo channelPosInfo = channelPosInfoList.get(i);
                    if(channelPosInfo != null){
                        if(channelPosInfoDataMap == null){
                            channelPosInfoDataMap = new LinkedHashMap<Integer, ChannelPosInfoData>();
                        }
                        ChannelPosInfoData cd = new ChannelPosInfoData(channelPosInfo);
                        // Entries are keyed by channel code, so two entries with the same channel,
                        // or two that both map to CHANNEL_UNKNOWN, leave only the later object in
                        // the map.
                        channelPosInfoDataMap.put(cd.getChannel() , cd);
                    }
                }
            }
            transparent = posIdInfo.transparent != null ? posIdInfo.transparent : "";
            // A missing expiry falls back to PosIdInfo.DEFAULT_INVALIDTIME.
            invalidTime = posIdInfo.invalidTime != null ? posIdInfo.invalidTime : PosIdInfo.DEFAULT_INVALIDTIME;
        }
    }

    public String getMediaPosFlag() {
        return mediaPosFlag;
    }

    public void setMediaPosFlag(String mediaPosFlag) {
        this.mediaPosFlag = mediaPosFlag;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public Map<Integer, ChannelPosInfoData> getChannelPosInfoDataMap() {
        return channelPosInfoDataMap;
    }

    /**
     * Returns null when the map was never created, is empty, or has no entry for this channel
     * code.
     */
    public ChannelPosInfoData getChannelPosInfoData(int channel){
        if(channelPosInfoDataMap != null && channelPosInfoDataMap.size() > 0){
            return channelPosInfoDataMap.get(channel);
        }
        return null;
    }

    /**
     * Returns true when the channel has no entry, so reward ads by cell are requested unless an
     * entry that is present says otherwise.
     */
    public boolean isReqRewardAdbyCell(int channel){
        ChannelPosInfoData channelPosInfoData = getChannelPosInfoData(channel);
        if(null != channelPosInfoData){
            return channelPosInfoData.isShowRewardAdByCell();
        }
        return true;
    }

    public void setChannelPosInfoDataMap(Map<Integer, ChannelPosInfoData> channelPosInfoDataMap) {
        this.channelPosInfoDataMap = channelPosInfoDataMap;
    }

    public String getTransparent() {
        return transparent;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    private int getStatus(PosIdInfo.Status status){
        if(status != null){
            switch (status){
                case OK:{
                    return STATUS_OK;
                }
                case PAUSED:{
                    return STATUS_PAUSED;
                }
                default:{
                    return STATUS_UNKNOWN;
                }
            }
        }
        return STATUS_UNKNOWN;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    /**
     * Only ADSERVERFRIST gives STRATEGY_TYPE_ADSERVERFRIST; null and every other constant give
     * STRATEGY_TYPE_PERCENT.
     */
    private int getStrategyType(StrategyType strategyType){
        if(strategyType != null){
            if(strategyType == StrategyType.ADSERVERFRIST){
                return STRATEGY_TYPE_ADSERVERFRIST;
            }else{
                return STRATEGY_TYPE_PERCENT;
            }
        }
        return STRATEGY_TYPE_PERCENT;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    /**
     * 策略组id是否有效.
     *
     * @return true: 有效。false：无效
     */
    public boolean isValid(){
        // invalidTime is in seconds and is scaled to milliseconds before the comparison. For
        // example, 2000000000 becomes 2000000000000, and the strategy stays valid up to and
        // including that millisecond.
        return System.currentTimeMillis() <= invalidTime * 1000;
    }
    /**
     * This calls isValid, so the printed validity depends on when toString is called.
     */
    @Override
    public String toString() {
        return "PosIdInfoData{" +
            "mediaPosFlag='" + mediaPosFlag + '\'' +
            ", adPosId='" + adPosId + '\'' +
            ", status=" + status +
            ", strategyId='" + strategyId + '\'' +
            ", channelPosInfoDataMap=" + channelPosInfoDataMap +
            ", transparent='" + transparent + '\'' +
            ", strategyType=" + strategyType +
            ", invalidTime=" + invalidTime +
            ", isValid=" + isValid() +
            '}';
    }
}
