/*
 * Reports whether the change-package system setting holds a real value, treating null, empty and
 * the literal string "null" as unset.
 */
package com.nearme.themespace.unlock;

import android.content.Context;
import android.provider.Settings;

/**
 * 功能描述:设置或取解锁类型检查
 */
public final class UnlockChangeChecker {

    /**
     * 检查设置锁屏类型
     */
    public static boolean hasUnlockChangePkg(Context context) {
        boolean ret = false;
        String unlockPkg = Settings.System.getString(context.getContentResolver(), "oppo_unlock_change_pkg");
        // The literal "null" counts as unset, matching the checks in LockUtil2.
        if (unlockPkg != null && !"null".equals(unlockPkg) && !"".equals(unlockPkg)) {
            ret = true;
        }
        return ret;
    }
}
