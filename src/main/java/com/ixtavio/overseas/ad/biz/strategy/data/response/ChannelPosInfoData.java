/*
 * Converts one ChannelPosInfo message into a holder of the channel code, traffic percent,
 * third-party position id, url type, url, the reward-cell flag and a map of creatives. The
 * constructor gives each field a fallback when the message leaves it null. It then builds one
 * CreativeInfoData per non-null CreativeInfo and indexes it by its creative code. PosIdInfoData
 * creates these objects, keys them by getChannel, and reads isShowRewardAdByCell through
 * isReqRewardAdbyCell.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.response;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;
import com.ixtavio.overseas.ad.biz.strategy.proto.Channel;
import com.ixtavio.overseas.ad.biz.strategy.proto.ChannelPosInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.CreativeInfo;
import com.ixtavio.overseas.ad.biz.strategy.proto.UrlType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelPosInfoData extends BaseData implements IData {

    /**
     * 未知的广告来源
     */
    public static final int CHANNEL_UNKNOWN   = 0;
    /**
     * google的广告来源
     */
    public static final int CHANNEL_GOOGLE    = 1;
    /**
     * facebook的广告来源
     */
    public static final int CHANNEL_FACEBOOK  = 2;
    /**
     * kika的广告来源
     */
    public static final int CHANNEL_KIKA      = 3;
    /**
     * app store的广告来源
     */
    public static final int CHANNEL_APP_STORE = 4;
    /**
     * 自家广告服务器的广告的来源
     */
    public static final int CHANNEL_ADSERVER  = 5;
    /**
     * vungle的广告来源
     */
    public static final int CHANNEL_VUNGLE    = 6;

    /**
     * 根据deeplink 点击
     */
    public static final int URL_TYPE_DEEP_LINK = 0;

    /**
     * Holds one of the CHANNEL_ codes 0 to 6, chosen by getChannel. PosIdInfoData uses it as the
     * key of its channel map.
     */
    private int channel;
    /**
     * 百分比
     */
    private int percent;
    /**
     * 第三方广告源的广告位id
     */
    private String posId;
    /**
     * 不同创意下的广告位id
     */
    private Map<Integer, CreativeInfoData> creativeInfoDataMap;
    /**
     * After construction this is URL_TYPE_DEEP_LINK, because getUrlType maps every input to that
     * value; only setUrlType can store another.
     */
    private int urlType;
    private String url;
    private boolean isShowRewardAdByCell;

    /**
     * A null message leaves every field at its Java default, so posId and url are null rather than
     * empty and the creative map is null.
     */
    public ChannelPosInfoData(ChannelPosInfo channelPosInfo){
        if(channelPosInfo != null){
            channel =  getChannel(channelPosInfo.channel);
            // A missing percent or reward-cell flag falls back to the defaults declared on
            // ChannelPosInfo.
            percent = channelPosInfo.percent != null ? channelPosInfo.percent : ChannelPosInfo.DEFAULT_PERCENT;
            posId = channelPosInfo.posId != null ? channelPosInfo.posId : "";
            urlType = getUrlType(channelPosInfo.urlType);
            url = channelPosInfo.url != null ? channelPosInfo.url : "";
            isShowRewardAdByCell = channelPosInfo.rewarded_video_cell_show != null ? channelPosInfo.rewarded_video_cell_show : ChannelPosInfo.DEFAULT_REWARDED_VIDEO_CELL_SHOW;
            List<CreativeInfo> creativeInfoList = channelPosInfo.creativeInfoList;
            // The map is created lazily on the first non-null creative. An absent, empty or
            // all-null list therefore leaves getCreativeInfoDataMap returning null, and callers
            // must check for that.
            if(creativeInfoList != null && creativeInfoList.size() > 0){
                for(int i = 0 ; i < creativeInfoList.size() ; i++){
                    CreativeInfo creativeInfo = creativeInfoList.get(i);
                    if(creativeInfo != null){
                        if(creativeInfoDataMap == null){
                            creativeInfoDataMap = new LinkedHashMap<Integer, CreativeInfoData>();
                        }
                        CreativeInfoData cd = new CreativeInfoData(creativeInfo);
                        // Entries are keyed by creative code, so two creatives mapping to the same
                        // code keep only the later object. For example, two unrecognized types
                        // both map to 0. The LinkedHashMap keeps the position of the first
                        // insertion.
                        creativeInfoDataMap.put(cd.getCreative() , cd);
                    }
                }
            }
        }
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public Map<Integer, CreativeInfoData> getCreativeInfoDataMap() {
        return creativeInfoDataMap;
    }

    public void setCreativeInfoDataMap(Map<Integer, CreativeInfoData> creativeInfoDataMap) {
        this.creativeInfoDataMap = creativeInfoDataMap;
    }

    /**
     * This uses the same mapping as ChannelAppInfoData: null and unlisted constants give
     * CHANNEL_UNKNOWN.
     */
    private int getChannel(Channel channel){
        if(channel != null){
            switch (channel){
                case GOOGLE:{
                    return CHANNEL_GOOGLE;
                }
                case FACEBOOK:{
                    return CHANNEL_FACEBOOK;
                }
                case KIKA:{
                    return CHANNEL_KIKA;
                }
                case APP_STORE:{
                    return CHANNEL_APP_STORE;
                }
                case ADSERVER:{
                    return CHANNEL_ADSERVER;
                }
                case VUNGLE:{
                    return CHANNEL_VUNGLE;
                }
                default:{
                    return CHANNEL_UNKNOWN;
                }
            }
        }
        return CHANNEL_UNKNOWN;
    }

    /**
     * The switch has only a default branch, so null and every UrlType constant return
     * URL_TYPE_DEEP_LINK (0).
     */
    private int getUrlType(UrlType urlType){
        if(urlType != null){
            switch (urlType){
                default:{
                    return URL_TYPE_DEEP_LINK;
                }
            }
        }
        return URL_TYPE_DEEP_LINK;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * PosIdInfoData.isReqRewardAdbyCell reads this when this channel is present in its map.
     */
    public boolean isShowRewardAdByCell() {
        return isShowRewardAdByCell;
    }

    public void setShowRewardAdByCell(boolean showRewardAdByCell) {
        isShowRewardAdByCell = showRewardAdByCell;
    }

    @Override
    public String toString() {
        return "ChannelPosInfoData{" +
            "channel=" + channel +
            ", percent=" + percent +
            ", posId='" + posId + '\'' +
            ", isShowRewardAdByCell='" + isShowRewardAdByCell + '\'' +
            ", creativeInfoDataMap=" + creativeInfoDataMap +
            '}';
    }
}
