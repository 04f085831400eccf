/*
 * Reports one upgrade event to the configured StatReporter under category upgrade, with the
 * current version name and, when upgradeInfo is given, the new version code as a string, so
 * versionCode 120 becomes "120". Any Throwable from the reporter, including a missing class, is
 * caught and logged. setReporter(null) turns reporting off, because the null check then skips the
 * call.
 */
package com.heytap.upgrade.stat;

import android.content.Context;

import com.heytap.upgrade.info.UpgradeInfo2;
import com.heytap.upgrade.util.LogUtils2;
import com.heytap.upgrade.util.Utils2;

import java.util.HashMap;
import java.util.Map;

public final class UpgradeStats {
    private static StatReporter reporter = new NoopStatReporter();

    public static void reportUpgradeStat(final Context context, final UpgradeInfo2 upgradeInfo, final String stat) {
        LogUtils2.log("upgrade stats : " + stat);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cur_ver", Utils2.getVersionName(context));
        if(upgradeInfo != null) {
            params.put("new_ver", upgradeInfo.versionCode + "");
        }
        try {
            if (reporter != null) {
                reporter.report("upgrade", stat, params);
            }
        } catch (Throwable e) {
            LogUtils2.log("error : 没有发现统计类，无法统计，是否接入了统计sdk？" + e.getMessage());
        }
    }

    public static void setReporter(StatReporter reporter) {
        UpgradeStats.reporter = reporter;
    }
}
