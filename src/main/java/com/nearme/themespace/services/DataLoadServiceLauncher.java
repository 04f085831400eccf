package com.nearme.themespace.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.ThemeLog;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Maps integer resource types to data load services and starts them with an intent whose "what"
 * extra carries the message code.
 */
public final class DataLoadServiceLauncher {
    /**
     * True only when the cached status for the key is exactly 1. A null map or a null key gives
     * false.
     */
    public static boolean isKeyMarked(int i, String str) {
        Map<String, Integer> statusMap = BaseDataLoadService.getDownloadStatusMap(i);
        if (statusMap == null || str == null) {
            return false;
        }
        Integer num = statusMap.get(str);
        if (num == null || num.intValue() != 1) {
            return false;
        }
        return true;
    }

    /**
     * True only when the cached status for the key is exactly 0. A missing map or key gives false.
     */
    public static boolean isKeyUnmarked(int i, String str) {
        Map<String, Integer> statusMap = BaseDataLoadService.getDownloadStatusMap(i);
        if (statusMap == null) {
            return false;
        }
        Integer num = statusMap.get(str);
        if (num == null || num.intValue() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when no service should run. On the exp version this covers types 2, 4, 6 and 7;
     * types 2 and 6 are also skipped on API 24 and later. Unknown types are logged with a stack
     * trace to expose the caller.
     */
    private static Intent createServiceIntent(Context context, int i) {
        if (DeviceFeatures.getInstance().isExpVersion(context) && (i == 2 || i == 4 || i == 7 || i == 6)) {
            return null;
        }
        if (i != 6) {
            if (i == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return null;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null;
        }
        boolean known = true;
        Intent intent = new Intent();
        if (i == 0) {
            intent.setClass(context, ThemeDataLoadService.class);
        } else if (i == 1) {
            intent.setClass(context, WallpaperDataLoadService.class);
        } else if (i == 2) {
            intent.setClass(context, LockDataLoadService.class);
        } else if (i == 4) {
            intent.setClass(context, FontDataLoadService.class);
        } else if (i == 6) {
            intent.setClass(context, LivepaperDataLoadService.class);
        } else if (i == 7) {
            intent.setClass(context, RingDataLoadService.class);
        } else {
            known = false;
        }
        if (known) {
            return intent;
        }
        ThemeLog.logDebugWithThrowable("StatusCache", "type : " + i, new Throwable());
        return null;
    }

    /**
     * Does nothing when the type yields no intent.
     */
    public static void sendMessage(Context context, int i, int i2) {
        ThemeLog.logDebug("StatusCache", "sendMessage type : " + i + " what : " + i2);
        Intent createServiceIntent = createServiceIntent(context, i);
        if (createServiceIntent != null) {
            createServiceIntent.putExtra("what", i2);
            context.startService(createServiceIntent);
        }
    }

    /**
     * The key is taken from the product's own type: masterId as text for type 1, packageName for
     * types 0, 2, 4, 6 and 7, null otherwise. The service is chosen by i, not by that type.
     */
    public static void sendProductMessage(Context context, int i, LocalProductInfo localProductInfo, int i2) {
        String str;
        switch (localProductInfo.appType) {
            case 1:
                str = "" + localProductInfo.masterId;
                break;
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
                str = localProductInfo.packageName;
                break;
            default:
                str = null;
                break;
        }
        Intent createServiceIntent = createServiceIntent(context, i);
        if (createServiceIntent != null) {
            createServiceIntent.putExtra("what", 2);
            createServiceIntent.putExtra("string_obj", str);
            createServiceIntent.putExtra("arg", i2);
            context.startService(createServiceIntent);
        }
    }

    /**
     * Same code 2 as sendProductMessage, with the arg fixed at 1.
     */
    public static void sendStringMessage(Context context, int i, String str) {
        Intent createServiceIntent = createServiceIntent(context, i);
        if (createServiceIntent != null) {
            createServiceIntent.putExtra("what", 2);
            createServiceIntent.putExtra("string_obj", str);
            createServiceIntent.putExtra("arg", 1);
            context.startService(createServiceIntent);
        }
    }

    public static void sendObjectMessage(Context context, int i, int i2, LocalProductInfo localProductInfo) {
        Intent createServiceIntent = createServiceIntent(context, i);
        if (createServiceIntent != null) {
            createServiceIntent.putExtra("what", i2);
            createServiceIntent.putExtra("obj", localProductInfo);
            context.startService(createServiceIntent);
        }
    }

    /**
     * Order matters: for themes, code 10 runs first. Then come cleanup (3) and import (4), and the
     * status map reload (1) is sent last so it reflects both.
     */
    public static void sendRefreshMessages(Context context, int i) {
        if (i == 0) {
            sendMessage(context, i, 10);
        }
        sendMessage(context, i, 3);
        sendMessage(context, i, 4);
        sendMessage(context, i, 1);
    }

    public static void registerWeakReference(WeakReference<Object> weakReference) {
        Object owner = weakReference.get();
        if (owner instanceof BaseDataLoadService.DataChangedListener) {
            BaseDataLoadService.registerDataChangedListener((BaseDataLoadService.DataChangedListener) owner, false);
        }
    }

    public static void unregisterWeakReference(WeakReference<Object> weakReference) {
        Object owner = weakReference.get();
        BaseDataLoadService.unregisterDataChangedListener(
                owner instanceof BaseDataLoadService.DataChangedListener ? (BaseDataLoadService.DataChangedListener) owner : null, false);
    }

    /**
     * Types for which no intent is built have no service to stop, so this does nothing for them.
     */
    public static void stopServiceForType(Context context, int i) {
        Intent createServiceIntent = createServiceIntent(context, i);
        if (createServiceIntent != null) {
            context.stopService(createServiceIntent);
        }
    }
}
