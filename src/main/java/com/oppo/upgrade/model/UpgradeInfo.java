package com.oppo.upgrade.model;

import com.heytap.upgrade.info.UpgradeInfo2;

import java.io.Serializable;

/**
 * A new version of the app, as the upgrade check offered it.
 */
public class UpgradeInfo implements Serializable {
    /**
     * 1: none offered, 2: the upgrade is required
     */
    public int upgradeFlag;
    public int versionCode;
    public String versionName;
    public String upgradeComment;
    public String apkUrl;
    public long apkSize;
    public String md5;
    public String patchUrl;
    public long patchSize;
    public String patchMd5;

    public static UpgradeInfo of(UpgradeInfo2 info) {
        if (info == null) {
            return null;
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.upgradeFlag = info.upgradeFlag;
        upgradeInfo.versionCode = info.versionCode;
        upgradeInfo.versionName = info.versionName;
        upgradeInfo.upgradeComment = info.updateComment;
        upgradeInfo.apkUrl = info.apkUrl;
        upgradeInfo.apkSize = info.apkSize;
        upgradeInfo.md5 = info.md5;
        upgradeInfo.patchUrl = info.patchUrl;
        upgradeInfo.patchSize = info.patchSize;
        upgradeInfo.patchMd5 = info.patchMd5;
        return upgradeInfo;
    }

    /**
     * size of what is downloaded: the patch when the version comes as one, else the full apk
     */
    public long getDownloadFileSize() {
        if (patchUrl != null && patchUrl.length() > 0 && patchSize > 0) {
            return patchSize;
        }
        return apkSize;
    }

    @Override
    public String toString() {
        return "UpgradeInfo:{upgradeFlag:" + upgradeFlag + ", versionCode:" + versionCode
                + ", versionName:" + versionName + ", apkUrl:" + apkUrl + ", apkSize:" + apkSize
                + ", patchUrl:" + patchUrl + ", patchSize:" + patchSize + ", upgradeComment:" + upgradeComment + "}";
    }
}
