package com.heytap.upgrade;

import com.heytap.upgrade.info.UpgradeInfo2;

/**
 * Hears how an upgrade check goes.
 */
public interface UpgradeListener {
  void onCheckStart();
  void onCheckError();
  /**
   * @param upgradeType the type the check was started with
   * @param hasUpgrade whether a new version is offered
   * @param upgradeInfo that version, null when there is none
   */
  void onCheckComplete(int upgradeType, boolean hasUpgrade, UpgradeInfo2 upgradeInfo);
}
