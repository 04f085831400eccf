/*
 * Keeps the flags and counters of one-off tips, guides and dialogs in the app's default shared
 * preferences, each under its own fixed key, and offers a few checks on the phone's screen and
 * system build. Every write uses apply, so it returns before the value reaches storage, but later
 * reads in the same process see it. The page hash of the must-see tip is the only value kept in a
 * static field, so it is lost when the process ends. The offline tip history is one JSON object,
 * read whole and written back whole.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.nearme.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * What the pages remember about the tips and guides they showed (kept in the app's
 * preferences), and a few questions about the phone: its screen, its system version, a short
 * vibration for a refused action.
 */
public class DeviceUtil2 {

    private static final String TAG = "DeviceUtil2";

    private static final String KEY_SUBSCRIBE_STATUS = "p.must.see.subscribe.status";
    private static final String KEY_SUBSCRIBE_DIALOG_SHOWN = "p.must.see.subscribe.dialog.shown";
    private static final String KEY_TIP_STATE = "p.must.see.tip.state";
    private static final String KEY_SWEEP_NOTICE_SHOWN = "p.video.ring.sweep.notice.shown";
    private static final String KEY_LIVE_WP_SWIPE_NOTICE_SHOWN = "p.live.wallpaper.swipe.notice.shown";
    private static final String KEY_SWITCH_TIP_CLOSED = "p.video.ring.switch.tip.closed";
    private static final String KEY_OFFLINE_TIP_HISTORY = "p.offline.tip.history";
    /**
     * A prefix: the guide type is added to it, so type 3 is counted under "p.guide.shown.count.3".
     */
    private static final String KEY_GUIDE_SHOWN_COUNT = "p.guide.shown.count.";

    private static final long VIBRATE_MILLIS = 50;

    /** Whether the user follows the must-see cards. */
    public enum SubscribeStatus {
        /**
         * Stored by enum name, so renaming a constant makes the stored value unreadable, and it
         * then reads back as UNKNOWN.
         */
        UNKNOWN, SUBSCRIBED, UNSUBSCRIBED
    }

    /** The hash of the card list whose must-see tip is shown; lives as long as the process. */
    private static int sTipPageHash;

    private static SharedPreferences prefs(Context context) {
        // The application context keeps the preferences from holding an Activity; both overloads
        // reach the same preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static SharedPreferences prefs() {
        return prefs(AppUtil.getAppContext());
    }

    public static SubscribeStatus getSubscribeStatus() {
        String name = prefs().getString(KEY_SUBSCRIBE_STATUS, SubscribeStatus.UNKNOWN.name());
        try {
            return SubscribeStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            // Any stored text that names no constant is treated as not yet known rather than
            // thrown.
            return SubscribeStatus.UNKNOWN;
        }
    }

    public static void setSubscribeStatus(SubscribeStatus status) {
        // A null status throws NullPointerException at name().
        prefs().edit().putString(KEY_SUBSCRIBE_STATUS, status.name()).apply();
    }

    public static boolean hasShownSubscribeDialog() {
        return prefs().getBoolean(KEY_SUBSCRIBE_DIALOG_SHOWN, false);
    }

    public static void setShownSubscribeDialog(boolean shown) {
        prefs().edit().putBoolean(KEY_SUBSCRIBE_DIALOG_SHOWN, shown).apply();
    }

    public static int getTipState() {
        // 0 until a state has been saved.
        return prefs().getInt(KEY_TIP_STATE, 0);
    }

    public static void setTipState(int state) {
        prefs().edit().putInt(KEY_TIP_STATE, state).apply();
    }

    public static int getTipPageHash() {
        // Not stored, so it is 0 again after each restart.
        return sTipPageHash;
    }

    public static void setTipPageHash(int hash) {
        sTipPageHash = hash;
    }

    public static boolean isSweepNoticeShown(Context context) {
        return prefs(context).getBoolean(KEY_SWEEP_NOTICE_SHOWN, false);
    }

    public static void setSweepNoticeShown(Context context) {
        // Only ever set to true; nothing in this class clears it.
        prefs(context).edit().putBoolean(KEY_SWEEP_NOTICE_SHOWN, true).apply();
    }

    public static boolean isLiveWpSwipeNoticeShown(Context context) {
        return prefs(context).getBoolean(KEY_LIVE_WP_SWIPE_NOTICE_SHOWN, false);
    }

    public static void setLiveWpSwipeNoticeShown(Context context) {
        prefs(context).edit().putBoolean(KEY_LIVE_WP_SWIPE_NOTICE_SHOWN, true).apply();
    }

    public static boolean isSwitchTipDismissed() {
        return prefs().getBoolean(KEY_SWITCH_TIP_CLOSED, false);
    }

    /**
     * Same key that isSwitchTipDismissed reads.
     */
    public static void setSwitchTipClosed() {
        prefs().edit().putBoolean(KEY_SWITCH_TIP_CLOSED, true).apply();
    }

    /** The offline tips already shown, by package name. */
    public static HashMap<String, String> getOfflineTipHistory() {
        HashMap<String, String> history = new HashMap<>();
        String json = prefs().getString(KEY_OFFLINE_TIP_HISTORY, null);
        if (json == null) {
            return history;
        }
        try {
            // Malformed JSON fails here, before any entry is added, so the caller gets an empty
            // map.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                history.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            LogUtil.w(TAG, "getOfflineTipHistory", e);
        }
        return history;
    }

    public static void saveOfflineTipHistory(HashMap<String, String> history) {
        // Replaces the whole stored history, so callers pass the full map, typically the one read
        // by getOfflineTipHistory with their additions.
        prefs().edit().putString(KEY_OFFLINE_TIP_HISTORY, new JSONObject(history).toString()).apply();
    }

    /** Whether the guide of this type has been shown fewer than limit times. */
    public static boolean canShowGuide(Context context, int type, int limit) {
        // With limit 3, counts 0, 1 and 2 allow the guide and 3 stops it; a limit of 0 never
        // allows it.
        return prefs(context).getInt(KEY_GUIDE_SHOWN_COUNT + type, 0) < limit;
    }

    public static void increaseGuideShownCount(Context context, int type) {
        SharedPreferences prefs = prefs(context);
        // Reads the current count and writes it back one higher under the same typed key.
        prefs.edit().putInt(KEY_GUIDE_SHOWN_COUNT + type, prefs.getInt(KEY_GUIDE_SHOWN_COUNT + type, 0) + 1).apply();
    }

    /** A short vibration, for an action the page refuses. */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) AppUtil.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Phones without a vibrator get no feedback and no error.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            // VibrationEffect exists only from Android 8.0; older systems take the plain duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(VIBRATE_MILLIS);
            }
        } catch (SecurityException e) {
            // A vibration the system refuses is logged, not passed on.
            LogUtil.w(TAG, "vibrate", e);
        }
    }

    /** A tablet-sized screen (at least 600dp on its short side). */
    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    /** The system build, so that what is cached per system is read again after an update. */
    public static String getDeviceVersion(Context context) {
        // Build.DISPLAY, the build id text, changes when the system is updated.
        return Build.DISPLAY;
    }

    public static String getDeviceTag(Context context) {
        return Build.DISPLAY;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // True when the file was already absent or has been deleted; false for a null path or a
        // failed delete.
        return !file.exists() || file.delete();
    }
}
