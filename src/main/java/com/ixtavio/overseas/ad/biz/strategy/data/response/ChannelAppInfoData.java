/*
 * Turns one ChannelAppInfo message into a mutable holder of an int channel code and an app id
 * string. The constructor maps the message's Channel enum through the private getChannel into the
 * CHANNEL_ constants and replaces a missing app id with an empty string; the setters let callers
 * overwrite either value afterwards.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.response;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;
import com.ixtavio.overseas.ad.biz.strategy.proto.Channel;
import com.ixtavio.overseas.ad.biz.strategy.proto.ChannelAppInfo;

public class ChannelAppInfoData extends BaseData implements IData {

    /**
     * These int codes are stored in channel. The same seven values are declared in
     * ChannelPosInfoData, and StrategyResponseData uses them as map keys.
     */
    public static final int CHANNEL_UNKNOWN   = 0;
    public static final int CHANNEL_GOOGLE    = 1;
    public static final int CHANNEL_FACEBOOK  = 2;
    public static final int CHANNEL_KIKA      = 3;
    public static final int CHANNEL_APP_STORE = 4;
    public static final int CHANNEL_ADSERVER  = 5;
    public static final int CHANNEL_VUNGLE    = 6;

    private int channel;
    private String appId;

    /**
     * A null message leaves channel at 0 (CHANNEL_UNKNOWN) and appId null rather than empty.
     */
    public ChannelAppInfoData(ChannelAppInfo channelAppInfo){
        if(channelAppInfo != null){
            channel =  getChannel(channelAppInfo.channel);
            appId = channelAppInfo.appId != null ? channelAppInfo.appId : "";
        }
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * A null channel, and every enum constant without its own case, yields CHANNEL_UNKNOWN, so the
     * field holds only values 0 to 6 unless setChannel stores another.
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

    @Override
    public String toString() {
        return "ChannelAppInfoData{" +
            "channel=" + channel +
            ", appId='" + appId + '\'' +
            '}';
    }
}
