/*
 * Callbacks the core module uses to reach into the host app: account and notice refreshes,
 * download state, foreground control of services, statistics events, VIP state, trials and apply
 * dialogs. It is a plain interface with one nested interface and no state, so threading and call
 * order are set by the implementing class and its callers.
 */
package com.heytap.themestore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nearme.themespace.model.LocalProductInfo;

import java.util.Map;

/**
 * What the theme store's core module asks of the app: account, notice, download, statistics,
 * VIP, trial and apply callbacks.
 */
public interface CoreModuleApi {

    /** Keeps the app's services in the foreground while they work. */
    interface ServiceProvider {
        /**
         * Both methods receive the Service to act on, so one implementation can serve several
         * services.
         */
        void startForegroundIfNeeded(Service service);

        void stopForegroundIfNeeded(Service service);
    }

    void onAccountChanged(Context context);

    void updateNotice(Context context);

    void onDownloadStateChanged(boolean z, String str);

    /**
     * The module gets its ServiceProvider through this method rather than holding one itself.
     */
    ServiceProvider getServiceProvider();

    boolean isDiyDecorationActivity(Context context);

    void statException(String str, String str2, Throwable e, String tag);

    void statProductEvent(String moduleId, String eventId, Map<String, String> map, LocalProductInfo localProductInfo);

    void statEvent(String moduleId, String eventId, Map<String, String> map);

    String getDeviceInfo(Context context);

    void showCommonApplySuccessTip(Context context, int type, Handler handler);

    void refreshVipInfo(boolean z);

    int getNetState();

    /**
     * Same event arguments as statProductEvent, with a leading Context.
     */
    void statLocalProductEvent(Context context, String moduleId, String eventId, Map<String, String> map, LocalProductInfo localProductInfo);

    void onVipRecordReceive(Context context, Intent intent);

    void startTrial(Context context, LocalProductInfo info, long downloadedSize, boolean is, int freeTrial, String downloadPageSrc);

    void stopTrial(Context context, int i);

    boolean isVipValid();

    void applyVideoShow(Handler handler, Context context, String str, boolean z);

    boolean isAppVersionSupported(Context context, String packageName, int vmVersionCode);

    boolean showApplyDialog(Context context, String localId, boolean isLiveStyle, Runnable listener);

    void showTrailSucTip(Context context, int type, boolean isLongTrial);

    void statApplyError(String str, String localId, String str3, Throwable th, String str4);

    void showApplyingDialog(Context context, int i, Map<String, Object> map);

    /**
     * Unlike the other stat methods, this one takes the extra fields as ext plus a separate type
     * string.
     */
    void statResourceEvent(Context context, LocalProductInfo info, String localId, Map<String, String> ext, String type);
}
