/*
 * Keeps the app's badge counters in preferences and keeps a stored icon-badge total in step with
 * them. Each setter writes one counter through PreferenceUtil. The activity, upgrade and
 * resource-upgrade setters then recompute the total and pass it to BadgeUtils, while the
 * resource-upgrade and download setters also notify WeakObserverList listeners. Getters read
 * preferences directly and only log. All setters and the recompute are static synchronized on the
 * same class lock, so a recompute cannot interleave with another setter's write.
 */
package com.nearme.themespace.util;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ui.WeakObserverList;

public final class BadgeUtil {

    public static synchronized void setActivityBadgeNum(int num) {
        PreferenceUtil.setActivityBadgeNum(ThemeApp.appContext, num);
        TSpaceLog.logDebug("BadgeUtil", "setActiBadgeNum,num is " + String.valueOf(num));
        // Recomputed after the write so the total already includes the new value.
        updateTotalBadgeNum();
    }

    public static int getActivityBadgeNum() {
        int num = PreferenceUtil.getActivityBadgeNum(ThemeApp.appContext);
        TSpaceLog.logDebug("BadgeUtil", "getActiBadgeNum(),num is " + String.valueOf(num));
        return num;
    }

    public static synchronized void setUpgradeBadgeNum(int num) {
        PreferenceUtil.setUpgradeBadgeNum(ThemeApp.appContext, num);
        TSpaceLog.logDebug("BadgeUtil", "setUpgBadgeNum,num is " + String.valueOf(num));
        updateTotalBadgeNum();
    }

    public static int getUpgradeBadgeNum() {
        int num = PreferenceUtil.getUpgradeBadgeNum(ThemeApp.appContext);
        TSpaceLog.logDebug("BadgeUtil", "getUpgBadgeNum(),num is " + String.valueOf(num));
        return num;
    }

    public static int getResUpgradeBadgeNum() {
        int num = PreferenceUtil.getResUpgradeBadgeNum(ThemeApp.appContext);
        TSpaceLog.logDebug("BadgeUtil", "getResUpgBadgeNum(),num is " + String.valueOf(num));
        return num;
    }

    /**
     * Returns its argument unchanged, after the total is recomputed and observers are notified.
     */
    public static synchronized int setResUpgradeBadgeNum(int num) {
        PreferenceUtil.setResUpgradeBadgeNum(ThemeApp.appContext, num);
        TSpaceLog.logDebug("BadgeUtil", "setResUpgBadgeNum,num is " + String.valueOf(num));
        updateTotalBadgeNum();
        refreshBadgeUi();
        return num;
    }

    private static synchronized void updateTotalBadgeNum() {
        // Sums the three stored counters and leaves out the download counter; for example activity
        // 2, upgrade 1 and resource upgrade 3 give 6.
        int num = (PreferenceUtil.getActivityBadgeNum(ThemeApp.appContext) + PreferenceUtil.getUpgradeBadgeNum(ThemeApp.appContext)) + PreferenceUtil.getResUpgradeBadgeNum(ThemeApp.appContext);
        PreferenceUtil.setIconBadgeTotalNum(ThemeApp.appContext, num);
        TSpaceLog.logDebug("BadgeUtil", "updateTotalBadgeNum() num is " + String.valueOf(num));
        // The value passed on is read back from preferences rather than taken from num.
        BadgeUtils.updateBadgeCount(ThemeApp.appContext, PreferenceUtil.getIconBadgeTotalNum(ThemeApp.appContext));
    }

    public static int getTotalBadgeNum() {
        // Counted differently from the stored total: a pending bulletin adds 1 in place of the
        // activity counter, and any positive download count adds just 1. For example, a pending
        // bulletin, upgrade 2, resource upgrade 0 and downloads 5 give 1 + 2 + 0 + 1 = 4.
        int total = (BulletinCheckUtil.hasPendingBulletin(ThemeApp.appContext) ? 1 : 0) + getUpgradeBadgeNum() + getResUpgradeBadgeNum();
        if (PreferenceUtil.getMeDownloadBadgeNum(ThemeApp.appContext) > 0) {
            return total + 1;
        }
        return total;
    }

    /**
     * Does not recompute the stored total; it only notifies observers.
     */
    public static synchronized void setDownloadBadgeNum(int num) {
        PreferenceUtil.setMeDownloadBadgeNum(ThemeApp.appContext, num);
        refreshBadgeUi();
    }

    public static int getDownloadBadgeNum() {
        int num = PreferenceUtil.getMeDownloadBadgeNum(ThemeApp.appContext);
        TSpaceLog.logDebug("BadgeUtil", "getDownloadBadgeNum,num is " + String.valueOf(num));
        return num;
    }

    public static synchronized void refreshBadgeUi() {
        WeakObserverList.getInstance().notifyListeners();
    }
}
