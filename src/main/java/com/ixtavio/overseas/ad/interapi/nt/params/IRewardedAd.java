/*
 * Common contract for rewarded ads from different channels: readiness, channel, position and chain
 * ids, cost time, earned state and show.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.app.Activity;

/**
 * 激励广告类抽象一层，封装成第三方广告和自营的广告，提供 getAdId、show等接口给业务层使用即可
 */
public interface IRewardedAd {

    boolean isLoaded();

    /**
     * Values in use here: 1 for GlRewardedAd, 2 for FbRewardedAd.
     */
    int getChannel();

    void setPosId(String posId);

    String getPosId();

    boolean isEarnedReward();

    String getAdId();

    /**
     * set event id
     */
    public void setChainId(String chainId);

    String getChainId();
    /**
     * set last chain id
     */
    void setLastChainId(String lastChainId);

    /**
     * get last chain id
     */
    String getLastChainId();

    void setCostTime(long costTime);

    long getCostTime();

    void show(Activity activity, RewardCallback rewardCallback);


}
