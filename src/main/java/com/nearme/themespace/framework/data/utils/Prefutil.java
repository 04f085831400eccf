/*
 * Stores a preference flag in the default shared preferences. It uses device-protected storage
 * when the device has file-based encryption or the user has not yet unlocked it, so the value can
 * be read before unlock.
 */
package com.nearme.themespace.framework.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.RequiresApi;

public class Prefutil {

    private static final String TAG = "Prefutil";
    //有需要删除的正在下载的主题
    private static final String p_is_need_delete_unfinish_download_theme_460 = "p.is.need.delete.unfinish.download.theme.460";

    public static void setNeedDeleteUnfinishDownloadTheme460(Context context, boolean delete) {
        // The context is resolved first, so the flag is written to the storage area chosen below.
        // apply updates the in-memory value at once and writes it to disk in the background.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(checkDeviceProtectedStorageContext(context)).edit();
        editor.putBoolean(p_is_need_delete_unfinish_download_theme_460, delete);
        editor.apply();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Context checkDeviceProtectedStorageContext(Context context) {
        if (context == null) {
            Log.w(TAG, "checkout DE context null error");
            return context;
        }
        if (SystemUtility.isFBEEnable()) {
            return context.createDeviceProtectedStorageContext();
        }
        // 用户未解锁时，只能访问设备加密存储区，因此使用 device protected storage 的 context
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (um != null && !um.isUserUnlocked()) {
            return context.createDeviceProtectedStorageContext();
        }
        // Credential-encrypted storage is used only when file-based encryption is off and either
        // the user is unlocked or the user service is unavailable.
        return context;
    }
}
