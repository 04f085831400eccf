/*
 * Keeps the apps enabled for the transparent wallpaper as one JSON array under a single key of a
 * private preferences file. saveApps overwrites the whole array, and readAppInfos parses it back
 * and can filter out uninstalled packages. loadApps wraps that result in an ArrayList.
 */
package com.nearme.themespace.transwallpaper.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 透明壁纸中开启的应用列表的存取
 * 列表以 json 保存在应用自己的配置中
 */
public final class AppInfoStore {
    private static final String PREF_NAME = "trans_wallpaper_apps";
    private static final String KEY_ENABLED_APPS = "enabled_apps";

    private AppInfoStore() {
    }

    private static SharedPreferences getPreferences() {
        return AppUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved apps. With onlyInstalled, apps whose package is no longer installed are
     * left out. Never returns null.
     */
    public static List<AppInfo> readAppInfos(boolean onlyInstalled) {
        List<AppInfo> apps = new ArrayList<>();
        // A missing key gives null and therefore an empty list.
        String json = getPreferences().getString(KEY_ENABLED_APPS, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<AppInfo> saved = JSON.parseArray(json, AppInfo.class);
                if (saved != null) {
                    apps.addAll(saved);
                }
            } catch (Exception e) {
                // An unreadable array yields an empty list instead of an exception reaching the
                // caller.
                apps.clear();
            }
        }
        if (onlyInstalled && !apps.isEmpty()) {
            // Each package is looked up with getPackageInfo; NameNotFoundException drops it, and
            // the apps that remain keep their saved order.
            PackageManager packageManager = AppUtil.getAppContext().getPackageManager();
            List<AppInfo> installed = new ArrayList<>();
            for (AppInfo app : apps) {
                try {
                    packageManager.getPackageInfo(app.packageName, 0);
                    installed.add(app);
                } catch (PackageManager.NameNotFoundException e) {
                    // uninstalled since it was saved
                }
            }
            apps = installed;
        }
        return apps;
    }

    public static ArrayList<AppInfo> loadApps(boolean onlyInstalled) {
        return new ArrayList<>(readAppInfos(onlyInstalled));
    }

    /**
     * Replaces the saved list; every saved app counts as enabled.
     */
    public static void saveApps(ArrayList<AppInfo> apps) {
        List<AppInfo> saved = new ArrayList<>();
        if (apps != null) {
            for (AppInfo app : apps) {
                // New objects are stored, so this method does not change the caller's list or its
                // items.
                saved.add(new AppInfo(app.appName, app.packageName, true));
            }
        }
        // A null or empty input saves an empty array. apply writes to disk in the background, but
        // a read right afterwards already sees the new value in memory.
        getPreferences().edit().putString(KEY_ENABLED_APPS, JSON.toJSONString(saved)).apply();
    }
}
