/*
 * Lazily creates a single shared object that asks the platform's LockPatternUtils, via reflection,
 * whether the current user's lock is secure and whether the lock screen is disabled. On Android M
 * and later each query calls the overload that takes an int, passing the user's serial number.
 * Earlier versions call the no-argument form. Any reflection failure or non-Boolean result becomes
 * false. The constructor reads ThemeApp.appContext, so that must be set before the first
 * getInstance call.
 */
package com.nearme.themespace.unlock;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;

import com.android.internal.widget.LockPatternUtils;
import com.nearme.themespace.ThemeApp;

import java.lang.reflect.Method;

public class LockSystemManager2 {
    private final String tag = "LockSystemManager";
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance without taking the lock on every call.
     */
    private static volatile LockSystemManager2 instance = null;
    private LockPatternUtils lockPatternUtils;
    private UserManager userManager;

    private LockSystemManager2() {
        lockPatternUtils = new LockPatternUtils(ThemeApp.appContext);
        userManager = (UserManager) ThemeApp.appContext.getSystemService(Context.USER_SERVICE);
    }

    public static LockSystemManager2 getInstance() {
        if (null == instance) {
            synchronized (LockSystemManager2.class) {
                if (null == instance) {
                    instance = new LockSystemManager2();
                }
            }
        }
        return instance;
    }

    public final boolean isSecure() {
        Object isSecure = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method method = LockPatternUtils.class.getDeclaredMethod("isSecure", int.class);
                // The current user's serial number from UserManager, narrowed to int, is what gets
                // passed as the overload's int argument.
                isSecure = method.invoke(lockPatternUtils, (int) userManager.getSerialNumberForUser(Process.myUserHandle()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method method = LockPatternUtils.class.getDeclaredMethod("isSecure");
                isSecure = method.invoke(lockPatternUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing method, a thrown exception or a null result all leave isSecure non-Boolean, so
        // callers get false rather than an error.
        if (isSecure instanceof Boolean) {
            return (boolean) isSecure;
        }
        return false;
    }

    public final boolean isLockScreenDisabled() {
        Object isLockScreenDisabled = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method method = LockPatternUtils.class.getDeclaredMethod("isLockScreenDisabled", int.class);
                isLockScreenDisabled = method.invoke(lockPatternUtils, (int) userManager.getSerialNumberForUser(Process.myUserHandle()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method method = LockPatternUtils.class.getDeclaredMethod("isLockScreenDisabled");
                isLockScreenDisabled = method.invoke(lockPatternUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same fallback as isSecure: any failure reports the lock screen as not disabled.
        if (isLockScreenDisabled instanceof Boolean) {
            return (boolean) isLockScreenDisabled;
        }
        return false;
    }
}
