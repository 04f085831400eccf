/*
 * Data-load service for resource type 12 that handles its messages on one shared background
 * thread. A static daemon HandlerThread starts when the class loads, and createWorkerHandler
 * builds the inherited workerHandler on its looper, so every instance handles messages one at a
 * time on that thread. handleServiceMessage runs the base handling first. It then dispatches on
 * msg.what to reload products, refresh configuration or parse a message, wrapping each pass in
 * MessageTracer begin and end.
 */
package com.nearme.themespace.services;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.heytap.themestore.MessageTracer;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ConfigItem;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.LogUtil2;

/**
 * LiveWallpaper Data Load Service
 */
public class LiveWallpaperDataLoadService extends BaseDataLoadService {

    private static HandlerThread handlerThread = new HandlerThread("LiveWallpaperDataLoadService", 19);

    private static Looper looper;

    static {
        // As a daemon, the thread does not keep the VM alive. getLooper() waits until the thread's
        // looper exists, so looper is non-null once class setup is done.
        handlerThread.setDaemon(true);
        handlerThread.start();
        looper = handlerThread.getLooper();
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate() so the type is in place for anything the base class does
        // there.
        resourceType = 12;
        super.onCreate();
        ApkUtil.init(this);
    }

    @Override
    public final void handleServiceMessage(Message msg) {
        LogUtil2.debug("LiveWallpaperDataLoadService", "handleServiceMessage msg.what : " + msg.what);


        MessageTracer.begin((Object) this);
        super.handleServiceMessage(msg);
        switch (msg.what) {
            // Marks the package's status as 0, then refreshes and reloads. A null obj skips all of
            // it, and an obj of another type throws ClassCastException at the cast.
            case 7:
                LocalProductInfo localProductInfo = (LocalProductInfo) msg.obj;
                if (localProductInfo != null) {
                    packageStatus.put(localProductInfo.packageName, 0);
                    refreshStatus();
                    loadData();
                }
                break;
            // Reloads productList for this type before refreshing its configuration, so the
            // refresh runs after the reload.
            case 3:
                loadProducts(productList, resourceType);
                ConfigItem.refreshConfig(resourceType);
                break;
            case 0:
                loadData();
                break;
            case 2:
                parseMessage(msg);
                break;
            case 14:
                ConfigItem.activeRefresh(resourceType);
                break;
            // Any exception from preparing config is printed and dropped, so the handler still
            // reaches MessageTracer.end. The literal 12 matches resourceType.
            case 4:
                try {
                    ConfigItem.prepareConfigData(productList, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The status map is cleared first so the reload starts empty and keeps no entries from
            // packages that are gone.
            case 1:
                if (packageStatus != null) {
                    packageStatus.clear();
                }
                loadProducts(packageStatus, resourceType);
                loadData();
                break;
            default:
                break;
        }

        MessageTracer.end((Object) this);
    }

    @Override
    public final void createWorkerHandler() {
        // Every instance shares the static looper, so their messages run one after another on a
        // single thread.
        workerHandler = new WorkerHandler(looper);
    }

}
