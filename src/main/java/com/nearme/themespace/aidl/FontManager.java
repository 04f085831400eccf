/*
 * Connects to a theme service in another app package over AIDL and uses it to apply a font. A
 * single shared instance holds the binder, which mConnection sets when the service connects and
 * clears when it disconnects. applyFont blocks the calling thread while it waits for that binder,
 * binding first if needed. It then chooses between applying by package name or by resolved file
 * path, depending on the locally stored source type of the product.
 */
package com.nearme.themespace.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.LogUtils;

public class FontManager {
    private final String TAG = "FontManager";

    private static FontManager sInstance;

    private Context mContext;

    /**
     * Volatile because the connection callbacks write it on the main thread while applyFont polls
     * it from its caller's thread.
     */
    private volatile AidlService mService;

    public static FontManager getInstance() {
        if (sInstance == null) {
            sInstance = new FontManager(ThemeApp.appContext);
        }
        return sInstance;
    }

    private FontManager(Context context) {
        this.mContext = context;
    }

    /**
     * Waits up to 100 × 50 ms (about 5 s) for an existing connection, binds if still unconnected,
     * then waits up to another 5 s; returns -6 when no binder arrives and 1 once a call is sent.
     * ServiceConnection callbacks are delivered on the main thread, so the wait can only end early
     * when this runs on another thread.
     */
    public int applyFont(String packageName) throws RemoteException {
        int retry = 0;
        for (int i = 0; i < 100; i++) {
            if (mService != null) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (mService == null) {
            bindService();
        }
        // Loops until the binder is set or 100 retries have passed; retry counts only this second
        // wait.
        while (!(mService != null || retry >= 100)) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retry++;
        }

        if (mService == null) {
            return -6;
        }
        // source type 5: the font is applied from its file path
        if (LocalThemeTableHelper.getLocalProductInfo(mContext, "package_name", packageName).sourceType == 5) {
            final String filePath = ResourceUtil.getResourceFilePath("font", packageName);
            LogUtils.DMLogD(TAG, "applyFont packageName : " + packageName + "   filePath : " + filePath);
            mService.applyFontByPath(packageName, filePath);
        } else {
            LogUtils.DMLogD(TAG, "applyFont : " + packageName);
            mService.applyFont(packageName);
        }
        return 1;
    }

    /**
     * Sole writer of mService: sets the binder proxy on connect and clears it on disconnect so
     * applyFont will rebind.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = AidlService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

    };

    /**
     * The intent is made explicit with setPackage; any exception from binding is logged, not
     * thrown, and applyFont then times out with -6.
     */
    public void bindService() {
        try {
            mContext.bindService(
                    new Intent("com.nearme.themespace.aidl.service")
                    .setPackage("com.nearme.themespacelib"), mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.DMLogW(TAG, "Exception e : " + e.getMessage());
        }

    }

    /**
     * Exceptions are swallowed, including the one the platform throws when the connection was
     * never bound.
     */
    public void unBindService() {
        try {
            mContext.unbindService(mConnection);
        } catch (Exception e) {
        }
    }
}
