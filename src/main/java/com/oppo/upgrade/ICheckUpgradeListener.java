package com.oppo.upgrade;

import com.oppo.upgrade.model.UpgradeInfo;

/**
 * Hears how an upgrade check goes.
 */
public interface ICheckUpgradeListener {
    /**
     * the check failed for want of a network
     */
    int ERROR_NETWORK = 11;
    /**
     * the check failed otherwise
     */
    int ERROR_UNKNOWN = -1;

    void onStartCheck(int upgradeType);

    void onCompleteCheck(int upgradeType, boolean isNeedUpgrade, UpgradeInfo upgradeInfo);

    void onCheckError(int upgradeType, int errorType);
}
