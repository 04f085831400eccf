/*
 * Rebuilds, field by field, the upgrade offer kept in the upgrade SDK's preferences as this API's
 * UpgradeInfo, carrying the url, size and md5 of both the full apk and the patch.
 */
package com.oppo.upgrade.util;

import android.content.Context;

import com.heytap.upgrade.util.PrefUtils;
import com.oppo.upgrade.model.UpgradeInfo;

public final class PrefUtil {

    /**
     * the offered version that the last check kept, null when none is kept
     */
    public static UpgradeInfo getUpgradeInfo(Context context) {
        int versionCode = PrefUtils.getVersionCode(context);
        // A version code of zero or below means nothing is kept, so no object is built and no
        // other preference is read.
        if (versionCode <= 0) {
            return null;
        }
        UpgradeInfo info = new UpgradeInfo();
        info.versionCode = versionCode;
        info.versionName = PrefUtils.getVersionName(context);
        info.upgradeComment = PrefUtils.getDescription(context);
        info.upgradeFlag = PrefUtils.getUpgradeFlag(context);
        info.apkUrl = PrefUtils.getApkUrl(context);
        info.apkSize = PrefUtils.getApkSize(context);
        info.md5 = PrefUtils.getApkMd5(context);
        info.patchUrl = PrefUtils.getPatchUrl(context);
        info.patchSize = PrefUtils.getPatchSize(context);
        info.patchMd5 = PrefUtils.getPatchMd5(context);
        return info;
    }
}
