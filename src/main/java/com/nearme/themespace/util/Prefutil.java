/*
 * Stores the app's settings, one-shot flags, timestamps and version markers in the Context's
 * default SharedPreferences, through pairs of static setters and getters that share the private
 * key constants declared further down. Each setter opens an editor, writes one key and calls
 * commit(), which writes synchronously before returning. Each getter passes a default that decides
 * the answer while the key has never been written. The current lock package name is kept in
 * Settings.System instead, with a fallback from LockUtil. A few getters derive their answer: the
 * upgrade, default-theme, lock-info and integral-limited checks compare a stored value with the
 * installed or current one.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.nearme.themespace.unlock.LockUtil;

import java.util.Calendar;

/**
 * Holds no fields besides the key strings and two version numbers, so every call looks up the
 * default preferences again through the Context it is given.
 */
public class Prefutil {

    /**
     * Returns "" when no path has been saved, so callers must treat an empty string as no cached
     * photo.
     */
    public static String getUserPhotoCachePath(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        return preferences.getString(p_user_photo_cache_path, "");
    }

    public static void saveUserPhotoCachePath(Context paramContext, String paramString) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = preferences.edit();
        // Passing null here removes the key under the SharedPreferences contract, after which the
        // getter returns "" again.
        editor.putString(p_user_photo_cache_path, paramString);
        editor.commit();
    }

    /**
     * 存储通知是否被点击过
     *
     * @param paramContext
     * @param flag
     */
    public static void setIsNoticeClicked(Context paramContext, boolean flag) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = preferences.edit();
        editor.putBoolean(p_Is_Notice_Clicked, flag);
        editor.commit();
    }

    /**
     * 返回通知是否被点击过
     *
     * @param paramContext
     * @return
     */
    public static boolean getIsNoticeClicked(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Reads false until setIsNoticeClicked has stored true.
        return preferences.getBoolean(p_Is_Notice_Clicked, false);
    }

    /**
     * 存储是否显示积分超过300的提示框
     *
     * @param paramContext
     * @param flag
     */
    public static void setIsShowIntegrationAbove300TipsDialog(Context paramContext, boolean flag) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = preferences.edit();
        // Pairs with isShowIntegrationAbove300TipsDialog; the flag stays as stored until this is
        // called again.
        editor.putBoolean(p_integration_above_300_dialog, flag);
        editor.commit();
    }

    public static boolean isShowIntegrationAbove300TipsDialog(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Reads false on a fresh install, so the dialog flag is off until a caller turns it on.
        return preferences.getBoolean(p_integration_above_300_dialog, false);
    }

    /**
     * 查看是否是第一次启动
     *
     * @param paramContext
     * @return
     */
    public static boolean isFirstStart(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Defaults to true, so a fresh install reports a first start until setIsFirstStart(false)
        // is committed; this getter never clears the flag itself.
        return preferences.getBoolean(p_Is_First_Start, true);
    }

    /**
     * 存储是否是第一次启动
     *
     * @param paramContext
     * @param paramBoolean
     */
    public static void setIsFirstStart(Context paramContext, boolean paramBoolean) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = preferences.edit();
        editor.putBoolean(p_Is_First_Start, paramBoolean);
        editor.commit();
    }

    /**
     * 存储是否需要展示流量下载提醒
     *
     * @param paramContext
     * @param paramBoolean
     */
    public static void setIsShowNetNotice(Context paramContext, boolean paramBoolean) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = preferences.edit();
        // Stores the caller's choice about the mobile-data download reminder that isShowNetNotice
        // reads back.
        editor.putBoolean(p_Is_Show_Net_Dialog, paramBoolean);
        editor.commit();
    }

    /**
     * 是否允许展示流量下载提醒
     *
     * @param paramContext
     * @return
     */
    public static boolean isShowNetNotice(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Defaults to true, so the reminder is allowed until a caller stores false.
        return preferences.getBoolean(p_Is_Show_Net_Dialog, true);
    }

    /**
     * 是否允许非wifi状态下下载
     *
     * @param paramContext
     * @return
     */
    public static boolean getAllowMobileNetDownload(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Defaults to false: downloads over a non-wifi network are not allowed until
        // setAllowMobileNetDownload(true) is stored.
        return preferences.getBoolean(p_Allow_MobileNet_Download, false);
    }

    /**
     * 设置是否允许非wifi状态下下载
     *
     * @param paramContext
     * @param paramBoolean
     */
    public static void setAllowMobileNetDownload(Context paramContext, boolean paramBoolean) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = pre.edit();
        editor.putBoolean(p_Allow_MobileNet_Download, paramBoolean);
        editor.commit();
    }

    /**
     * 是否非wifi下首次下载
     *
     * @param paramContext
     * @return
     */
    public static boolean getIsFirstMobileNetDownload(Context paramContext) {
        SharedPreferences localSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(paramContext);
        // Defaults to true, so the first non-wifi download is reported as first until the setter
        // records otherwise.
        return localSharedPreferences.getBoolean(p_Is_First_MobileNet_Download, true);
    }

    /**
     * 记录非wifi下首次下载
     *
     * @param paramContext
     * @param paramBoolean
     */
    public static void setIsFirstMobileNetDownload(Context paramContext, boolean paramBoolean) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor edit = pre.edit();
        edit.putBoolean(p_Is_First_MobileNet_Download, paramBoolean);
        edit.commit();
    }

    /**
     * 记录新的升级版本号
     *
     * @param paramContext
     * @param versionCode
     */
    public static void setUpgradeVersion(Context paramContext, int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = preferences.edit();
        // Stores the raw version code that getHasNewUpgradeVersion compares with the installed
        // app's code.
        editor.putInt(p_Is_New_Upgrade_Version, versionCode);
        editor.commit();
    }

    /**
     * 获取当前是否有新的升级版本
     *
     * @param paramContext
     * @return
     */
    public static boolean getHasNewUpgradeVersion(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // True only when the stored code is strictly greater; for example stored 120 against
        // installed 110 gives true, while 110 against 110 gives false. With nothing stored the
        // value read is 0, so the answer is true only if the installed code is below 0.
        return preferences.getInt(p_Is_New_Upgrade_Version, 0) > PhoneParamsUtils.getAppVersionCode(paramContext);
    }

    public static boolean isNeedCheckInnerSystemThemeUpdate(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Reads false until setCheckInnerSystemThemeUpdateState stores true.
        return preferences.getBoolean(p_IS_NEED_CHECK_INNER_SYSTEM_THEME_UPDATE, false);
    }

    public static void setCheckInnerSystemThemeUpdateState(Context context, boolean flag) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(p_IS_NEED_CHECK_INNER_SYSTEM_THEME_UPDATE, flag);
        editor.commit();
    }

    /**
     * 记录已更新本地主题表数据
     *
     * @param paramContext
     */
    public static void recordUpdateLocalThemeData456(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        Editor editor = preferences.edit();
        // Always writes true; nothing in this class writes false, so once recorded the flag read
        // by hasUpdateLocalThemeData456 stays true.
        editor.putBoolean(p_has_update_local_theme_table_data, true);
        editor.commit();
    }

    public static boolean hasUpdateLocalThemeData456(Context paramContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Reads false until recordUpdateLocalThemeData456 has run once.
        return preferences.getBoolean(p_has_update_local_theme_table_data, false);
    }

    /**
     * 存储long类型的值
     *
     * @param key
     * @param value
     */
    public static void setSharePrefLong(Context context, String key, long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // The write happens only when an editor was returned.
        if (null != editor) {
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * 获取long类型的值
     *
     * @return
     */
    public static long getSharePrefLong(Context context, String key, long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            // Returns the caller's default when the key is absent; a key that already holds a
            // value of another type makes getLong throw ClassCastException.
            return preferences.getLong(key, value);
        }
        return value;
    }

    /** When the user last opened the category of this name; 0 when never (the category tables read it). */
    public static long getClickTime(Context context, String categoryName) {
        // The category name itself is the preference key, so a category named the same as another
        // stored key reads that entry; 0 means the category was never opened.
        return getSharePrefLong(context, categoryName, 0);
    }

    public static void setSharePrefString(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Same null guard as setSharePrefLong; strings written here are read back by
        // getSharePrefString with the same key.
        if (null != editor) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 获取String类型的值
     *
     * @return
     */
    public static String getSharePrefString(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != preferences) {
            // Returns the caller's default when the key is absent, and also when no preferences
            // object was obtained.
            return preferences.getString(key, value);
        }
        return value;
    }

    /**
     * Boolean counterpart of the generic setters, read back by getBooleanValue with the same
     * caller-chosen key.
     */
    public static void setKeyValue(Context context, String key, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        if (null != editor) {
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the generic long and string getters, there is no null check before reading.
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 推送消息开关
     *
     * @param context
     * @param isReceive
     */
    public static void setIsReceivePushMessage(Context context, boolean isReceive) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(p_is_receive_push_message, isReceive);
        editor.commit();
    }

    public static boolean isReceivePushMessage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true: push messages are received until the user switches them off through
        // setIsReceivePushMessage(false).
        return preferences.getBoolean(p_is_receive_push_message, true);
    }

    /**
     * 存储是否显示签到登录对话框
     *
     * @param context
     * @param isShow
     */
    public static void setIsShowCheckInLoginDialog(Context context, boolean isShow) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(p_check_in_dialog, isShow);
        editor.commit();
    }

    public static boolean isShowCheckInLoginDialog(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setIsShowCheckInLoginDialog stores true.
        return preferences.getBoolean(p_check_in_dialog, false);
    }

    /**
     * 记录签到时间
     *
     * @param context
     * @param checkInTime
     */
    public static void setCheckInTime(Context context, long checkInTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Stores the check-in timestamp as given; this class does not check its unit or range.
        editor.putLong(p_check_in, checkInTime);
        editor.commit();
    }

    public static long getCheckInTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 means no check-in has been recorded.
        return preferences.getLong(p_check_in, 0);
    }

    public static String getIntegrationBillHelpUrl(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no help URL has been stored yet.
        return preferences.getString(p_integration_bill_help_url, "");
    }

    public static void setIntegrationBillHelpUrl(Context context, String url) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(p_integration_bill_help_url, url);
        editor.commit();
    }

    public static String getIntellectualPropertyRightsStatementUrl(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no statement URL has been stored yet.
        return preferences.getString(p_intellectual_property_rights_statement_url, "");
    }

    public static void setIntellectualPropertyRightsStatementUrl(Context context, String url) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(p_intellectual_property_rights_statement_url, url);
        editor.commit();
    }

    public static void clearTrialThemeTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Removes the key rather than writing 0, so getTrialThemeTime falls back to its default of
        // 0.
        editor.remove(p_Trial_Theme_Start_time);
        editor.commit();
    }

    public static long getTrialThemeTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 when no trial start has been stored or after clearTrialThemeTime.
        return preferences.getLong(p_Trial_Theme_Start_time, 0);
    }

    public static void setTrialThemeTime(Context context, long checkInTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putLong(p_Trial_Theme_Start_time, checkInTime);
        editor.commit();
    }

    public static long getTrialThemeDialogDurationTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default 60 * 1000 / 2 evaluates to 30000 and is returned until a duration is stored
        // or after clearTrialThemeDialogDurationTime.
        return preferences.getLong(p_Trial_Theme_duration_time, 60 * 1000 / 2);
    }

    public static void setTrialThemeDialogDurationTime(Context context, long checkInTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putLong(p_Trial_Theme_duration_time, checkInTime);
        editor.commit();
    }

    /**
     * 仅重置时间
     *
     * @param context
     */
    public static void clearTrialThemeDialogDurationTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Removes only the duration key; the trial start time is left as it was, and the getter
        // returns 30000 again.
        editor.remove(p_Trial_Theme_duration_time);
        editor.commit();
    }

    public static boolean getTrialSwitchOn(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so the trial switch reads as on until setTrialSwitchOn(false) is
        // stored.
        return preferences.getBoolean(p_Trial_Switch_on, true);
    }

    public static void setTrialSwitchOn(Context context, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(p_Trial_Switch_on, value);
        editor.commit();
    }

    public static int getCheckSpecialThemeUpdateState(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 until a state has been stored with setCheckSpecialThemeUpdateState.
        return preferences.getInt(P_CHECK_SPECIAL_THEME_UPDATE_STATE, -1);
    }

    public static void setCheckSpecialThemeUpdateState(Context context, int state) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putInt(P_CHECK_SPECIAL_THEME_UPDATE_STATE, state);
        edit.commit();
    }

    /**
     * 保存账号名
     *
     * @param context
     * @param oppoAccountName
     */
    public static void setOppoAccountName(Context context, String oppoAccountName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Stores the account name that getOppoAccountName reads back.
        editor.putString(p_oppo_account_name, oppoAccountName);
        editor.commit();
    }

    /**
     * 返回账号名
     *
     * @param context
     * @return
     */
    public static String getOppoAccountName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no account name has been stored.
        return preferences.getString(p_oppo_account_name, "");
    }

    /**
     * 保存壁纸apk的版本号
     *
     * @param context
     * @param versionCode
     */
    public static void setWallpaperApkVersionCode(Context context, int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        // Stores the wallpaper apk version code as given, read back by getWallpaperApkVersionCode.
        editor.putInt(p_wallpaper_apk_version_code, versionCode);
        editor.commit();
    }

    /**
     * 获取壁纸apk的版本号
     *
     * @param context
     * @return
     */
    public static int getWallpaperApkVersionCode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 when no version code has been stored.
        return preferences.getInt(p_wallpaper_apk_version_code, 0);
    }

    public static void setNeedShowFavoriteNotice(Context context, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putBoolean(p_is_need_show_favorite_notice, value);
        edit.commit();
    }

    public static boolean isNeedShowFavoriteNotice(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setNeedShowFavoriteNotice stores true.
        return preferences.getBoolean(p_is_need_show_favorite_notice, false);
    }

    /**
     * 记录上次显示收藏新消息提示的id
     *
     * @param context
     * @param value
     */
    public static void setLastFavoriteNoticeId(Context context, long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor edit = preferences.edit();
        edit.putLong(p_last_favorite_notice_id, value);
        edit.commit();
    }

    /**
     * 获取上次显示收藏新消息提示的id
     *
     * @param context
     * @return
     */
    public static long getLastFavoriteNoticeId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 when no notice id has been recorded.
        return preferences.getLong(p_last_favorite_notice_id, 0L);
    }

    /**
     * 根据路径的hash值生成一个非正数的id
     */
    public static synchronized int getMasterIdIndexByPath(Context context, String path) {
        return -Math.abs(path.hashCode());
    }

    /**
     * 一次性标示，记录是否已经显示过转换界面
     *
     * @param context
     */
    public static void setShowTransformActivity460(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = pre.edit();
        // Always writes true; no method here writes false, so the one-shot flag cannot be reset
        // through this class.
        editor.putBoolean(p_has_show_transform_activity_460, true);
        editor.commit();
    }

    /**
     * 获取是否显示过转换界面
     *
     * @param context
     * @return
     */
    public static boolean hasShowTransformActivity460(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setShowTransformActivity460 has run.
        return pre.getBoolean(p_has_show_transform_activity_460, false);
    }

    public static void setCurrentLockPackageName(Context context, String packageName) {
        // Written to the system settings table rather than app preferences, so the value lives
        // outside this app's preference file and other apps can read it.
        Settings.System.putString(context.getContentResolver(), p_Current_Lock_Index, packageName);
    }

    public static String getCurrentLockPackageName(Context context) {
        String currentPackageName = Settings.System.getString(context.getContentResolver(), p_Current_Lock_Index);
        // A null or empty stored value falls back to LockUtil's default package, so storing ""
        // acts as a reset to that default.
        if (null == currentPackageName || currentPackageName.equals("")) {
            currentPackageName = LockUtil.getDefaultLockPackage(context);
        }
        return currentPackageName;
    }

    public static void setIsGlobalLockSetting(Context context, boolean isGlobal) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = pre.edit();
        editor.putBoolean(p_Is_Global_LOCK_SETTING, isGlobal);
        editor.commit();
    }

    public static boolean getIsGlobalLockSetting(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true until setIsGlobalLockSetting(false) is stored.
        return pre.getBoolean(p_Is_Global_LOCK_SETTING, true);
    }

    public static boolean isLockInfoChanged(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = pre.getInt(p_Lock_Info_Version, 0);
        // With nothing stored the value read is 0, which differs from lock_info_version (1), so
        // this reports a change until setLockInfoVersion has been called; unlike
        // isDefaultThemeChanged it does not record the version itself.
        if (versionCode == lock_info_version) {
            return false;
        }
        return true;
    }

    public static void setLockInfoVersion(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = pre.edit();
        // Writes the constant lock_info_version, not a caller value, which makes isLockInfoChanged
        // return false afterwards.
        editor.putInt(p_Lock_Info_Version, lock_info_version);
        editor.commit();
    }

    public static boolean isNeedInstallThemespaceLib(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setIsNeedInstallThemespaceLib stores true.
        return preferences.getBoolean(P_IS_NEED_INSTALL_THEMESPACELIB, false);
    }

    public static void setIsNeedInstallThemespaceLib(Context context, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(P_IS_NEED_INSTALL_THEMESPACELIB, value);
        editor.commit();
    }

    /**
     * The string values below are the names under which data is persisted; changing a value makes
     * existing installs lose the stored setting, since the getters then read their defaults.
     */
    public static final String p_ALL_SEARCH_KEYS = "pref.all.search.keys";
    public static final String p_LAST_REQUEST_TIME_QUICK_SEARCH_WORDS = "pref.last.request.time.quick.search.words";
    public static final String p_LAST_REQUEST_TIME_CHECK_UPGRADE = "pref.last.request.time.check.upgrade";

    /**
     * Public, so other classes can address the same preference directly, bypassing the getter and
     * setter here.
     */
    public static final String p_Allow_MobileNet_Download = "pref.allow.mobileNet.download";
    private static final String p_Is_Notice_Clicked = "pref.is.notice.click";
    private static final String p_user_photo_cache_path = "p.user.photo.cache.path";
    private static final String p_integration_above_300_dialog = "pref.show.integration.above";
    private static final String p_integration_bill_help_url = "pref.integration.bill.help.url";
    private static final String p_intellectual_property_rights_statement_url = "pref.intellectual.property.rights.statement.url";
    public static final String p_is_receive_push_message = "pref.is.receive.push.message";
    private static final String p_check_in_dialog = "pref.check.in.dialog.show";
    private static final String p_check_in = "pref.check.in";
    private static final String p_Is_First_Start = "pref.is.first.start";
    private static final String p_Is_Show_Net_Dialog = "pref.is.show.net.dialog";
    private static final String p_Is_New_Upgrade_Version = "pref.has.new.upgrade.version";
    private static final String p_Is_First_MobileNet_Download = "pref.is.first.moblenet.download";
    private static final String P_CHECK_SPECIAL_THEME_UPDATE_STATE = "p.check.special.theme.update.state";
    private static final String p_Trial_Theme_Start_time = "pref.trialtheme.starttime";
    private static final String p_Trial_Theme_duration_time = "pref.trialtheme.durationtime";
    private static final String p_Trial_Switch_on = "pref.trial.switch.on";
    private static final String p_oppo_account_name = "pref.oppo.account.name";
    private static final String p_wallpaper_apk_version_code = "pref.wallpaper.apk.versioncode";
    private static final String p_is_need_show_favorite_notice = "pref.is.need.show.favorite.notice";
    /**
     * 上次显示收藏新消息提示的id
     */
    private static final String p_last_favorite_notice_id = "pref.last.favorite.notice.id";
    private static final String p_has_show_transform_activity_460 = "p.has.show.transform.activity.460";
    private static final String p_Current_Lock_Index = "pref.current.lock.index";
    private static final String p_Is_Global_LOCK_SETTING = "pref.is.global.lock.setting";
    /**
     * Uses a different naming style from the other keys, but its value must stay as it is to keep
     * finding what was stored.
     */
    private static final String P_IS_NEED_INSTALL_THEMESPACELIB = "is_need_install_themespacelib";
    private static final String p_Default_Theme_Version = "pref.default.theme.version";
    /**
     * Compared with the stored value by isDefaultThemeChanged; raising it makes the next check
     * return true once.
     */
    private static final int default_theme_version = 3; //缺省主题版本
    private static final String p_Lock_Info_Version = "pref.lock.info.version";
    /**
     * Compared with the stored value by isLockInfoChanged; raising it makes that check return true
     * until setLockInfoVersion runs again.
     */
    private static final int lock_info_version = 1; //锁屏资源版本

    private static final String p_IS_NEED_CHECK_INNER_SYSTEM_THEME_UPDATE = "p.check.is.need.check.inner.system.theme.update";
    private static final String p_has_update_local_theme_table_data = "p.has.update.theme.table.data";

    /**
     * Key for the delete-unfinished-downloads flag that the two methods below write and read.
     */
    private static final String p_is_need_delete_unfinish_download_theme_460 = "p.is.need.delete.unfinish.download.theme.460";
    /**
     * 存储是否需要删除未下载完成的主题资源
     */
    public static void setNeedDeleteUnfinishDownloadTheme460(Context context, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(p_is_need_delete_unfinish_download_theme_460, value);
        editor.commit();
    }

    public static boolean isNeedDeleteUnfinishDownloadTheme460(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setNeedDeleteUnfinishDownloadTheme460 stores true.
        return preferences.getBoolean(p_is_need_delete_unfinish_download_theme_460, false);
    }

    /**
     * Public key, so other classes may read or write the auto-start flag without the methods
     * below.
     */
    public static final String p_is_need_auto_start_app = "pref.is.need.auto.start.app";
    /**
     * 是否需要自动拉起应用
     */
    public static void setIsNeedAutoStartApp(Context context, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(p_is_need_auto_start_app, value);
        editor.commit();
    }

    public static boolean isNeedAutoStartApp(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setIsNeedAutoStartApp stores true.
        return preferences.getBoolean(p_is_need_auto_start_app, false);
    }

    /**
     * 判断缺省主题版本是否变化，变化时记录新版本
     */
    public static boolean isDefaultThemeChanged(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A fresh install reads 0, which differs from default_theme_version (3).
        int versionCode = preferences.getInt(p_Default_Theme_Version, 0);
        // On a mismatch the new version is committed before returning true, so only the first
        // caller after a change sees true and every later call returns false.
        if (versionCode != default_theme_version) {
            Editor editor = preferences.edit();
            editor.putInt(p_Default_Theme_Version, default_theme_version);
            editor.commit();
            return true;
        }
        return false;
    }

    //积分限制提示的标志位和时间
    private static final String p_has_dialog_notice_integral_limited = "pre.has.dialog.notice_integral_limited";
    /**
     * Holds the time saved by saveNoticeIntegralLimitedTime, read by isNoticeIntegralLimitedToday.
     */
    private static final String p_notice_integral_limited_time = "pre.notice.integral.limited.time";

    /**
     * 保存积分限制提示的时间
     *
     * @param context
     */
    public static void saveNoticeIntegralLimitedTime(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = pre.edit();
        // Takes the current wall-clock time in milliseconds, the same clock
        // isNoticeIntegralLimitedToday compares against.
        long currentTime = System.currentTimeMillis();
        editor.putLong(p_notice_integral_limited_time, currentTime);
        editor.commit();
    }

    /**
     * 记录已弹出积分限制提示
     *
     * @param context
     */
    public static void setDialogNoticeIntegralLimited(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = pre.edit();
        // Always writes true; nothing in this class clears the flag, so it stays set once written.
        editor.putBoolean(p_has_dialog_notice_integral_limited, true);
        editor.commit();
    }

    /**
     * 返回是否已弹出积分限制提示的标志位
     *
     * @param context
     * @return
     */
    public static boolean hasDialogNoticeIntegralLimited(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setDialogNoticeIntegralLimited has run.
        return pre.getBoolean(p_has_dialog_notice_integral_limited, false);
    }

    public static boolean isNoticeIntegralLimitedToday(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored the time is 0, whose calendar year is far earlier than the current
        // one, so the year check below returns false.
        long noticeLimitedTime = pre.getLong(p_notice_integral_limited_time, 0L);
        // Both calendars use the default time zone and locale, so the day boundary is local
        // midnight.
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(noticeLimitedTime);
        Calendar calendarCurrent = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendarCurrent.setTimeInMillis(currentTime);
        int currentYear = calendarCurrent.get(Calendar.YEAR);
        int tempYear = calendarTemp.get(Calendar.YEAR);
        // Compares field by field and returns false as soon as the current field is larger. For
        // example, a notice stored on 10 March and checked later on 10 March passes all three
        // checks and gives true, while a check on 11 March gives false at the day comparison. A
        // stored time later than now never triggers a larger field, so it also gives true.
        if (currentYear > tempYear) {
            return false;
        }
        int currentMonth = calendarCurrent.get(Calendar.MONTH);
        int tempMonth = calendarTemp.get(Calendar.MONTH);
        if (currentMonth > tempMonth) {
            return false;
        }
        int currentDay = calendarCurrent.get(Calendar.DAY_OF_MONTH);
        int tempDay = calendarTemp.get(Calendar.DAY_OF_MONTH);
        if (currentDay > tempDay) {
            return false;
        }
        return true;
    }
}
