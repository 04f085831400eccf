/*
 * Handles removal of an app package named by a data string such as "package:com.a.b", only when
 * its local record has download status 8 (installed). It shows a toast, deletes the local resource
 * by type, posts status 0 for that type to StatusCache, and broadcasts a finish action that
 * carries the package name for WallpaperDetailActivity.
 */
package com.nearme.themespace.receiver;

import android.content.Context;
import android.content.Intent;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.WallpaperDetailActivity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.util.CancelUtil;
import com.nearme.themespace.util.ToastUtil;

public class InstallReceiver {

    /**
     * Returns the text after the first colon, so "package:com.a.b" gives "com.a.b". With no colon,
     * indexOf is -1 and the whole string comes back.
     */
    private static String getPackageName(String dataString) {
        int position = dataString.indexOf(":");
        return dataString.substring(position + 1);
    }

    public static void delPackageName(Context context, String dataString) {
        final String selection = "package_name";
        final String selectionVal = getPackageName(dataString);
        LocalProductInfo localInfo =
                LocalThemeTableHelper.getLocalProductInfo(context, selection, selectionVal);
        // 8: installed
        if (localInfo != null && localInfo.downloadStatus == 8) {
            delInfo(context, localInfo);
        }

    }

    public static void delInfo(Context context, ProductDetailsInfo info) {
        ToastUtil.showToast(context.getString(R.string.delete_success));
        // Types 4 and 6 are deleted by package name. Every other type is deleted by masterId
        // together with its type.
        if (info.appType == 4
                || info.appType == 6) {
            CancelUtil.delFonf(context, info.packageName);
        } else {
            CancelUtil.delTheme(context, info.masterId, info.appType);
        }
        StatusCache.sendMessage(context, info.appType, 0);
        finishActivity(context, info.packageName);
    }

    public static void finishActivity(Context context, String packageName) {
        Intent finishIntent = new Intent(WallpaperDetailActivity.FINISH_ACTION);
        finishIntent.putExtra(WallpaperDetailActivity.PACKAGE_NAME, packageName);
        context.sendBroadcast(finishIntent);
    }

}
