/*
 * Reads and writes the lock-screen pictorial on/off switch and shows the two confirmation dialogs
 * around changing it. When DeviceFeatures reports isExpVersion, the switch is a single
 * Settings.System integer. Otherwise it is stored through PictorialHelper int config keys, plus a
 * toggle-reason Settings entry when writing. Whether the device supports the feature is computed
 * once and cached in static fields. setPictorialEnabled and showAuthorizeDialog both check that
 * cached result before doing anything. Dialog choices reach the caller only through
 * UnlockCallback.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;

import com.coloros.wallpapersetter.PictorialHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.unlock.UnlockCallback;

import java.util.HashMap;

/**
 * 锁屏画报工具类
 */
public final class PictorialLockUtil {
    
    /**
     * The reader and the writer on the isExpVersion path must use this same key, or a switch that
     * was turned on would read back as off.
     */
    private static final String LOCK_SWITCH = "pictorial switch";

    private static final HashMap<String, Integer> sActionCodes = new HashMap<String, Integer>();
    /**
     * Once true, isSupportedPictorial returns the cached answer without querying again. The field
     * is static, so the answer lasts for the whole process, and a later install or removal of the
     * pictorial app is not noticed.
     */
    private static boolean sSupportChecked = false;
    /**
     * The initial true is never returned, because the first isSupportedPictorial call overwrites
     * it before returning.
     */
    private static boolean sIsSupportPictorial = true;

    static {
        sActionCodes.put("close", 101);
    }

    /**
     * 判断锁屏画报开关状态
     *
     * @param context 上下文
     * @return 如果锁屏画报为开启则为true
     */
    public static boolean isPictorialEnabled(Context context) {
        boolean enabled;

        if (DeviceFeatures.getInstance().isExpVersion(context)) {
            // A missing setting defaults to 0 and reads as disabled; any nonzero value counts as
            // enabled.
            enabled = Settings.System.getInt(context.getContentResolver(),
            		PictorialLockUtil.LOCK_SWITCH, 0) != 0;
        } else {
            // Only exactly 1 counts as enabled, so a stored 0 or 2 both give false.
            enabled = PictorialHelper.getPictorialHelper(
                    context.getApplicationContext()).getPictorialIntConfig(
                    "oppo_pictorial_apply") == 1;
        }
        
        return enabled;
    }

    /**
     * 设置锁屏画报开关
     *
     * @param context               上下文对象
     * @param enabled            true为打开锁屏画报，false为关闭
     */
    public static void setPictorialEnabled(Context context, boolean enabled) {
        
        // Both guards return silently, so the caller gets no sign that nothing was written.
        if (!ThemeApp.isColorOsMode) {
            return;
        }
        if (!isSupportedPictorial(context)) {
            return;
        }
        
        if (DeviceFeatures.getInstance().isExpVersion(context)) {
            Settings.System.putInt(context.getContentResolver(),
            		PictorialLockUtil.LOCK_SWITCH, enabled ? 1 : 0);
        } else {
            // Enabling writes 1 to both the apply and auto-play keys and a toggle reason of 14.
            // Disabling writes 0 to both and a reason of 3, after logging the close event.
            if (enabled) {
                PictorialHelper.getPictorialHelper(
                        context.getApplicationContext()).putPictorialIntConfig(
                        "oppo_pictorial_apply", 1);
                PictorialHelper.getPictorialHelper(
                        context.getApplicationContext()).putPictorialIntConfig(
                        "oppo_pictorial_auto_play", 1);
                Settings.System.putInt(context.getContentResolver(), "oppo_pictorial_toggle_reason", 14);
            } else {
                String action = "close";
                int object = 2;
                String info = "";
                // This call only writes log lines; the shown code sends nothing anywhere else.
                sendDynamicEventData(context, action, object, info);
                PictorialHelper.getPictorialHelper(
                        context.getApplicationContext()).putPictorialIntConfig(
                        "oppo_pictorial_apply", 0);
                PictorialHelper.getPictorialHelper(
                        context.getApplicationContext()).putPictorialIntConfig(
                        "oppo_pictorial_auto_play", 0);
                Settings.System.putInt(context.getContentResolver(), "oppo_pictorial_toggle_reason", 3);
            }
        }
    }

