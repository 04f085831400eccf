/*
 * Callback pair that reports whether a rewarded ad granted its reward or failed with a reason.
 */
package com.ixtavio.overseas.ad.interapi.nt.params;

public interface RewardCallback {

    void onReward();

    void onFailed(String reason);

}
