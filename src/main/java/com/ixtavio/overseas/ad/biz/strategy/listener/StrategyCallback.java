package com.ixtavio.overseas.ad.biz.strategy.listener;

import com.ixtavio.overseas.ad.biz.strategy.data.response.ChannelAppInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;

import java.util.Map;

/**
 * 策略回调: what the strategy loader answers with.
 */
public interface StrategyCallback {

    /** The ad strategy obtained (null when none could be had). */
    interface StrategyRspCallback {
        void strategyRspCallback(StrategyResponseData strategyResponseData);
    }

    /** The app info of each ad channel of the strategy, keyed by channel. */
    interface ChannelAppInfoCallback {
        void channelAppInfoCallback(Map<Integer, ChannelAppInfoData> channelAppInfoDataMap);
    }
}
