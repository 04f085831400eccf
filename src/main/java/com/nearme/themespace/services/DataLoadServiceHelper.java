/*
 * Routes work to the per-type data load services by building an explicit Intent for a numeric
 * resource type and starting it through NotificationHelper2.startServiceSafely, with the message
 * code in the "what" extra and optional payload extras. createServiceIntent is the single gate for
 * every send and stop method, and when it returns null nothing is started or stopped. The two
 * status queries read the shared map that BaseDataLoadService keeps per type. sendInitMessages
 * fixes the start-up order of cleanup, default import and status scan.
 */
package com.nearme.themespace.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nearme.themespace.NotificationHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.Map;

/**
 * DataLoadServiceHelper Description: 下载管理-服务类
 */
public final class DataLoadServiceHelper {
    /**
     * 数据的下载状态 true: 下载完成; false: 未下载或者下载不完整
     */
    public static boolean isStatusEnabled(int type, String packageName) {
        Map<String, Integer> statusMap = BaseDataLoadService.getDownloadStatusMap(type);
        if (statusMap == null || packageName == null) {
            return false;
        }
        // A package missing from the map, or mapped to any value other than 1 or 0, counts as
        // neither enabled nor disabled, so the two queries are not negations of each other.
        Integer status = statusMap.get(packageName);
        // status is checked for null before the comparison, because unboxing a missing entry would
        // throw NullPointerException.
        return status != null && status == 1;
    }

    /**
     * 数据的下载状态 true: 没有下载完成; false: 已经下载了
     */
    public static boolean isStatusDisabled(int type, String packageName) {
        Map<String, Integer> statusMap = BaseDataLoadService.getDownloadStatusMap(type);
        if (statusMap == null) {
            return false;
        }

        Integer status = statusMap.get(packageName);

        return status != null && status == 0;
    }

    private static Intent createServiceIntent(Context context, int type) {
        // Returns null for types 2, 6 and 7 on overseas builds, and for types 2 and 6 on Android
        // 7.0 or later, so callers silently skip the request. Example: type 7 on a domestic device
        // yields a RingDataLoadService intent, while the same call on an overseas build yields
        // null.
        if (OverseasUtil.getInstance().isOversea()
            && (type == 2 || type == 7 || type == 6)) {
            return null;
        }
        // android 7.0及以上不处理这两种类型
        if((type == 6
                || type == 2) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null;
        }

        Intent intent = new Intent();
        // 开启相关的服务
        switch (type) {
            case 0:
                intent.setClass(context, ThemeDataLoadService.class);
                break;
            case 4:
                intent.setClass(context, FontDataLoadService.class);
                break;
            case 7:
                intent.setClass(context, RingDataLoadService.class);
                break;
            case 1:
                intent.setClass(context, WallpaperDataLoadService.class);
                break;
            case 2:
                intent.setClass(context, LockDataLoadService.class);
                break;
            case 6:
                intent.setClass(context, LivepaperDataLoadService.class);
                break;
            default:
                // Unknown types are logged with a new Throwable so the log carries the caller's
                // stack trace, then null is returned.
                TSpaceLog.logError(
                        "StatusCache", "type : " + type, new Throwable());
                return null;
        }
        return intent;
    }

    public static void sendMessage(Context context, int type, int what) {
        TSpaceLog.logDebug("StatusCache", "sendMessage type : " + type
                    + " what : " + what);
        final Intent intent = createServiceIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", what);
            NotificationHelper2.startServiceSafely(context, intent);
        }
    }

    public static void sendProductMessage(Context context, int type, LocalProductInfo info) {
        String packageName = null;
        // The key depends on info.appType, not on the type argument. Wallpapers use the masterId as
        // a string, e.g. 1234 becomes "1234". Other known types use packageName, and an unknown
        // type sends null. info must not be null.
        switch (info.appType) {
            case 1:
                packageName = info.masterId + "";
                break;
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
                packageName = info.packageName;
                break;
            default:
                break;
        }
        // The target service still comes from the type argument. arg is -1 here, whereas
        // sendStringMessage sends the same what and key with arg 1.
        Intent intent = createServiceIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", 2);
            intent.putExtra("string_obj", packageName);
            intent.putExtra("arg", -1);
            NotificationHelper2.startServiceSafely(context, intent);
        }
    }

    public static void sendStringMessage(Context context, int type, String packageName) {
        Intent intent = createServiceIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", 2);
            intent.putExtra("string_obj", packageName);
            intent.putExtra("arg", 1);
            NotificationHelper2.startServiceSafely(context, intent);
        }
    }

    public static void sendObjectMessage(Context context, int type, int actionId, LocalProductInfo info) {
        Intent intent = createServiceIntent(context, type);
        if (intent != null) {
            // actionId is passed through unchanged as the what code, and info travels under the
            // "obj" key rather than "string_obj".
            intent.putExtra("what", actionId);
            intent.putExtra("obj", info);
            NotificationHelper2.startServiceSafely(context, intent);
        }
    }

    /**
     * 初始化各服务对应的处理消息
     */
    public static void sendInitMessages(Context context, int type) {
        // Type 0 also gets message 10, sent before the shared cleanup, import and scan steps.
        if (type == 0) {
            sendMessage(context, type, 10);
        }
        // 删除不完整的资源
        sendMessage(context, type, 3);
        // 先导入默认的资源
        sendMessage(context, type, 4);
        // 读取文件夹，初始化下载状态
        sendMessage(context, type, 1);
    }

    public static void stopDataLoadService(Context context, int type) {
        // Resolves the service with the same rules as the send methods. A type for which no intent
        // is built cannot be stopped here either, and the call does nothing.
        Intent intent = createServiceIntent(context, type);
        if (intent != null) {
            context.stopService(intent);
        }
    }

}
