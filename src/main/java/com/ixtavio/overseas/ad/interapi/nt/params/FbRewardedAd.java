/*
 * Adapts a Facebook rewarded video ad to IRewardedAd. show stores the caller's RewardCallback only
 * when the ad is loaded and valid. notifyReward and notifyFailed, public here, set the earned flag
 * and forward to that stored callback, and do nothing before a successful show.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.app.Activity;

import com.facebook.ads.RewardedVideoAd;
import com.ixtavio.cmn.base.log.Logger;

public class FbRewardedAd implements IRewardedAd {
    private static final String TAG = "FbRewardedAd";

    private RewardedVideoAd mRewardedVideoAd;
    private boolean isEarnedReward = false;//记录广告奖励是否获得
    private String posId;//广告位id

    private RewardCallback mRewardCallback;//用于实际广告奖励是否获得的回调
    private String chainId;
    private String lastChainId;
    private long costTime;

    public FbRewardedAd(RewardedVideoAd rewardedVideoAd) {
        this.mRewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public String getAdId() {
        // Returns the placement id, or an empty string when no Facebook ad was supplied.
        if (mRewardedVideoAd != null) {
            return mRewardedVideoAd.getPlacementId();
        }
        return "";
    }

    @Override
    public boolean isLoaded() {
        if (mRewardedVideoAd == null) {
            return false;
        }
        // Loaded means the Facebook ad reports loaded and not invalidated; a null ad counts as not
        // loaded.
        return !mRewardedVideoAd.isAdInvalidated() && mRewardedVideoAd.isAdLoaded();
    }

    public void setEarnedReward(boolean earnedReward) {
        isEarnedReward = earnedReward;
    }

    @Override
    public boolean isEarnedReward() {
        return isEarnedReward;
    }

    @Override
    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    @Override
    public String getChainId() {
        return chainId;
    }

    @Override
    public void setLastChainId(String lastChainId) {
        this.lastChainId = lastChainId;
    }

    @Override
    public String getLastChainId() {
        return lastChainId;
    }

    @Override
    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    @Override
    public long getCostTime() {
        return costTime;
    }

    @Override
    public void show(Activity activity, RewardCallback rewardCallback) {
        // A null callback is logged and ignored: nothing is shown and no failure is reported.
        if (rewardCallback == null) {
            Logger.debug(TAG, "RewardCallback is null!");
            return;
        }
        if (isLoaded()) {
            this.mRewardCallback = rewardCallback;
            mRewardedVideoAd.show();
        } else {
            // Failure is reported at once through the passed callback, and the stored callback
            // stays as it was.
            rewardCallback.onFailed("RewardedAd is invalidated!");
        }

    }

    public void notifyReward() {
        if (mRewardCallback != null) {
            isEarnedReward = true;
            mRewardCallback.onReward();
        }
    }

    public void notifyFailed() {
        if (mRewardCallback != null) {
            isEarnedReward = false;
            mRewardCallback.onFailed("failed to show Ad!");
        }
    }

    @Override
    public int getChannel() {
        // Channel 2 selects the Facebook branch in InterAdChoicesView and InterAdMediaView.
        return 2;
    }
}
