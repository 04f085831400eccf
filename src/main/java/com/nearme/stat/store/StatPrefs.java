/*
 * Keeps the upload counters and a once-per-day filter for error reports in a private
 * SharedPreferences file named after the package. Each accessor opens the file on first use and
 * caches it in the static prefs field. Every write uses commit, so it finishes synchronously
 * before returning.
 */
package com.nearme.stat.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class StatPrefs {
    public static SharedPreferences prefs;

    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_stat_upload_prefs", Context.MODE_PRIVATE);
        }
    }

    public static void setEventCount(Context context, long count) {
        if (prefs == null) {
            initPrefs(context);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("pref.stat.event.count", count);
        edit.commit();
    }

    public static long getEventCount(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getLong("pref.stat.event.count", 0);
    }

    public static void setUploadSuccessCount(Context context, long count) {
        if (prefs == null) {
            initPrefs(context);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("pref.stat.upload.suc.count", count);
        edit.commit();
    }

    public static long getUploadSuccessCount(Context context) {
        if (prefs == null) {
            initPrefs(context);
        }
        return prefs.getLong("pref.stat.upload.suc.count", 0);
    }

    /**
     * Returns true the first time key is seen on the current calendar day and false for repeats
     * that day. For example, key "A" at 09:00 gives true, at 15:00 gives false, and the next day
     * gives true again.
     */
    public static boolean shouldUploadError(Context context, String key) {
        boolean sameDay;
        if (prefs == null) {
            initPrefs(context);
        }
        long errorDay = prefs.getLong("pref.stat.error.day", -1);
        if (-1 != errorDay) {
            Calendar saved = Calendar.getInstance();
            saved.setTime(new Date(errorDay));
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            // Same day means equal year, month and day of month in the device's default time zone.
            if (now.get(1) == saved.get(1) && now.get(2) == saved.get(2) && now.get(5) == saved.get(5)) {
                sameDay = true;
            } else {
                sameDay = false;
            }
        } else {
            sameDay = false;
        }
        if (sameDay) {
            Set<String> stringSet = prefs.getStringSet("pref.stat.error.upload", null);
            if (stringSet == null) {
                stringSet = new HashSet<>();
            } else {
                // the set returned by SharedPreferences must not be modified in place
                stringSet = new HashSet<>(stringSet);
            }
            if (stringSet.contains(key)) {
                return false;
            }
            stringSet.add(key);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putStringSet("pref.stat.error.upload", stringSet);
            edit.commit();
            return true;
        }
        // On a new day or with no saved day, the set is replaced rather than merged, so keys from
        // earlier days are dropped.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("pref.stat.error.day", System.currentTimeMillis());
        Set<String> hashSet = new HashSet<>();
        hashSet.add(key);
        edit.putStringSet("pref.stat.error.upload", hashSet);
        edit.commit();
        return true;
    }
}
