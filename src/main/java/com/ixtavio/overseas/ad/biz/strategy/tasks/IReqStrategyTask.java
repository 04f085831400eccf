/*
 * Interface for requesting strategy data, with a flag that selects an HTTP request, and for
 * requesting whitelist data for one package.
 */
package com.ixtavio.overseas.ad.biz.strategy.tasks;

import com.ixtavio.overseas.ad.biz.strategy.data.request.StrategyRequestData;

/**
 * Description: 请求策略
 */
public interface IReqStrategyTask {
    void doRequest(StrategyRequestData strategyRequestData, boolean isHttpRequest);
    void doReqWhitelistPkg(String pkg);
}
