/*
 * Reacts to package and system update broadcasts. A replaced package clears the upgrade badge and
 * removes theme resources that no longer match that package. For this app's own package, when
 * flagged, it also relaunches the main screen once. An added package only removes unmatched
 * resources, the four OTA and recovery success actions reset state and reschedule system theme
 * checks, and any other action closes the application.
 */
package com.nearme.themespace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.ui.WeakCallbackList;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

public class ThemeBizReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "ThemeBizReceiver";

    public ThemeBizReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(LOG_TAG, "action = " + action);
        // When the server config is disabled, a package replace is ignored.
        if ("android.intent.action.PACKAGE_REPLACED".equals(action) || "oppo.intent.action.PACKAGE_REPLACED".equals(action)) {
            if (ServerConfig.isDisabled()) {
                return;
            }
            // A missing data URI throws inside this try, so the failure is logged instead of
            // crashing the receiver. Resource deletion has its own catch, so a failure there
            // cannot prevent the auto-start below.
            try {
                resetPendingState();
                String packageName = intent.getData().getSchemeSpecificPart();

                try {
                    if (!TextUtils.isEmpty(packageName)) {
                        ResourceUtil.deleteUnmatchThemeResource(context, packageName);
                    }
                } catch (Exception ignored) {
                }

                // The flag is cleared before the activity starts, so the relaunch happens only
                // once. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                // receiver's context.
                if (PreferenceUtil.isNeedAutoStartApp(context) && packageName.equals(context.getPackageName())) {
                    PreferenceUtil.setNeedAutoStartApp(context, false);
                    Intent startIntent = new Intent(context, ThemeMainActivity.class);
                    startIntent.putExtra("is_from_package_replace", true);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }
            } catch (Exception e) {
                TSpaceLog.logToFile(LOG_TAG, "ThemeServerReceiver --- ACTION_PACKAGE_REPLACED exception = " + e);
            }
        } else if (!"oppo.intent.action.OPPO_OTA_UPDATE_SUCCESSED".equals(action)
                && !"oppo.intent.action.OPPO_RECOVER_UPDATE_SUCCESSED".equals(action)
                && !"android.intent.action.OPPO_OTA_UPDATE_SUCCESSED".equals(action)
                && !"android.intent.action.OPPO_RECOVER_UPDATE_SUCCESSED".equals(action)) {
            if ("oppo.intent.action.PACKAGE_ADDED".equals(action)) {
                try {
                    String packageName = intent.getData().getSchemeSpecificPart();

                    try {
                        if (!TextUtils.isEmpty(packageName)) {
                            ResourceUtil.deleteUnmatchThemeResource(context, packageName);
                        }
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
            } else {
                // Any action not matched above, unknown ones included, finishes the application.
                BaseActivity.finishApplication(context);
            }
        } else {
            // After an OTA or recovery update, the inner system theme check is requested again,
            // the special update state is reset to -1, and the lock ring files are unzipped again.
            resetPendingState();
            PreferenceUtil.setNeedCheckInnerSystemThemeUpdate(context, true);
            PreferenceUtil.setSpecialThemeUpdateState(context, -1);
            DataLoadServiceHelper.sendMessage(context, 0, 11);
            ColorLockUtils.unzipColorLockRingFiles(true, ColorLockUtils.lockDir + "lockstyle");
        }

    }

    /**
     * Clears the upgrade badge count and collapses the registered callbacks only when the count is
     * nonzero, so repeated broadcasts do no extra work.
     */
    private static void resetPendingState() {
        int badgeNum = BadgeUtil.getUpgradeBadgeNum();
        if (badgeNum != 0) {
            BadgeUtil.setUpgradeBadgeNum(0);
            WeakCallbackList.getInstance().collapse();
        }
    }
}
