/*
 * Contract for the ad strategy source: it requests and returns strategy data and answers lookups
 * keyed by media id or posId. These give the channel and creative style to use, third-party report
 * parameters, third-party posIds, app whitelist checks and channel percentages. Strategy data and
 * third-party channel app info can each be fetched through a callback or returned directly.
 */
package com.ixtavio.overseas.ad.interapi.strategy;

import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.ChannelAppInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.PosIdInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;
import com.ixtavio.overseas.ad.biz.strategy.listener.StrategyCallback;

import java.util.Map;

/**
 * The int[] returned by getChannelAndCreative and getChannelAndCreativeByChannelPercents has the
 * same channel and creative pair shape that isValidChannelAndCreative takes.
 */
public interface IAdStrategyLoader {

    /**
     * 异步请求策略
     */
    void reqStrategy();

    /**
     * 同步获取策略
     */
    StrategyResponseData obtainStrategy();

    /**
     * 异步获取策略
     */
    void obtainStrategy(StrategyCallback.StrategyRspCallback callback);

    /**
     * 同步获取媒体渠道及创意形式
     */
    int[] getChannelAndCreative(String mediaId, int creativeStyle);

    /**
     * 同步获取三方媒体渠道日志上报参数
     */
    StrategyReportData getStrategyReportData(String mediaId);

    /**
     * 校验所给的渠道及创意形式是否在策略中
     */
    boolean isValidChannelAndCreative(int[] channelCreativePair);

    /**
     * 异步获取third_channel_app_info数据
     */
    void getChannelAppInfoDataMap(StrategyCallback.ChannelAppInfoCallback callback);

    /**
     * 根据媒体Id检索广告渠道及创意形式对应的posId
     */
    String getThirdPosIdByChannel(String mediaId, int channel, int creativeStyle);

    /**
     * 媒体对应的应用是否在白名单
     */
    boolean isApkInWhiteList(String mediaId, String packageName);

    /**
     * 根据媒体Id获取数据
     */
    PosIdInfoData getPosIdInfoData(String mediaId);

    /**
     * 根据媒体Id获取广告渠道比例
     */
    Map<Integer, Integer> getAllChannelPercentsByPosId(String posId);

    /**
     * 根据外部传入的渠道比例获取媒体渠道及创意形式
     */
    int[] getChannelAndCreativeByChannelPercents(String posId, Map<Integer, Integer> allChannelPercentsMap);

    /**
     * Returning counterpart of the callback form of getChannelAppInfoDataMap above, keyed by
     * Integer.
     */
    Map<Integer, ChannelAppInfoData> getChannelAppInfoDataMap();
}
