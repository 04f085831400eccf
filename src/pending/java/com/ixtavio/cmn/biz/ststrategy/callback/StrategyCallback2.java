/*
 * Callback reporting either a ready StrategyResult or a failure without details.
 */
package com.ixtavio.cmn.biz.ststrategy.callback;

import com.ixtavio.cmn.base.strategy.StrategyResult;

public interface StrategyCallback2 {

    void onStrategyReady(StrategyResult strategyResult);

    void onStrategyFailed();
}
