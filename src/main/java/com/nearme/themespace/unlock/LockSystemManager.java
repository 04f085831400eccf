/*
 * Wraps the platform LockPatternUtils to read whether the lock screen is disabled or secured, and
 * to set the disabled flag for the current user. A single lazily built instance holds the
 * LockPatternUtils and UserManager. Each of the three methods picks a hidden method signature by
 * SDK level and calls it through reflection. Any failure is turned into a printed stack trace,
 * after which the two queries report false.
 */
package com.nearme.themespace.unlock;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import com.android.internal.widget.LockPatternUtils;
import com.nearme.themespace.ThemeApp;

import java.lang.reflect.Method;

public class LockSystemManager
{
    private final String TAG = "LockSystemManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LockSystemManager sLockSystemManager = null;
    private LockPatternUtils mLockPatternUtils;
    private UserManager mUserManager;
    private LockSystemManager()
    {
        // ThemeApp.appContext must already be set before the first getInstance call, since both
        // helpers are built from it.
        Context context = ThemeApp.appContext;
        mLockPatternUtils = new LockPatternUtils(context);
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static LockSystemManager getInstance()
    {
        if (sLockSystemManager == null)
        {
            sLockSystemManager = new LockSystemManager();
        }
        return sLockSystemManager;
    }

    /**
     * android 6.0 及之后的接口需要额外传入用户参数，通过反射按版本调用
     */
    public boolean isLockScreenDisabled()
    {
        Object res = null;
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method setLockScreenDisabledMethod = LockPatternUtils.class.getDeclaredMethod("isLockScreenDisabled", int.class);
                // The user argument is the current user's serial number from UserManager, narrowed
                // from long to int.
                res = setLockScreenDisabledMethod.invoke(mLockPatternUtils, (int) mUserManager.getSerialNumberForUser(android.os.Process.myUserHandle()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method setLockScreenDisabledMethod = LockPatternUtils.class.getDeclaredMethod("isLockScreenDisabled");
                res = setLockScreenDisabledMethod.invoke(mLockPatternUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing method, a failed invoke or a non-Boolean result all leave this check false, so
        // the caller sees the lock screen as enabled.
        if (res instanceof Boolean) {
            return ((Boolean)res).booleanValue();
        } else {
            return false;
        }
    }

    public boolean isSecure()
    {
        Object res = null;
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method isSecureMethod = LockPatternUtils.class.getDeclaredMethod("isSecure", int.class);
                res = isSecureMethod.invoke(mLockPatternUtils, (int) mUserManager.getSerialNumberForUser(android.os.Process.myUserHandle()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method isSecureMethod = LockPatternUtils.class.getDeclaredMethod("isSecure");
                res = isSecureMethod.invoke(mLockPatternUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // As above, any reflection failure makes the device read as not secure.
        if (res instanceof Boolean) {
            return ((Boolean)res).booleanValue();
        } else {
            return false;
        }
    }

    /**
     * Returns nothing and swallows every reflection error, so callers cannot tell whether the flag
     * changed; on M and later it passes the same serial-number user argument as the queries.
     */
    public void setLockScreenDisabled(boolean disble)
    {
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method setLockScreenDisabledMethod = LockPatternUtils.class.getDeclaredMethod("setLockScreenDisabled", boolean.class, int.class);
                setLockScreenDisabledMethod.invoke(mLockPatternUtils, disble,(int) mUserManager.getSerialNumberForUser(android.os.Process.myUserHandle()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Method setLockScreenDisabledMethod = LockPatternUtils.class.getDeclaredMethod("setLockScreenDisabled", boolean.class);
                setLockScreenDisabledMethod.invoke(mLockPatternUtils, disble);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
