/*
 * Adapts a Google rewarded ad to IRewardedAd and reports its lifecycle. Each show call passes a
 * fresh GlRewardedAdCallback holding this ad, the report sink and the caller's callback. The SDK's
 * earned-reward event only sets a flag, and the reward or failure reaches the caller when the ad
 * closes. Failure to show is passed on with a message mapped from the error code.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.biz.third.nv.utils.Utils;

/**
 * Google激励广告视频
 */
public class GlRewardedAd implements IRewardedAd {
    private static final String TAG = "GlRewardedAd";

    private RewardedAd mRewarded;
    private boolean isEarnedReward = false;//记录广告奖励是否获得
    private String posId;//广告位id

    private String chainId;
    private String lastChainId;
    private long costTime;
    /**
     * May be null; the callback then skips all reporting.
     */
    private IRewardAdReport mIRewardAdReport;

    public GlRewardedAd(RewardedAd rewarded, IRewardAdReport iRewardAdReport) {
        this.mRewarded = rewarded;
        this.mIRewardAdReport = iRewardAdReport;
    }

    @Override
    public String getAdId() {
        // Always empty for this channel, unlike the Facebook adapter, which returns its placement
        // id.
        return "";
    }

    @Override
    public int getChannel() {
        // Channel 1 selects the Google branch in InterAdChoicesView and InterAdMediaView.
        return 1;
    }

    @Override
    public boolean isLoaded() {
        if(mRewarded == null){
            return false;
        }
        return mRewarded.isLoaded();
    }

    /**
     * set event id
     * @param chainId
     */
    @Override
    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    @Override
    public String getChainId() {
        return this.chainId;
    }

    @Override
    public void setLastChainId(String lastChainId) {
        this.lastChainId = lastChainId;
    }

    @Override
    public String getLastChainId() {
        return this.lastChainId;
    }

    @Override
    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    @Override
    public long getCostTime() {
        return this.costTime;
    }

    @Override
    public boolean isEarnedReward() {
        return isEarnedReward;
    }

    public void  setEarnedReward(boolean isEarnedReward){
        this.isEarnedReward = isEarnedReward;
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
    public void show(Activity activity, RewardCallback rewardCallback) {
        // A null callback is logged as a warning and nothing is shown.
        if(rewardCallback == null){
            Logger.warn(TAG,"google rewardCallBack == null");
            return;
        }
        if(isLoaded()){
            mRewarded.show(activity, new GlRewardedAdCallback(GlRewardedAd.this,mIRewardAdReport,rewardCallback));
        }else{
            // Not loaded, including a null Google ad, fails immediately through the given
            // callback.
            rewardCallback.onFailed("google rewardAd is not loaded!");
        }

    }

    /**
     * Holds its own references instead of reading the outer fields, so it works with the report
     * sink and callback captured at show time.
     */
    final class GlRewardedAdCallback extends RewardedAdCallback{
        private GlRewardedAd rewardedAd;
        private IRewardAdReport rewardAdReport;
        private RewardCallback rewardCallback;
        public GlRewardedAdCallback(GlRewardedAd rewardedAd, IRewardAdReport iRewardAdReport,RewardCallback rewardCallback) {
            this.rewardedAd = rewardedAd;
            this.rewardAdReport = iRewardAdReport;
            this.rewardCallback = rewardCallback;
        }

        @Override
        public final void onRewardedAdOpened() {
            // Ad opened.
            super.onRewardedAdOpened();
            Logger.debug(TAG, "GlRewardedAd onRewardedAdOpened");
            // Opening counts as both an exposure and a play, reported in that order.
            if(rewardAdReport != null) {
                rewardAdReport.reportExp(rewardedAd);
                rewardAdReport.reportPlay(rewardedAd);
            }
        }

        @Override
        public final void onRewardedAdClosed() {
            // Ad closed.
            super.onRewardedAdClosed();
            Logger.debug(TAG, "GlRewardedAd onRewardedAdClosed");
            if(rewardCallback != null){
                // The earned flag set by onUserEarnedReward decides the outcome here: closing
                // after the flag is set yields onReward, closing before yields onFailed. Close is
                // reported after the caller has been told.
                if(rewardedAd.isEarnedReward()){
                    rewardCallback.onReward();
                }else{
                    rewardCallback.onFailed("GlRewardedAd onRewardedAdClosed but can not EarnedReward.Maybe video play is not Completed!");
                }
            }
            if (rewardAdReport != null) {
                rewardAdReport.reportClose(rewardedAd);
            }
        }

        @Override
        public final void onUserEarnedReward(RewardItem rewardItem) {
            Logger.debug(TAG, "GlRewardedAd onUserEarnedReward rewardItem.Amount>>" + rewardItem.getAmount() + ",rewardItem.Type>>" +
                    rewardItem.getType());
            // Only records the reward; the caller's callback is not invoked until
            // onRewardedAdClosed.
            rewardedAd.setEarnedReward(true);
        }

        @Override
        public final void onRewardedAdFailedToShow(int errorCode) {
            // Ad failed to display.
            super.onRewardedAdFailedToShow(errorCode);
            // Converts the numeric code to text through Utils before logging and passing it on; no
            // close report follows from this path.
            String errMsg = Utils.getGoogleErrMsg(errorCode);
            Logger.debug(TAG, "GlRewardedAd onRewardedAdFailedToShow errCode>>" + errorCode + ",errMsg>>" +
                    errMsg);
            if(rewardCallback != null){
                rewardCallback.onFailed(errMsg);
            }
        }
    }

}
