package com.nearme.network.download2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PermissionHelper {

    /**
     * Below API 17 this does nothing. Otherwise it calls PackageManager's grantRuntimePermission
     * by reflection for three permissions. Every failure is swallowed, so callers must recheck, as
     * startTask does.
     */
    public static void grantStoragePermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        // since 4.2
        UserHandle user = android.os.Process.myUserHandle();
        PackageManager pm = context.getApplicationContext().getPackageManager();
        String packageName = context.getPackageName();
        invokeMethod(pm, "grantRuntimePermission", new Class[] {String.class, String.class, UserHandle.class }, new Object[] {packageName,
                Manifest.permission.READ_EXTERNAL_STORAGE, user });
        invokeMethod(pm, "grantRuntimePermission", new Class[] {String.class, String.class, UserHandle.class }, new Object[] {packageName,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, user });
        invokeMethod(pm, "grantRuntimePermission", new Class[] {String.class, String.class, UserHandle.class }, new Object[] {packageName,
                Manifest.permission.READ_PHONE_STATE, user });
    }

    /**
     * Returns null when obj or name is missing, when no method is found, or when the call fails;
     * failures are only printed.
     */
    private static Object invokeMethod(Object obj, String methodName, Class[] paramTypes, Object[] params) {
        if (obj == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Class cls = obj.getClass();
        try {
            Method method = findMethod(cls, methodName, paramTypes);
            if (method == null) {
                return null;
            }

            // Needed so a non-public method found by getDeclaredMethod can be called.
            method.setAccessible(true);
            return method.invoke(obj, params);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Tries declared methods of any access first, then public inherited ones, then walks up the
     * superclass chain; null once no superclass is left.
     */
    private static Method findMethod(Class cls, String methodName, Class[] paramTypes) {
        if (cls == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Method method = null;

        try {
            method = cls.getDeclaredMethod(methodName, paramTypes);
        } catch (Exception e1) {
            try {
                method = cls.getMethod(methodName, paramTypes);
            } catch (Exception e2) {
                if (cls.getSuperclass() == null) {
                    return null;
                }
                method = findMethod(cls.getSuperclass(), methodName, paramTypes);
            }
        }

        return method;
    }

    /**
     * Checks write storage for this process only; read storage is not checked.
     */
    public static boolean hasStoragePermission(final Context context) {
        return (context.checkPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED);
    }
}
