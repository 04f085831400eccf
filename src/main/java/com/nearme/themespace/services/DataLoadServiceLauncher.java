/*
 * Routes work requests to one data-load service per resource type and reads the shared
 * download-status map those services keep. Every send and stop method first asks
 * createServiceIntent for an explicit intent, and does nothing when it returns null, so the device
 * and version gates there apply to all of them. Requests travel as intent extras: "what" picks the
 * operation, and "string_obj", "arg" or "obj" carry its data. Listener registration unwraps a weak
 * reference and hands the referent to BaseDataLoadService.
 */
package com.nearme.themespace.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.ThemeLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class DataLoadServiceLauncher {
    /**
     * True only when the map for this type holds exactly 1 for the key; a null map, a null key or
     * a missing key all give false.
     */
    public static boolean isKeyMarked(int type, String key) {
        Map<String, Integer> statusMap = BaseDataLoadService.getDownloadStatusMap(type);
        if (statusMap == null || key == null) {
            return false;
        }
        Integer num = statusMap.get(key);
        if (num == null || num.intValue() != 1) {
            return false;
        }
        return true;
    }

    /**
     * True only when the stored value is exactly 0, so a key that is absent is neither marked nor
     * unmarked.
     */
    public static boolean isKeyUnmarked(int type, String key) {
        Map<String, Integer> statusMap = BaseDataLoadService.getDownloadStatusMap(type);
        if (statusMap == null) {
            return false;
        }
        Integer num = statusMap.get(key);
        if (num == null || num.intValue() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns null in three cases: isExpVersion is true and type is 2, 4, 6 or 7; SDK is N (API
     * 24) or later and type is 2 or 6; or type is not 0, 1, 2, 4, 6 or 7. For example, type 6 on
     * API 24 gives null, while type 1 on API 24 gives an intent for WallpaperDataLoadService.
     */
    private static Intent createServiceIntent(Context context, int type) {
        if (DeviceFeatures.getInstance().isExpVersion(context) && (type == 2 || type == 4 || type == 7 || type == 6)) {
            return null;
        }
        if (type != 6) {
            if (type == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return null;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null;
        }
        boolean known = true;
        Intent intent = new Intent();
        if (type == 0) {
            intent.setClass(context, ThemeDataLoadService.class);
        } else if (type == 1) {
            intent.setClass(context, WallpaperDataLoadService.class);
        } else if (type == 2) {
            intent.setClass(context, LockDataLoadService.class);
        } else if (type == 4) {
            intent.setClass(context, FontDataLoadService.class);
        } else if (type == 6) {
            intent.setClass(context, LivepaperDataLoadService.class);
        } else if (type == 7) {
            intent.setClass(context, RingDataLoadService.class);
        } else {
            known = false;
        }
        if (known) {
            return intent;
        }
        // An unknown type is logged with a fresh Throwable so the caller's stack trace shows up in
        // the debug log.
        ThemeLog.logDebugWithThrowable("StatusCache", "type : " + type, new Throwable());
        return null;
    }

    public static void sendMessage(Context context, int type, int what) {
        ThemeLog.logDebug("StatusCache", "sendMessage type : " + type + " what : " + what);
        Intent serviceIntent = createServiceIntent(context, type);
        if (serviceIntent != null) {
            serviceIntent.putExtra("what", what);
            context.startService(serviceIntent);
        }
    }

    /**
     * The key is taken from the product's own type: masterId as text for type 1, packageName for
     * types 0, 2, 4, 6 and 7, null otherwise. The service is chosen by type, not by the product's type.
     */
    public static void sendProductMessage(Context context, int type, LocalProductInfo localProductInfo, int arg) {
        // localProductInfo is read before any intent exists, so it must be non-null even when the
        // type is gated off and nothing is sent; masterId becomes its decimal text.
        String key;
        switch (localProductInfo.appType) {
            case 1:
                key = "" + localProductInfo.masterId;
                break;
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
                key = localProductInfo.packageName;
                break;
            default:
                key = null;
                break;
        }
        Intent serviceIntent = createServiceIntent(context, type);
        if (serviceIntent != null) {
            // This is the same "what" value 2 that sendStringMessage sends, except that the caller
            // supplies "arg" here rather than it being fixed at 1.
            serviceIntent.putExtra("what", 2);
            serviceIntent.putExtra("string_obj", key);
            serviceIntent.putExtra("arg", arg);
            context.startService(serviceIntent);
        }
    }

    public static void sendStringMessage(Context context, int type, String key) {
        Intent serviceIntent = createServiceIntent(context, type);
        if (serviceIntent != null) {
            serviceIntent.putExtra("what", 2);
            serviceIntent.putExtra("string_obj", key);
            serviceIntent.putExtra("arg", 1);
            context.startService(serviceIntent);
        }
    }

    public static void sendObjectMessage(Context context, int type, int what, LocalProductInfo localProductInfo) {
        Intent serviceIntent = createServiceIntent(context, type);
        if (serviceIntent != null) {
            serviceIntent.putExtra("what", what);
            serviceIntent.putExtra("obj", localProductInfo);
            context.startService(serviceIntent);
        }
    }

    public static void sendRefreshMessages(Context context, int type) {
        // Type 0 gets an extra what=10 request first, followed by 3, 4 and 1 in that order; each
        // is a separate startService call.
        if (type == 0) {
            sendMessage(context, type, 10);
        }
        sendMessage(context, type, 3);
        sendMessage(context, type, 4);
        sendMessage(context, type, 1);
    }

    public static void registerWeakReference(WeakReference<Object> weakReference) {
        // If the referent has already been cleared or is not a DataChangedListener, nothing is
        // registered.
        Object owner = weakReference.get();
        if (owner instanceof BaseDataLoadService.DataChangedListener) {
            BaseDataLoadService.registerDataChangedListener((BaseDataLoadService.DataChangedListener) owner, false);
        }
    }

    public static void unregisterWeakReference(WeakReference<Object> weakReference) {
        Object owner = weakReference.get();
        // A cleared or non-listener referent still results in a call, with null as the listener.
        BaseDataLoadService.unregisterDataChangedListener(
                owner instanceof BaseDataLoadService.DataChangedListener ? (BaseDataLoadService.DataChangedListener) owner : null, false);
    }

    public static void stopServiceForType(Context context, int type) {
        // Because the same gates apply, a type whose intent is null cannot be stopped through this
        // method.
        Intent serviceIntent = createServiceIntent(context, type);
        if (serviceIntent != null) {
            context.stopService(serviceIntent);
        }
    }
}
