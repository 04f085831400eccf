package com.nearme.themespace.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.install.InstallTheme;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.receiver.ThemeReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * The shuffle order is stored as '#'-joined package names. The index preference is a cursor that
 * only grows or is reset to 0; readers take it modulo the list size.
 */
public class AutoChangeThemeUtils {

    private static final String TAG = "AutoChangeThemeUtils";

    public static final String AUTO_CHANGE_THEME_ACTION = "android.nearme.themespace.auto.change.theme.action";

    public static final String pref_is_auto_change_theme = "pref.is.auto.change.theme";
    private static final String pref_auto_change_theme_time = "pref.auto.change.theme.time";
    private static final String pref_random_index = "pref.random.index";
    private static final String pref_random_order = "pref.random.order";

    private static final String DIVIDER_CHARACTOR = "#";

    public static void setAutoChangeTheme(Context ctx, boolean isSet) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, ThemeReceiver.class);
        intent.setAction(AUTO_CHANGE_THEME_ACTION);
        // Request code 0 with the same component and action gives the same PendingIntent as
        // setAutoChangeThemeAlarm, so cancel drops whichever alarm was pending.
        PendingIntent contextIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        if (isSet) { // 启动自动更换主题
            am.cancel(contextIntent);
            // Fires at the next local midnight. An RTC alarm does not wake a sleeping device.
            am.set(AlarmManager.RTC, getNextDayHourMillis(), contextIntent);
        } else {
            am.cancel(contextIntent);
            // Disabling resets the cursor and sets the last change time to 0, so
            // isNeedAutoChangeThemeToday returns true after the next enable.
            cleanRandomIndex(ctx);

            saveLastChangeThemeTime(ctx, 0);

        }

        openAutoChangeThemeFunction(ctx, isSet);
    }

    /**
     * 获得依次展示本地主题包名的随机顺序
     */
    public static String generateRandomThemeOrder(Context ctx) {
        StringBuilder sb = new StringBuilder();
        int themeType = 0;
        List<LocalProductInfo> themeList = LocalThemeTableHelper.getProductListByType(ctx, themeType);
        if (themeList == null) {
            return null;
        }

        Random rand = new Random(System.currentTimeMillis());
        // Picks a random remaining theme each round and removes it from themeList. A '#' is
        // appended only while more than one is left, e.g. A,B,C gives "B#A#C". An empty list saves
        // "".
        while (themeList.size() > 0) {
            int size = themeList.size();
            int index = Math.abs(rand.nextInt()) % size;

            LocalProductInfo item = themeList.get(index);
            if (size > 1) {
                sb.append(item.packageName).append(DIVIDER_CHARACTOR);
            } else {
                sb.append(item.packageName);
            }
            themeList.remove(index);
        }

        saveRandomOrder(ctx, sb.toString());

        return sb.toString();
    }

    /**
     * 新增主题后更新主题的库
     */
    public static void insertNewTheme(Context ctx, String packageName) {
        int randomIndex = getRandomIndex(ctx);
        String orderStr = getRandomOrder(ctx);
        List<String> list = getRandomOrderList(ctx, orderStr);
        if (list != null) {
            // Inserts just after the slot the cursor maps to, e.g. cursor 5 with 3 entries inserts
            // at position 3, the end.
            list.add((randomIndex % list.size()) + 1, packageName);

            int size = list.size();

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < size; ++i) {
                if (i < (size - 1)) {
                    sb.append(list.get(i)).append(DIVIDER_CHARACTOR);
                } else {
                    sb.append(list.get(i));
                }
            }

            saveRandomOrder(ctx, sb.toString());
        }
    }

    /**
     * 删除主题后更新库
     */
    public static void deleteTheme(Context ctx, String packageName) {
        String orderStr = getRandomOrder(ctx);
        List<String> list = getRandomOrderList(ctx, orderStr);
        if (list != null) {
            int size = list.size();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; ++i) {
                // Removes every matching entry. Removing the last entry leaves a trailing '#',
                // which String.split drops when the order is read back.
                if (!packageName.equals(list.get(i))) {
                    if (i < (size - 1)) {
                        sb.append(list.get(i)).append(DIVIDER_CHARACTOR);
                    } else {
                        sb.append(list.get(i));
                    }
                }
            }

            saveRandomOrder(ctx, sb.toString());
        }
    }

    /**
     * 当前主题应用后，将该主题移到当前随机位置并前移随机索引
     */
    public static void appliedTheme(Context ctx, String localThemePath) {
        if (!isAutoChangeThemeSeted(ctx)) {
            return;
        }
        if (StringUtils.isNullOrEmpty(localThemePath)) {
            return;
        }
        LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(ctx, "localThemePath", localThemePath);
        if ((info == null) || StringUtils.isNullOrEmpty(info.packageName)) {
            return;
        }

        int randomIndex = getRandomIndex(ctx);
        String orderStr = getRandomOrder(ctx);
        List<String> list = getRandomOrderList(ctx, orderStr);

        int size = list.size();
        // If the applied theme sits at or before the cursor slot, nothing changes. Otherwise it
        // moves into that slot and the cursor advances past it, e.g. [A,B,C,D], cursor 1, apply D
        // gives [A,D,B,C], cursor 2, and the next automatic pick is B.
        randomIndex = randomIndex % size;
        for (int i = 0; i < size; ++i) {
            if (info.packageName.equals(list.get(i))) {
                if (i <= randomIndex) {
                    return;
                }
                list.remove(i);
                int pos = Math.max(0, randomIndex);
                list.add(pos, info.packageName);
                saveRandomOrder(ctx, TextUtils.join(DIVIDER_CHARACTOR, list));
                increaseRandomIndex(ctx);
            }
        }

    }

    /**
     * 获得当前随机主题包名
     */
    public static String getCurRandomThemePackageName(Context context) {
        int randomIndex = getRandomIndex(context);
        String orderStr = getRandomOrder(context);

        String packageName = null;

        List<String> list = getRandomOrderList(context, orderStr);
        if (list != null && list.size() > 0) {
            // The cursor grows without bound and wraps here, e.g. cursor 7 with 3 themes selects
            // position 1.
            int index = randomIndex % list.size();
            packageName = list.get(index);
        }

        return packageName;
    }

    private static List<String> getRandomOrderList(Context context, String orderStr) {
        List<String> list = null;

        // Trailing empty strings are dropped, and an empty stored order yields a one-element list
        // holding "".
        String[] arrayStr = orderStr.split(DIVIDER_CHARACTOR);
        if (arrayStr != null && arrayStr.length > 0) {
            list = new ArrayList<String>();
            for (int i = 0; i < arrayStr.length; ++i) {
                list.add(arrayStr[i]);
            }

        }
        return list;
    }

    /**
     * 获得次日凌晨0点0分0秒时间
     */
    private static long getNextDayHourMillis() {
        // Milliseconds are kept from the current time, e.g. 15:42:10.250 becomes 00:00:00.250 on
        // the following day. Adding one day to DAY_OF_YEAR also rolls over the year.
        Calendar cal = Calendar.getInstance();
        long curTime = System.currentTimeMillis();
        cal.setTimeInMillis(curTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        cal.add(Calendar.DAY_OF_YEAR, 1);

        return cal.getTimeInMillis();
    }

    public static void increaseRandomIndex(Context context) {
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);
        int order = prefrence.getInt(pref_random_index, 0);

        SharedPreferences.Editor edit = prefrence.edit();
        edit.putInt(pref_random_index, order + 1);
        // commit writes synchronously, so the next read sees the new cursor.
        edit.commit();
    }

    public static void cleanRandomIndex(Context context) {
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor edit = prefrence.edit();
        edit.putInt(pref_random_index, 0);
        edit.commit();
    }

    public static int getRandomIndex(Context context) {

        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);
        return prefrence.getInt(pref_random_index, 0);
    }

    public static void saveRandomOrder(Context context, String orderStr) {
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor edit = prefrence.edit();
        edit.putString(pref_random_order, orderStr);
        edit.commit();
    }

    public static String getRandomOrder(Context context) {

        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);
        return prefrence.getString(pref_random_order, "");
    }

    public static void openAutoChangeThemeFunction(Context context, boolean isOpen) {
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor edit = prefrence.edit();
        edit.putBoolean(pref_is_auto_change_theme, isOpen);
        edit.commit();
    }

    public static boolean isAutoChangeThemeSeted(Context context) {
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);

        return prefrence.getBoolean(pref_is_auto_change_theme, false);
    }

    public static void saveLastChangeThemeTime(Context context, long time) {
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor edit = prefrence.edit();
        edit.putLong(pref_auto_change_theme_time, time);
        edit.commit();
    }

    public static boolean isNeedAutoChangeThemeToday(Context context) {
        SharedPreferences prefrence = PreferenceManager.getDefaultSharedPreferences(context);

        long preAutoChangeThmeTime = prefrence.getLong(pref_auto_change_theme_time, 0);
        // 0 means no change recorded yet, so a change is allowed.
        if (preAutoChangeThmeTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(preAutoChangeThmeTime);
            int preYear = calendar.get(Calendar.YEAR);
            int preDay = calendar.get(Calendar.DAY_OF_YEAR);

            calendar.setTimeInMillis(System.currentTimeMillis());
            int curYear = calendar.get(Calendar.YEAR);
            int curDay = calendar.get(Calendar.DAY_OF_YEAR);

            // Compares the calendar day in the local time zone, so a change at 23:59 still allows
            // another one at 00:00.
            if (curYear == preYear && curDay == preDay) {
                return false;
            }
        }

        return true;
    }

    /**
     * 满足条件时按随机顺序自动更换主题；屏幕亮着或电量低于10%且未充电时，一小时后再试
     */
    public static boolean startAutoChangeTheme(Context context) {
        if (PhoneParamsUtils.isScreenOn(context)) {
            Log.d(TAG, "screen is on");
            // Retries in one hour (1000 * 60 * 60 = 3,600,000 ms), replacing the pending alarm.
            setAutoChangeThemeAlarm(context, 1000 * 60 * 60);
        } else {
            // 获取手机剩余电量
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // 当前剩余电量
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // EXTRA_PLUGGED is 0 on battery power; isPluggedIn accepts AC, USB and wireless.
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            if (level < 10 && !isPluggedIn(status)) {
                setAutoChangeThemeAlarm(context, 1000 * 60 * 60);
                Log.d(TAG, "startAutoUpgrade battery lower by 10%");
            } else {
                boolean isSeted = isAutoChangeThemeSeted(context);
                boolean isNeedChangeThemeToday = isNeedAutoChangeThemeToday(context);
                // When the feature is off or a change was already made today, this returns without
                // scheduling another alarm.
                if (!isSeted || !isNeedChangeThemeToday) {
                    Log.d(TAG, "startAutoChangeTheme. isAutoChangeThemeSeted : " + isSeted
                            + ", isNeedChangeThemeToday : " + isNeedChangeThemeToday);

                    return false;
                } else {
                    String packageName = AutoChangeThemeUtils.getCurRandomThemePackageName(context);
                    LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(context, "package_name", packageName);
                    // The cursor advances and the next midnight alarm is set before applying, even
                    // when the theme info is missing.
                    increaseRandomIndex(context);
                    AutoChangeThemeUtils.setAutoChangeTheme(context, true);
                    if (info != null) {
                        Log.d(TAG, "start auto change theme");
                        return InstallTheme.applyThemeWithoutCheckingLockState(context, info.localPath);
                    } else {
                        Log.d(TAG, "the theme info is null");
                    }
                }
            }
        }
        return false;
    }

    public static boolean isPluggedIn(int status) {
        return status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB
                || status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    public static void setAutoChangeThemeAlarm(Context context, long timeInterval) {
        Intent intent = new Intent(context, ThemeReceiver.class);
        intent.setAction(AutoChangeThemeUtils.AUTO_CHANGE_THEME_ACTION);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent contextIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.cancel(contextIntent);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + timeInterval, contextIntent);
    }

    /**
     * 已开启自动更换主题且本地主题不少于7套时，重新设置自动更换主题的闹钟
     */
    public static void checkAutoChangeTheme(Context context) {
        boolean isSeted = isAutoChangeThemeSeted(context);
        int count = LocalThemeTableHelper.getDownloadedProductCountWithoutTrial(context, 0);
        // Below 7 downloaded non-trial items, nothing is rescheduled, but the enabled preference
        // is left as it is.
        if (isSeted && count >= 7) {
            setAutoChangeTheme(context, true);
        }
    }

}
