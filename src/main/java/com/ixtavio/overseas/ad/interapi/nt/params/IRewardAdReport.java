package com.ixtavio.overseas.ad.interapi.nt.params;

/**
 * reward ad report interface
 */
public interface IRewardAdReport {
    /**
     * for report expose event
     *
     * @param rewardedAd
     */
    void reportExp(IRewardedAd rewardedAd);

    /**
     * for report click event
     *
     * @param rewardedAd
     */
    void reportClick(IRewardedAd rewardedAd);

    /**
     * for report play event
     *
     * @param rewardedAd
     */
    void reportPlay(IRewardedAd rewardedAd);

    /**
     * show report event
     * @param rewardedAd
     */
    void reportShow(IRewardedAd rewardedAd);

    /**
     * close report event
     * @param rewardedAd
     */
    void reportClose(IRewardedAd rewardedAd);
}
