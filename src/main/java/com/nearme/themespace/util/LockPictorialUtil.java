/*
 * Reads and writes the lock-screen pictorial switch through Android system settings, and shows the
 * dialogs that ask the user to authorize it or confirm closing it. Public methods go through
 * getPictorialState and setPictorialState, which pick a settings key for each action string and
 * use getSettingInt and putSettingInt; before Android N they also read or mirror a file. When
 * OverseasUtil reports an overseas device and StatusBarUtil reports switch support, a single
 * system setting is used instead. setPictorialEnabled and showAuthorizeDialog first consult
 * isSupportedPictorial, whose answer is computed once and held in two static flags for the life of
 * the process. Dialog choices reach the caller only through UnlockCallback.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.heytap.wallpaper.BaseUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.unlock.UnlockCallback;

import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Helper class for the lock screen pictorial.
 */
public final class LockPictorialUtil {
    private static final String TAG = "LockPictorialUtil";

    /**
     * Holds the cached support answer; it means nothing until sIsChecked is set, because the first
     * isSupportedPictorial call overwrites it.
     */
    private static boolean sIsSupported = true;
    /**
     * Once true, isSupportedPictorial returns sIsSupported without rechecking, so installing or
     * removing the package is not noticed until the process restarts.
     */
    private static boolean sIsChecked = false;

    /**
     * Maps an action name to a numeric code; the static block registers "close" as 101.
     */
    private static final HashMap<String, Integer> ACTION_CODES = new HashMap<>();

    static {
        ACTION_CODES.put("close", 101);
    }


    /**
     * @param context The Context
     * @return true if the pictorial unlock is enabled
     */
    public static boolean isPictorialEnabled(Context context) {
        // Only when both checks pass is the "pictorial switch" system setting read; its default of
        // 0 makes a missing setting count as off.
        if (OverseasUtil.getInstance().isOversea() && StatusBarUtil.isPictorialSwitchSupported()) {
            return SystemSettingsCompat.getSystemInt(context.getContentResolver(),
                    "pictorial switch", 0) != 0;
        } else {
            return getPictorialState(context.getApplicationContext(), "") == 1;
        }
    }

    /**
     * The default of 1 means a key that was never written reads as on.
     */
    private static int getSettingInt(Context context, String key) {
        return SystemSettingsCompat.getSystemInt(context.getContentResolver(), key, 1);
    }

    private static void putSettingInt(Context context, String key, int state) {
        SystemSettingsCompat.putSystemInt(context.getContentResolver(), key, state);
    }

