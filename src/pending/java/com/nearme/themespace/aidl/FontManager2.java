/*
 * Keeps one process-wide connection to a font service in another package and applies fonts through
 * it. bindService starts the connection, whose callbacks set or clear the volatile service field.
 * applyFont polls that field, rebinds once if it stays empty, and then sends either a package name
 * or a ctr file path through AidlService. The instance uses ThemeApp.appContext, so the binding is
 * tied to the application context rather than to an Activity.
 */
package com.nearme.themespace.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.ThemeLog;

public class FontManager2 {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so no thread sees
     * a half-built instance.
     */
    private static volatile FontManager2 mInstance;

    private ServiceConnection connection = new ServiceConnection() {
        @Override public void onServiceDisconnected(ComponentName componentName) {
            FontManager2.this.service = null;
        }

        @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            FontManager2.this.service = AidlService.Stub.asInterface(iBinder);
        }
    };

    /**
     * Written on the thread that delivers connection callbacks and read by polling threads, hence
     * volatile.
     */
    private volatile AidlService service;

    private Context context;

    public static FontManager2 getInstance() {
        if (null == mInstance) {
            synchronized (FontManager2.class) {
                if (null == mInstance) {
                    mInstance = new FontManager2(ThemeApp.appContext);
                }
            }
        }

        return mInstance;
    }

    private FontManager2(Context context) {
        this.context = context;
    }

    public void bindService() {
        boolean isSupported = DeviceUtils.isSupported();
        // Both bindService and unbindService do nothing when DeviceUtils.isSupported() returns
        // true.
        if (isSupported) {
            return;
        }
        Intent intent = new Intent("com.nearme.themespace.aidl.service")
                .setPackage("com.nearme.themespacelib");
        try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ThemeLog.logWarn("FontManager", "Exception e : " + e.getMessage());
        }
    }

    public void unbindService() {
        boolean isSupported = DeviceUtils.isSupported();
        if (isSupported) {
            return;
        }
        try {
            // Exceptions, such as unbinding a connection that was never bound, are dropped.
            context.unbindService(connection);
        } catch (Exception e) {
        }
    }

    /**
     * Blocks the calling thread for up to 5 s before rebinding and 5 s after, about 10 s in all.
     * Connection callbacks arrive on the main thread, so the wait can only succeed when this runs
     * on another thread. Returns 0 once a call is sent and -21 when no service appeared; a
     * RemoteException from the service propagates.
     */
    public int applyFont(String productPackageName) throws RemoteException {
        int result = 0;
        // wait up to 5 s for the service connection
        for (int i = 0; i < 100; i++) {
            if (this.service != null) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null == this.service) {
            bindService();
        }
        for (int i = 0; i < 100; i++) {
            if (this.service != null) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null == this.service) {
            // service still unavailable
            result = -21;
        } else {
            LocalProductInfo productInfo = null;
            // The system default font skips the database lookup and is always applied by package
            // name.
            if (!"com.monotype.android.font.system.default.font".equals(productPackageName)) {
                productInfo = LocalThemeTableHelper2.getProductByColumn(
                        context, "package_name", productPackageName);
            }
            // Products with source type 5 are applied from their ctr file path; all others by
            // package name.
            if (productInfo != null && productInfo.sourceType == 5) {
                String fontCtrPath = ResourceUtil.getResourceFilePath(
                        "font", productPackageName);
                ThemeLog.logDebug("FontManager", "applyFont packageName : " + productPackageName
                        + "   filePath : " + fontCtrPath);
                this.service.applyFontByPath(productPackageName, fontCtrPath);
            } else {
                ThemeLog.logDebug("FontManager", "applyFont : " + productPackageName);
                this.service.applyFont(productPackageName);
            }
        }

        return result;
    }
}
