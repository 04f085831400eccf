/*
 * Interface for reading, updating and saving the cached ad strategy response and the package
 * whitelist, either from memory or from files.
 */
package com.ixtavio.overseas.ad.biz.strategy.tasks;

import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;
import com.ixtavio.overseas.ad.biz.strategy.listener.StrategyCallback;

import java.util.Set;

/**
 * Description: 获取策略
 */
public interface IObtainStrategyTask {
    StrategyResponseData doObtain();
    void doObtain(StrategyCallback.StrategyRspCallback strategyRspCallback);
    void doUpdate(StrategyResponseData responseData);
    void saveStrategyResponseDataToFile(byte[] data);

    Set<String> getWhitelistPkg();
    void setWhitelistPkg(Set<String> pkgs);
    /**
     * Takes raw file bytes; the in-memory set is replaced separately through setWhitelistPkg.
     */
    void saveWhitelistPkgDataToFile(byte[] bytes);
}
