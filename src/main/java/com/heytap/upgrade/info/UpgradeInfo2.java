/*
 * Plain holder of an upgrade answer, all fields public and set by whoever parses the reply;
 * toString prints every field, with updateComment last.
 */
package com.heytap.upgrade.info;

/**
 * A new version as the upgrade check answers it.
 */
public final class UpgradeInfo2 {
    public int versionCode;
    public String versionName;
    public String updateComment;
    /**
     * 1: no upgrade is offered
     */
    public int upgradeFlag;
    public String apkUrl;
    public long apkSize;
    public String md5;
    public String patchUrl;
    public long patchSize;
    public String patchMd5;

    @Override
    public String toString() {
        // Prints urls and checksums in full, so the line can get long.
        return "UpgradeInfo2:{versionCode:" + versionCode + ", versionName:" + versionName
                + ", upgradeFlag:" + upgradeFlag + ", apkUrl:" + apkUrl + ", apkSize:" + apkSize
                + ", md5:" + md5 + ", patchUrl:" + patchUrl + ", patchSize:" + patchSize
                + ", patchMd5:" + patchMd5 + ", updateComment:" + updateComment + "}";
    }
}
