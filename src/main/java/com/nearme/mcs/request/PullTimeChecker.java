/*
 * Decides whether the strategy should be fetched. It compares the wall clock with the strategy
 * time stored in McsSettings.
 */
package com.nearme.mcs.request;

import com.nearme.mcs.util.McsSettings;

/**
 * 策略拉取时间检查器
 */
final class PullTimeChecker {
    
    PullTimeChecker() {
    }
    
    /**
     * 判断是否为拉取时间
     */
    public final boolean isPullTime() {
        // True once now reaches or passes the stored time; equal values count as due.
        long nowTime = System.currentTimeMillis();
        long strategyTime = McsSettings.getStrategyDateTime();

        return nowTime >= strategyTime;
    }
}
