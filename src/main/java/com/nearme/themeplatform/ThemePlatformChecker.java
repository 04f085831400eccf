// The theme platform checks: answers from the keyguard and device policy state.
package com.nearme.themeplatform;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;

import java.io.File;

public class ThemePlatformChecker {

    /** The folder the system theme platform reads applied themes from. */
    private static final String SYSTEM_THEME_DIR = "/data/system/theme/";

    private static volatile ThemePlatformChecker sInstance;

    private final Context context;

    private ThemePlatformChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ThemePlatformChecker getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThemePlatformChecker.class) {
                if (sInstance == null) {
                    sInstance = new ThemePlatformChecker(context);
                }
            }
        }
        return sInstance;
    }

    public static ThemePlatformChecker getChecker(Context context) {
        return getInstance(context);
    }

    public static ThemePlatformChecker from(Context context) {
        return getInstance(context);
    }

    /** The phone has the system theme platform. */
    public boolean isSupported() {
        return new File(SYSTEM_THEME_DIR).isDirectory();
    }

    public boolean isColorThemePlatformUnsupported() {
        return !isSupported();
    }

    public boolean isThemeSpaceUnsupported() {
        return !isSupported();
    }

    /** A device admin has turned off keyguard features, so the lock screen is not ours to change. */
    public boolean isLockManaged() {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.getKeyguardDisabledFeatures(null) != DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_NONE;
    }

    /** A lock password is set, which a third-party lock screen cannot take over. */
    public boolean isUnlockBlocked() {
        return isKeyguardSecure();
    }

    public boolean isNoUnlockBlocked() {
        return isKeyguardSecure();
    }

    public boolean isRestricted() {
        return isKeyguardSecure();
    }

    public boolean isEngineMissing() {
        return isKeyguardSecure();
    }

    /** A device policy asks for a lock password and none is set yet. */
    public boolean isBlocked() {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.getPasswordQuality(null) != DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
                && !isKeyguardSecure();
    }

    public boolean isEngineConflict() {
        return isBlocked();
    }

    private boolean isKeyguardSecure() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardSecure();
    }
}
