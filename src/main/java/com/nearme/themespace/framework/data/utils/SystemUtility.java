/*
 * Reads device facts: the model name, with "0" when it is empty, and whether file-based encryption
 * is active. The encryption answer is worked out once from the crypto system properties and cached
 * in two static flags.
 */
package com.nearme.themespace.framework.data.utils;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

/**
 * 系统相关的辅助工具类
 */
public class SystemUtility {

    private static final String TAG = "SystemUtility";

    public static String getModel() {
        if (!TextUtils.isEmpty(Build.MODEL)) {
            return Build.MODEL;
        }
        return "0";
    }

    public static boolean isFBEEnable() {
        if (!sFbeEnabledInitialized) {
            String cryptType = SystemProperties.get("ro.crypto.type", "");
            String cryptState = SystemProperties.get("ro.crypto.state", "");

            // True only when the crypto type is file, the state is encrypted and the OS is Android
            // O or newer. Any other value, including an empty default, gives false.
            sIsFbeEnabled = TextUtils.equals("file", cryptType)
                    && TextUtils.equals("encrypted", cryptState)
                    && isAndroidOOrAbove();

            sFbeEnabledInitialized = true;
            Log.d(TAG, "IsFbeEnabled = " + sIsFbeEnabled);
        }
        return sIsFbeEnabled;
    }

    private static boolean isAndroidOOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    //是否启用了文件级加密（FBE），结果只计算一次后缓存
    private static boolean sFbeEnabledInitialized;
    private static boolean sIsFbeEnabled;

}
