/*
 * Static helpers that compare a pushed client version with the installed one and turn a boolean
 * into a flag string.
 */
package com.nearme.themespace.upgrade;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.receiver.PushEntity;
import com.nearme.themespace.util.StringUtil;

public final class UpgradeUtil {
    public static boolean isPushVersionOutdated(PushEntity entity) {
        // An unparseable version reads as 0; for example, "120" against installed 118 is not
        // outdated, while "118" is.
        return StringUtil.parseIntOrDefault(entity.getNewClientVersion(), 0)
            <= AppUtil.getAppVersionCode(AppUtil.getAppContext());
    }

    public static String toFlagString(boolean flag) {
        return flag ? "0" : "1";
    }
}
