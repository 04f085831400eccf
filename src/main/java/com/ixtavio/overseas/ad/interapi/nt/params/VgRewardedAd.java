/*
 * Wraps one Vungle placement as a rewarded ad, taking its loaded state from Vungle.canPlayAd and
 * playing it in show through a per-call VgPlayAdCallback. The callback reports exposure and play
 * when playback starts. When playback ends it records whether the reward was earned, tells the
 * RewardCallback, then reports a click if there was one and the close. The posId, chain ids and
 * cost time are plain fields set by the caller for those reports, and the channel is fixed at 6.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

import android.app.Activity;

import com.ixtavio.cmn.base.log.Logger;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * vg 激励 封装处理。
 */
public class VgRewardedAd implements IRewardedAd {

    private static final String TAG = "VgRewardedAd";
    private String mPlacementReferenceId;
    /**
     * Written only by VgPlayAdCallback at ad end and overwritten on every end, so it is false
     * until a first playback finishes.
     */
    private boolean isEarnedReward;
    //对应流量的posId
    private String posId;
    //全链路id
    private String chainId;
    //上一个包装广告的全链路id
    private String lastChainId;
    //请求耗时时间
    private long costTime;
    //激励视频上报
    private IRewardAdReport mIRewardAdReport;

    public VgRewardedAd(String placementReferenceId, IRewardAdReport iRewardAdReport) {
        this.mPlacementReferenceId = placementReferenceId;
        this.mIRewardAdReport = iRewardAdReport;
    }

    @Override
    public String getAdId() {
        return mPlacementReferenceId;
    }

    @Override
    public boolean isLoaded() {
        return Vungle.canPlayAd(mPlacementReferenceId);
    }

    @Override
    public boolean isEarnedReward() {
        return isEarnedReward;
    }

    public void setEarnedReward(boolean earnedReward) {
        isEarnedReward = earnedReward;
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
    public void setLastChainId(String chainId) {
        this.lastChainId = chainId;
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
        // A null callback makes show a no-op, so the ad is not played at all.
        if (rewardCallback == null) {
            Logger.debug(TAG,"Vungle RewardCallback is null!");
            return;
        }

        // Playability is checked again at show time; when Vungle cannot play, onFailed is called
        // at once and nothing is reported.
        if (Vungle.canPlayAd(mPlacementReferenceId)) {
            Vungle.playAd(mPlacementReferenceId,
                    null,
                    new VgPlayAdCallback(this,mIRewardAdReport,rewardCallback));
        } else {
            rewardCallback.onFailed("Vungle can not playAd!");
        }
    }

    @Override
    public int getChannel() {
        return 6;
    }

    /**
     * A new instance is made for each show call, holding the ad, the reporter and the caller's
     * callback for that playback.
     */
    public class VgPlayAdCallback implements PlayAdCallback {
        private VgRewardedAd mVgRewardedAd;
        private IRewardAdReport mIRewardAdReport;
        private RewardCallback mRewardCallback;

        public VgPlayAdCallback(VgRewardedAd vgRewardedAd, IRewardAdReport iRewardAdReport, RewardCallback rewardCallback){
            this.mVgRewardedAd = vgRewardedAd;
            this.mIRewardAdReport = iRewardAdReport;
            this.mRewardCallback = rewardCallback;
        }

        @Override
        public void onAdStart(String s) {
            Logger.debug(TAG,"VgRewardedAd onAdStart placementReferenceId>>" + s);
            if (null != mIRewardAdReport) {
                // Exposure and play are both reported at start, exposure first.
                mIRewardAdReport.reportExp(mVgRewardedAd);
                mIRewardAdReport.reportPlay(mVgRewardedAd);
            }
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
            Logger.debug(TAG,"VgRewardedAd onAdEnd placementReferenceId=" + placementReferenceId
                    + ",completed=" + completed + ",isCTAClicked=" + isCTAClicked);

            // The reward counts as earned on completion or on a CTA click; for example
            // completed=false with isCTAClicked=true still leads to onReward below.
            if (completed || isCTAClicked) {
                mVgRewardedAd.setEarnedReward(true);
            } else {
                mVgRewardedAd.setEarnedReward(false);
            }

            //通知用户达到任务
            if (null != mRewardCallback) {
                boolean result = mVgRewardedAd.isEarnedReward();
                if (result) {
                    mRewardCallback.onReward();
                } else {
                    mRewardCallback.onFailed("Vungle rewardAd is not completed or not isCTAClicked!");
                }
            }

            // The click is reported only after the RewardCallback has run, and the close is
            // reported for every ad end that has a reporter.
            if (null != mIRewardAdReport) {
                if (isCTAClicked) {
                    mIRewardAdReport.reportClick(mVgRewardedAd);
                }
                mIRewardAdReport.reportClose(mVgRewardedAd);
            }
        }

        @Override
        public void onError(String s, VungleException throwable) {
            Logger.debug(TAG,"onAdEnd placementReferenceId>>" + s
                    + " throwable>>" + ((throwable != null) ? throwable.getMessage() : null));

            if (null != mRewardCallback) {
                // An error with a null exception notifies nobody, and no error path sends any
                // report.
                if (throwable != null) {
                    mRewardCallback.onFailed(throwable.getLocalizedMessage());
                }
            }
        }
    }
}
