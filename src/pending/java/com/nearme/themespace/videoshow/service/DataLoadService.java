/*
 * Background loader for resource type 10 that runs its base-class message handling on one shared
 * low-priority thread. Messages are dispatched by their what code. Code 1 rebuilds the status map
 * and notifies listeners, and code 2 goes to the load handler. Code 3 reloads local data and scans
 * local files, code 4 syncs key files, code 14 matches online info, and code 7 stores a status for
 * one package and refreshes. Handling is bracketed by ServiceMonitor enter and exit calls.
 */
package com.nearme.themespace.videoshow.service;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.heytap.themestore.ServiceMonitor;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ConfigItem;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.LogUtil2;

public class DataLoadService extends BaseDataLoadService {
    private static final String TAG = "VideoRingDataLoadService";
    private static Looper looper;
    /**
     * One static daemon thread at the lowest priority starts when the class loads and is shared by
     * every instance, so messages from all instances are processed one after another.
     */
    private static HandlerThread handlerThread = new HandlerThread(TAG,
            Process.THREAD_PRIORITY_LOWEST);;
    static {
        handlerThread.setDaemon(true);
        handlerThread.start();
        looper = handlerThread.getLooper();
    }

    @Override
    public final void createHandler() {
        this.serviceHandler = new BaseDataLoadService.ServiceHandler(looper);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate() so that anything the base setup reads from resourceType
        // already sees 10.
        resourceType = 10;
        super.onCreate();
        ApkUtil.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void handleServiceMessage(Message msg) {
        LogUtil2.w(TAG, "handleServiceMessage msg.what : " + msg.what);
        ServiceMonitor.enter((Object) this);
        super.handleServiceMessage(msg);
        switch (msg.what) {
            case 1:
                if (statusMap != null) {
                    statusMap.clear();
                }
                loadLocalData(statusMap, resourceType);
                notifyDataChanged();
                break;
            case 2:
                handleLoadMessage(msg);
                break;
            case 3:
                loadLocalData(localDataMap, resourceType);
                ConfigItem.scanLocalFiles(resourceType);
                break;

            case 4:
                try {
                    // Failures here are printed and swallowed, so the ServiceMonitor exit call
                    // below still runs.
                    ConfigItem.syncKeyFiles(localDataMap, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                ConfigItem.matchOnlineInfo(resourceType);
                break;

            case 7:
                LocalProductInfo localProductInfo = (LocalProductInfo) msg.obj;
                // 按照apk包名来刷新
                if (localProductInfo != null) {
                    // Status 0 is stored under the product's package name before refreshStatus
                    // runs, so the refresh sees that entry.
                    statusMap.put(localProductInfo.packageName, 0);
                    refreshStatus();

                    notifyDataChanged();
                }
                break;
            default:
                break;
        }
        ServiceMonitor.exit((Object) this);
    }
}