    /**
     * Write file.
     *
     * @param path writed file path.
     * @param data writed data.
     */
    private static void writeFile(String path, String data) {
        // Declared outside the try so the finally block can close the stream even when the write
        // throws.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // A null data string makes getBytes throw a NullPointerException, which the catch
            // below logs rather than rethrows, so callers get no sign that the write failed.
            fos.write(data.getBytes("utf-8"));
        } catch (Exception e) {
            Log.e("WS.BaseUtils", "writeFile catch Exception = " + e);
        } finally {
            // Close has its own try, so a failure while closing is logged and does not escape
            // either.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                Log.e("WS.BaseUtils", "writeFile finally catch Exception = " + e);
            }
        }
    }

    private static int getPictorialState(Context context, String action) {
        // Starts at 0, so an action that matches no branch reads as off; 1 means on.
        int state = 0;
        if (action.equals("")) {
            state = getSettingInt(context, BaseUtils.decodeBase64(""));
        } else if (action.equals("")) {
            // Before Android N the file content wins: "false" gives 0 and "true" gives 1, while
            // any other text or a null read falls back to the setting. From N onward only the
            // setting is read.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String value = BaseUtils.readFile(BaseUtils.decodeBase64(""));
                if (value != null) {
                    if (value.equals("false")) {
                        state = 0;
                    } else if (value.equals("true")) {
                        state = 1;
                    } else {
                        state = getSettingInt(context, BaseUtils.decodeBase64(""));
                    }
                } else {
                    state = getSettingInt(context, BaseUtils.decodeBase64(""));
                }
            } else {
                state = getSettingInt(context, BaseUtils.decodeBase64(""));
            }
        } else if (action.equals("")) {
            state = getSettingInt(context, BaseUtils.decodeBase64(""));
        }
        return state;
    }

    /**
     * Each branch writes the setting first and, only before Android N, mirrors the value into a
     * file.
     */
    private static void setPictorialState(Context context, String action, int state) {
        if (action.equals("")) {
            putSettingInt(context, BaseUtils.decodeBase64(""), state);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String value = BaseUtils.readFile(BaseUtils.decodeBase64(""));
                writeFile(BaseUtils.decodeBase64(""), value);
            }
        } else if (action.equals("")) {
            putSettingInt(context, BaseUtils.decodeBase64(""), state);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // The file receives "true" or "false" from state == 1, so any state other than 1
                // (for example 2) is written as "false".
                writeFile(BaseUtils.decodeBase64("")
                        , "" + (state == 1));
            }
        } else if (action.equals("")) {
            putSettingInt(context, BaseUtils.decodeBase64(""), state);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String value = BaseUtils.readFile(BaseUtils.decodeBase64(""));
                writeFile(BaseUtils.decodeBase64(""), value);
            }
        }
    }

    /**
     * @param context The Context
     * @param enable  True to set pictorial unlock, false to close
     */
    public static void setPictorialEnabled(Context context, boolean enable) {
        // Does nothing unless ThemeApp.SDK_INT_GREATER_Q holds and isSupportedPictorial confirms
        // support; only after this guard is the overseas or local path chosen.
        if (!ThemeApp.SDK_INT_GREATER_Q || !LockPictorialUtil.isSupportedPictorial(context)) {
            return;
        }
        // On this path a single system value of 1 or 0 stands for the whole switch, and the
        // two-action writes below are skipped.
        if (OverseasUtil.getInstance().isOversea() && StatusBarUtil.isPictorialSwitchSupported()) {
            SystemSettingsCompat.putSystemInt(context.getContentResolver(),
                    "", enable ? 1 : 0);
        } else if (enable) {
            // Enabling writes state 1 for two actions and then stores 14 in a further system
            // setting; the disable branch stores 0 and 3 in the same places.
            setPictorialState(context.getApplicationContext(),
                    "", 1);
            setPictorialState(context.getApplicationContext(),
                    "", 1);
            SystemSettingsCompat.putSystemInt(context.getContentResolver(),
                    "", 14);
        } else {
            // The disable branch only logs the event, then performs the writes.
            TSpaceLog.logDebug(TAG, "sendDynamicEventData, action = " + "close" + ",object = " + "2"
                    + ", info = " + "");
            if (context != null) {
                TSpaceLog.logDebug(TAG, "sendDynamicEventData, send...");
            } else {
                TSpaceLog.logToFile(TAG, "sendDynamicEventData, error!");
            }
            setPictorialState(context.getApplicationContext(),
                    "", 0);
            setPictorialState(context.getApplicationContext(),
                    "", 0);
            SystemSettingsCompat.putSystemInt(context.getContentResolver(),
                    "", 3);
        }
    }

    /**
     * Reset pictorial when set theme.
     *
     * @param context   The context
     * @param themePath The theme path
     */
    public static void resetOnThemeChange(Context context, String themePath) {
        // Since && binds tighter than ||, the pictorial is turned off when themePath is a
        // non-empty system theme, or whenever the keyguard does not show the pictorial, whatever
        // the path. For example, a null themePath with keyguard flag 0 still disables it.
        if (!TextUtils.isEmpty(themePath) && ThemeUtilities.isSystemTheme(themePath)
                || !LockPictorialUtil.isKeyguardApkShowPictorial(context)) {
            setPictorialEnabled(context, false);
        }
    }

    /**
     * Unlike isPictorialEnabled, this reads the local state even on overseas devices.
     */
    public static boolean isPictorialOn(Context context) {
        return getPictorialState(context.getApplicationContext(),
                "") == 1;
    }

    /**
     * Unlike setPictorialEnabled, this skips the support check and sets the state for one action
     * only.
     */
    public static void enablePictorial(Context context) {
        if (!ThemeApp.SDK_INT_GREATER_Q) {
            return;
        }
        setPictorialState(context.getApplicationContext(),
                "", 1);
    }

    /**
     * The dialog to show authorize info and buttons,
     * if agree the authorize qualification,the callback.onUnlockReset() will be called,
     * otherwise callback.onUnlockSet() will be called.
     *
     * @param context  The context.
     * @param callback The call back listener of the interfaces.
     */
    public static void showAuthorizeDialog(Context context, final UnlockCallback callback) {
        // When the pictorial is unsupported, no dialog appears and neither callback method runs.
        if (!LockPictorialUtil.isSupportedPictorial(context)) {
            return;
        }
        CenterMessageDialog.Builder builder = new CenterMessageDialog.Builder(context);
        builder.setTitleRes(R.string.notice)
                .setMessageRes(R.string.pictorial_authorize_dialog_msg)
                .setPositiveButton(R.string.pictorial_authorize_dialog_btn_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockReset();
                        }
                    }
                })
                .setNegativeButton(R.string.pictorial_authorize_dialog_btn_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockSet();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back is consumed only on ACTION_DOWN and only when a callback exists; it
                        // is then treated like the reject button. With a null callback, onKey
                        // returns false and the dialog's default back handling proceeds.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (callback != null) {
                                callback.onUnlockSet();
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .create()
                .show();
    }


    /**
     * Show dialog to confirm closing the lock screen pictorial,
     * if the user applies, the callback.onUnlockReset() will be called,
     * otherwise call the callback.onUnlockSet().
     *
     * @param context  The context.
     * @param callback The call back listener of the interfaces.
     */
    public static void showCloseConfirmDialog(Context context, final UnlockCallback callback) {
        // This dialog does no support check and sets no key listener, so dismissing it with Back
        // calls neither callback method.
        CenterMessageDialog.Builder builder = new CenterMessageDialog.Builder(context);
        builder.setTitleRes(R.string.will_close_lock_pictorial)
                .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockReset();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockSet();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Checks once whether the pictorial package is installed and the pictorial
     * is not disabled by a system feature; the result is cached.
     *
     * @param context The context.
     * @return True if the pictorial package is installed and the pictorial is not disabled.
     */
    public static boolean isSupportedPictorial(Context context) {
        // The first call does the work and sets sIsChecked on every path, so each later call only
        // returns the cached answer.
        if (!sIsChecked) {
            String pictorialPackage = "com.coloros.pictorial";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later, a user other than the owner is marked unsupported at once,
                // without any package lookup.
                if (ThemePaths.isNotOwnerUser()) {
                    sIsSupported = false;
                    sIsChecked = true;
                    return false;
                }
                // Q and later look for a different package name than older releases.
                pictorialPackage = "com.heytap.pictorial";
            }
            boolean installed = ApkUtil.hasInstalled(context, pictorialPackage);
            // Support needs the package installed and the disabling system feature absent.
            sIsSupported = installed && !hasDisablePictorialFeature(context);
            sIsChecked = true;
            TSpaceLog.logDebug(TAG, "isSupportedPictorial, sIsSupportPictorial=" + sIsSupported);
        }
        return sIsSupported;
    }

    /**
     * Whether the keyguard apk shows the pictorial.
     *
     * @param context The context.
     * @return True if the system setting "keyguard_apk_show_pictorial" is 1.
     */
    public static boolean isKeyguardApkShowPictorial(Context context) {
        // The default of 0 means a missing setting counts as not shown.
        int isPictorialKeyguardApkShow = SystemSettingsCompat.getSystemInt(context.getContentResolver(),
                "keyguard_apk_show_pictorial", 0);
        TSpaceLog.logDebug(TAG, "isPictorialKeyguardApkShow, flag=" + isPictorialKeyguardApkShow);
        return isPictorialKeyguardApkShow == 1;
    }

    private static boolean hasDisablePictorialFeature(Context context) {
        // A null context counts as no disabling feature.
        return context != null && context.getPackageManager().hasSystemFeature("oppo.keyguard.disable.pictorial");
    }
}
