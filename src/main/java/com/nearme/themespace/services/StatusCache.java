/*
 * Sends commands to the per-type data-load services by building an explicit Intent for the service
 * that matches a type code and starting it with a "what" extra, plus "string_obj", "obj" or "arg"
 * depending on the overload. getIntent holds the only mapping from type to service and is shared
 * by the send and stop methods, so for an unknown type the call is logged and does nothing else.
 * The other helpers read download status from BaseDataLoadService's per-type map and add or remove
 * weakly held price-change listeners in its shared list.
 */
package com.nearme.themespace.services;

import android.content.Context;
import android.content.Intent;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.util.TSpaceLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class StatusCache {

    private final static String TAG = "StatusCache";

    /**
     * startService on a service that is already running delivers the new Intent to that instance
     * instead of creating another one, so each call acts as one message.
     */
    public static void sendMessage(Context context, int type, int what, String key) {
        Intent intent = getIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", what);
            intent.putExtra("string_obj", key);
            context.startService(intent);
        }
    }

    public static void sendMessage(Context context, int type, int what, String key, int arg) {
        Intent intent = getIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", what);
            intent.putExtra("string_obj", key);
            intent.putExtra("arg", arg);
            context.startService(intent);
        }
    }

    /**
     * Sends the whole product under "obj" instead of a key string.
     */
    public static void sendMessage(Context context, int type, int what, LocalProductInfo productInfo) {
        Intent intent = getIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", what);
            intent.putExtra("obj", productInfo);
            context.startService(intent);
        }
    }

    public static void sendMessage(Context context, int type, int what) {
        Intent intent = getIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", what);
            context.startService(intent);
        }
    }
    
    /**
     * productInfo must not be null. The key sent is derived from productInfo.type, while the target
     * service comes from the type argument. For productInfo types outside the listed ones the key
     * sent is null.
     */
    public static void sendMessage(Context context, int type, int what,
            LocalProductInfo productInfo, int arg) {
        String packageName = null;
        switch (productInfo.appType) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
                packageName = productInfo.packageName;
                break;
            case 1:
                // wallpapers are identified by their master id
                packageName = productInfo.masterId + "";
                break;
        }

        Intent intent = getIntent(context, type);
        if (intent != null) {
            intent.putExtra("what", what);
            intent.putExtra("string_obj", packageName);
            intent.putExtra("arg", arg);
            context.startService(intent);
        }
    }

    /**
     * Uses the same class mapping as the senders, so for an unknown type stopping only logs an
     * error.
     */
    public static void stopService(Context context, int type) {
        Intent intent = getIntent(context, type);
        if (intent != null) {
            context.stopService(intent);
        }
    }

    /**
     * Maps type codes 0, 1, 2, 4, 6 and 7 to their services, and any other code returns null. The
     * new Throwable makes the log entry carry the caller's stack.
     */
    private static Intent getIntent(Context context, int type) {
        Intent intent = new Intent();
        switch (type) {
            case 0:
                intent.setClass(context, ThemeDataLoadService.class);
                break;

            case 1:
                intent.setClass(context, WallpaperDataLoadService.class);
                break;

            case 2:
                intent.setClass(context, LockDataLoadService.class);
                break;
            case 4:
                intent.setClass(context, FontDataLoadService.class);
                break;

            case 6:
                intent.setClass(context, LivepaperDataLoadService.class);
                break;

            case 7:
                intent.setClass(context, RingDataLoadService.class);
                break;
            default:
                intent = null;
                TSpaceLog.logError(TAG, "type : " + type, new Throwable());
                break;
        }
        return intent;
    }

    /**
     * Only type 0 first gets command 10. Every type then gets commands 3, 4 and 1 in that order,
     * each as a separate service start.
     */
    public static void initMessages(Context context, int type) {
        if (type == 0) {
            sendMessage(context, type, 10);
        }

        sendMessage(context, type, 3);
        sendMessage(context, type, 4);
        sendMessage(context, type, 1);
    }

    public interface OnPriceChangedListener {
        void onPriceChanged(ProductDetailResponseProtocol.PublishProductItem publishProduct);
    }

    /**
     * True only when the map for the type exists and holds 0 for pkg; a missing map or a missing
     * entry counts as not downloaded.
     */
    public static boolean isDownloaded(int type, String pkg) {
        Map<String, Integer> packageStatus = BaseDataLoadService.getDownloadStatusMap(type);
        if (packageStatus != null) {
            Integer status = packageStatus.get(pkg);
            return status != null && status == 0;
        }
        return false;
    }

    /**
     * Like isDownloaded, but it tests for status 1 and returns false for a null pkg before the
     * lookup.
     */
    public static boolean isNeedUpgrade(int type, String pkg) {
        if (pkg == null) {
            return false;
        }

        Map<String, Integer> packageStatus = BaseDataLoadService.getDownloadStatusMap(type);
        if (packageStatus != null) {
            Integer status = packageStatus.get(pkg);
            return status != null && status == 1;
        }
        return false;
    }

    /**
     * Removal matches the WeakReference object, not the listener, because WeakReference keeps
     * Object's identity equality, so removeDiscountCallback must receive the same reference
     * instance that was added here.
     */
    public static void addDiscountCallback(WeakReference<OnPriceChangedListener> onDiscountChanged) {
        BaseDataLoadService.priceChangedList.add(onDiscountChanged);
    }

    public static void removeDiscountCallback(WeakReference<OnPriceChangedListener> onDiscountChanged) {
        BaseDataLoadService.priceChangedList.remove(onDiscountChanged);
    }
}