    /**
     * Logs the arguments through logDebug, which prints only when sAssertPanic is set, and logs a
     * warning when context is null. It does no other work.
     */
    private static void sendDynamicEventData(Context context, String action, int object, String info) {
        ThemeLog.logDebug("LockPictorialUtil",
                "sendDynamicEventData, action = " + action + ",object = " + object + ", info = " + info);
        if (context != null) {
            ThemeLog.logDebug("LockPictorialUtil", "sendDynamicEventData, send...");
        } else {
            ThemeLog.logWarn("LockPictorialUtil", "sendDynamicEventData, error!");
        }
    }

    /**
     * 是否处于CTA更新后开启锁屏画报的状态
     *
     * @param context 上下文
     */
    public static boolean isCtaUpdatePictorial(Context context) {
        // True only when the stored value is exactly 1. Unlike the setter, this has no mode guard.
        return PictorialHelper.getPictorialHelper(context.getApplicationContext()).
            getPictorialIntConfig("oppo_cta_update_pictorial") == 1;
    }

    /**
     * 标记CTA更新后开启锁屏画报
     *
     * @param context 上下文
     */
    public static void setCtaUpdatePictorial(Context context) {

        // The setter only ever writes 1, and nothing in this class sets the flag back to 0.
        if (!ThemeApp.isColorOsMode) {
            return;
        }

        PictorialHelper.getPictorialHelper(context.getApplicationContext())
            .putPictorialIntConfig("oppo_cta_update_pictorial", 1);
    }

    /**
     * 显示锁屏画报授权弹框
     *
     * @param context         上下文对象
     * @param callback 是否应用 锁屏画报
     */
    public static void showAuthorizeDialog(Context context, final UnlockCallback callback) {
        
        // On unsupported devices no dialog appears and the callback is never called. Allow maps to
        // onUnlockReset, while reject and Back map to onUnlockSet.
        if (!isSupportedPictorial(context)) {
            return;
        }
        
        new CenterMessageDialog.Builder(context).setTitleRes(R.string.notice)
                .setMessageRes(R.string.pictorial_authorize_dialog_msg)
                .setPositiveButton(R.string.pictorial_authorize_dialog_btn_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockReset();
                        }
                    }
                }).setNegativeButton(R.string.pictorial_authorize_dialog_btn_reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockSet();
                        }
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back is acted on only for ACTION_DOWN, so one press fires the callback
                        // once instead of on both down and up, and returning true consumes the
                        // key. With a null callback this returns false, leaving Back to the
                        // dialog's default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                                && callback != null) {
                            callback.onUnlockSet();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).create().show();
    }
    
    /**
     * 显示关闭锁屏画报的确认弹框
     *
     * @param context         上下文对象
     * @param callback 是否应用 锁屏画报
     */
    public static void showCloseConfirmDialog(Context context, final UnlockCallback callback) {
        // Unlike showAuthorizeDialog, this skips the support check and sets no key listener, so
        // Back calls neither callback method. Apply maps to onUnlockReset and cancel maps to
        // onUnlockSet.
        new CenterMessageDialog.Builder(context).setTitleRes(R.string.will_close_lock_pictorial)
                .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockReset();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onUnlockSet();
                        }
                    }
                }).create().show();
    }
    
    /**
     * 是否支持锁屏画报的检测：系统中是否有锁屏画报的app
     * 已经锁屏画报禁用模式的检测
     * @param context 上下文
     * @return true为支持锁屏画报
     */
    public static boolean isSupportedPictorial(Context context) {
        // Support needs the pictorial app installed and the disable feature absent. For example,
        // installed without the feature gives true, and installed with the feature gives false.
        // With a null context the feature check is skipped, so the result rests only on the
        // install check.
        if (!sSupportChecked) {
            //1、判断系统内是否存在画报app
            boolean isInstalled = ApkUtil.hasInstalled(context, "com.coloros.pictorial");

            //2、画报禁用模式的检测
            boolean isExp = false;
            if (context != null) {
                isExp = context.getPackageManager().hasSystemFeature(
                        "oppo.keyguard.disable.pictorial");
            }
            //不存在画报app或者存在禁用模式，均为设备均不支持画报，否则支持
            sIsSupportPictorial = (isInstalled && !isExp) ? true : false;
            // Set only after the result is stored, so every later call returns the cached value.
            sSupportChecked = true;
            
            ThemeLog.logDebug(
                    "LockPictorialUtil", "isSupportedPictorial, sIsSupportPictorial=" + sIsSupportPictorial);
        }

        return sIsSupportPictorial;
    }
}
