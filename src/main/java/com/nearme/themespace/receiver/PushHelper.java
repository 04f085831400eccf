/*
 * Classifies incoming push entities and carries out their side effects. isBadgePush decides
 * whether an entity is a badge push. A fully qualifying entity either returns at once when the
 * main-screen flag is set, or schedules an exact alarm for PollingService at the push's end time
 * and sets the activity badge count to 1. isSupported does the list matching used for the version,
 * device model and region filters. handleLogUploadPush forwards a log upload policy, isPopupPush
 * recognises show type "5", and collapseStatusBar closes the notification shade by reflection.
 */
package com.nearme.themespace.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.polling.PollingService;
import com.nearme.themespace.push.OPushHelper;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.LogUploader;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

/**
 * Desc: Push从侦测到弹出的辅助类
 */

public final class PushHelper {

    /**
     * Read by isBadgePush. It is volatile so a write made on one thread is seen by reads on
     * another without locking. When true, a qualifying badge push is accepted without scheduling
     * the alarm or touching the badge count.
     */
    public static volatile boolean sThemeMainRunning;

    /**
     * Returns the lowercase hexadecimal MD5 digest of the input, 32 characters long, computed by
     * commons-codec.
     */
    public static String md5(String input) {
        return DigestUtils.md5Hex(input);
    }

    /**
     * push状态清除
     */
    public static void clearPushState() {
        OPushHelper.register();
    }

    /**
     * Returns true only when the JSON has action "enable_log_upload", after passing its "content"
     * string to LogUploader. Empty input, any other action or a JSON parse error gives false.
     */
    public static boolean handleLogUploadPush(String jsonContent) {
        TSpaceLog.logDebug("PushUtil", "checkLogUpload, jsonContent=" + jsonContent);
        if (TextUtils.isEmpty(jsonContent)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            String action = jsonObject.optString("action"); // 是否开启log上传
            String jsonString = jsonObject.optString("content"); // 配置json文件
            if ("enable_log_upload".equals(action)) {
                LogUploader.checkUploadWithPolicy(jsonString);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError("PushUtil", "isEnableLogUpload", e);
        }
        return false;
    }

    public static boolean isBadgePush(PushEntity mPushEntity) {
        if (mPushEntity == null) {
            return false;
        }
        TSpaceLog.logDebug("PushUtil", "isBadgePush,pushEntity data:" + mPushEntity.toString());
        // These are the three filter keys checked against the entity's lists below: the ROM
        // version code as a string, the device model name and the uppercase region.
        String rom = String.valueOf(StatusBarUtil.getVersionCode(ThemeApp.appContext));
        String name = StatusBarUtil.getMobileName();
        String region = AppUtil.getRegion().toUpperCase();
        // The full badge path requires, in order: CTA consent passed, show type "4", a valid
        // action, an end time still in the future, and a match on all three filters. Any failed
        // check falls through to the looser URI and show-type test below.
        if (StatisticsUtil2.isCtaCheckPassed() && "4".equals(mPushEntity.getShowType())
                && mPushEntity.isActionValid() && mPushEntity.getEndTime() > System.currentTimeMillis()
                && isSupported(mPushEntity.getClientVersions(), rom)
                && isSupported(mPushEntity.getMobiles(), name)
                && isSupported(mPushEntity.getRegions(), region)) {
            if (sThemeMainRunning) {
                TSpaceLog.logDebug("PushUtil", "sThemeMainRunning is true");
                return true;
            }
            long endTime = mPushEntity.getEndTime();
            setBadgeExeAlarm(ThemeApp.appContext, endTime);
            // Writes the count only when it differs, so repeated badge pushes leave it at 1.
            if (BadgeUtil.getActivityBadgeNum() != 1) {
                BadgeUtil.setActivityBadgeNum(1);
            }
            TSpaceLog.logDebug("PushUtil", "isBadgePush: has acitvity badge push and is going to create badge");
            return true;
        }
        boolean isBadgeAction = false;
        String action = mPushEntity.getAction();
        if (!StringUtil.isEmpty(action)) {
            Uri rule = Uri.parse(action);
            String scheme = rule.getScheme();
            if (("".equals(scheme) || "oaps".equals(scheme))
                    && "theme".equals(rule.getHost())
                    && "/badge".equals(rule.getPath())) {
                isBadgeAction = true;
            }
        }
        // Show type "4" alone also returns true here, which covers entities that failed the
        // expiry, consent or filter checks above. Such entities set no alarm and no badge.
        if (!isBadgeAction && !"4".equals(mPushEntity.getShowType())) {
            return false;
        }
        TSpaceLog.logDebug("PushUtil", "action or showType is match");
        return true;
    }

    /**
     * Uses request code 103 with FLAG_UPDATE_CURRENT, so every call reuses one PendingIntent.
     * Cancelling it clears any earlier badge alarm before the new exact RTC_WAKEUP alarm is set
     * for dataExpire, a wall-clock time in milliseconds.
     */
    private static void setBadgeExeAlarm(Context context, long dataExpire) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = null;
        try {
            Intent intent = new Intent(context, PollingService.class);
            intent.putExtra("PollingService.KEY.TASK", "PollingService.VALUE.TASK.ACTIVITY_BADGE");
            sender = PendingIntent.getService(context, 103, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(sender);
        } catch (Exception e) {
            TSpaceLog.logInfo("PushUtil", "setBadgeExeAlarm exception:" + e.getMessage());
        }
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, dataExpire, sender);
    }

    /**
     * True only for a non-null entity with show type "5" and a valid action.
     */
    public static boolean isPopupPush(PushEntity mPushEntity) {
        if (mPushEntity == null) {
            return false;
        }
        return mPushEntity.getShowType() != null && mPushEntity.isActionValid()
                && mPushEntity.getShowType().equals("5");
    }

    /**
     * Returns false for a null list or an empty key. Otherwise it returns true when the list holds
     * "all", "ALL", "All" or the key itself. Example: ["ALL"] with "CN" gives true, ["IN"] with
     * "CN" gives false, and an empty list gives false.
     */
    public static boolean isSupported(List<String> supportedList, String supportedKey) {
        boolean isSupported = true;
        if (supportedList != null && StringUtil.isNotEmpty(supportedKey)
                && (supportedList.contains("all")
                || supportedList.contains("ALL")
                || supportedList.contains("All")
                || supportedList.contains(supportedKey))) {
            isSupported = true;
        } else {
            isSupported = false;
            TSpaceLog.logDebug("PushUtil", "unsupport " + supportedKey + "" + supportedList);
        }
        return isSupported;
    }

    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            Method collapsePanels;
            // API 16 and below expose "collapse" on the status bar service, later versions
            // "collapsePanels". Any reflection failure is only printed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                collapsePanels = service.getClass().getMethod("collapse");
            else {
                collapsePanels = service.getClass().getMethod("collapsePanels");
            }
            collapsePanels.invoke(service);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
