/*
 * Reward outcome callback: onReward on success, onFailed carrying the ad id.
 */
package com.nearme.themespace.framework.common.ad;

public interface AdRewardCallback {
    void onReward();

    void onFailed(String ad_id);
}
