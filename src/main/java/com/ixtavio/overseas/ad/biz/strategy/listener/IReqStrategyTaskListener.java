/*
 * Carries the result of a strategy request to the caller through onResponse, which may receive
 * null; NONE is a ready-made fallback that only logs what arrives.
 */
package com.ixtavio.overseas.ad.biz.strategy.listener;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;

/**
 * @description 请求策略任务的监听
 */
public interface IReqStrategyTaskListener {
    String TAG = "IReqStrategyTaskListener";

    // 默认实现，只打印响应日志
    IReqStrategyTaskListener NONE = new IReqStrategyTaskListener() {
        @Override
        public void onResponse(StrategyResponseData strategyResponseData) {
            // A null response is logged as the text null instead of being dereferenced, so NONE
            // can be passed wherever a listener is required.
            Logger.log(TAG, "strategyResponseData=" + (strategyResponseData != null ? strategyResponseData.toString() : "null"));
        }
    };

    /**
     * 请求策略的响应
     *
     * @param strategyResponseData 策略响应数据，可能为空
     */
    void onResponse(StrategyResponseData strategyResponseData);
}
