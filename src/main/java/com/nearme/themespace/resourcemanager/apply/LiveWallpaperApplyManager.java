/*
 * Applies a downloaded live wallpaper by handing its file to a separately installed wallpaper
 * engine service over a bound AIDL interface. doApply resolves the resource path and runs
 * applyWhenReady directly on the main looper, or posts it to handler from any other thread.
 * applyWhenReady shows the applying dialog, then bindServiceAndApply either uses the cached
 * wallpaperService or binds first and parks the work as a pending task on the shared connection
 * object. The engine call itself goes through executor when started from the main thread. The
 * connection callbacks keep wallpaperService current and clear it when the service disconnects or
 * the binding dies.
 */
package com.nearme.themespace.resourcemanager.apply;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.heytap.colorfulengine.ColorfulResultListener;
import com.heytap.colorfulengine.IColorfulWallpaper;
import com.heytap.wallpapersetter.WallpaperSetter;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ExtraRequestParams;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;

public final class LiveWallpaperApplyManager extends BaseApplyManager {

    /**
     * One connection instance is reused for every bind, so it holds at most one deferred apply; a
     * second request made before the service connects replaces the first one's pending task.
     */
    private WallpaperServiceConnection serviceConnection = new WallpaperServiceConnection();

    /** 动态壁纸服务 */
    private IColorfulWallpaper wallpaperService;

    /**
     * Private, so the single instance comes from InstanceHolder.instance.
     */
    private LiveWallpaperApplyManager() {

    }

    @Override
    protected final void doApply(final Context context, final String productId,
            final BaseRequestParams params) {

        final String path = ResourceUtil.getResourceFilePath("livewallpaper", productId);

        // Callers must pass an ExtraRequestParams; ApplyRequestParams is a sibling class, not a
        // subclass, so passing it throws ClassCastException here.
        ExtraRequestParams extraParams = (ExtraRequestParams) params;

        if (Looper.getMainLooper() == Looper.myLooper()) {
            applyWhenReady(path, new ThemeApplyCallback(productId), extraParams);
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    applyWhenReady(path, new ThemeApplyCallback(productId), extraParams);
                }
            });
        }
    }

    /**
     * The dialog is shown before binding so it stays up during both the bind and the engine call;
     * finishTask is what the later steps call to end the task.
     */
    private void applyWhenReady(final String path, final ApplyCallback callback, final ExtraRequestParams params) {

        showDialog(R.string.be_applying);

        bindServiceAndApply(path, callback, params);
    }

    private void bindServiceAndApply(final String path, final ApplyCallback callback,
            final ExtraRequestParams params) {

        // Binding is asynchronous, so the apply runs later from onServiceConnected through the
        // pending task. If bindService returns false, the pending task is cleared, finishTask
        // runs and the callback receives an error.
        if (wallpaperService == null) {
            // 服务未连接时先绑定，连接成功后再执行应用
            Intent intent = new Intent("com.heytap.colorfulengine.WallpaperAIDLService");
            intent.setComponent(new ComponentName("com.heytap.colorfulengine",
                    "com.heytap.colorfulengine.wallpaper.CwpAidlService"));
            intent.setPackage("com.heytap.colorfulengine");
            // The runnable reads wallpaperService only when it runs, so it sees the interface that
            // onServiceConnected stores just before running it.
            serviceConnection.setPendingTask(new Runnable() {

                @Override
                public void run() {
                    applyOnMainThread(wallpaperService, path, callback, params);
                }
            });
            // Binding through the application context keeps the connection from being tied to any
            // activity's lifetime.
            boolean result = AppUtil.getAppContext().bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            if (!result) {
                serviceConnection.setPendingTask(null);
                finishTask();
                callback.onError(-1, "Apply fail for bindService", null);
            }
        } else {
            // Already connected, so the apply runs without binding again.
            applyOnMainThread(wallpaperService, path, callback, params);
        }
    }

    /**
     * 将动态壁纸文件授权给引擎并设置壁纸
     */
    private void setWallpaperPath(IColorfulWallpaper wallpaper, String path, final ApplyCallback callback) {
        // A missing engine, an empty path or a null callback ends the task without reporting an
        // error.
        if (wallpaper == null || TextUtils.isEmpty(path) || callback == null) {
            finishTask();
            return;
        }
        File file = new File(path);
        final Context context = AppUtil.getAppContext();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Read permission on that URI is granted to the engine's package so it can open the
        // wallpaper file.
        context.grantUriPermission("com.heytap.colorfulengine", uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        TSpaceLog.logDebug("LiveWPApplyManager", uri.toString());
        try {
            // The result arrives later through the listener stub and may run on a binder thread,
            // which is why the error callback is posted to handler.
            wallpaper.setWallpaperPath(context.getPackageName(), uri, new ColorfulResultListener.Stub() {

                @Override
                public void onResultCallback(final int resultCode, final String description) throws RemoteException {
                    TSpaceLog.logDebug("LiveWPApplyManager",
                            "onResultCallback, resultCode=" + resultCode + ", description=" + description);
                    finishTask();
                    // Result code 0 means success and the home screen is launched so the new
                    // wallpaper shows; FLAG_ACTIVITY_NEW_TASK is needed because the application
                    // context is not an activity. Any other code is passed to callback.onError
                    // with the engine's description.
                    if (resultCode == 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onError(resultCode, description, null);
                            }
                        });
                    }
                }
            }, null);
        } catch (RemoteException e) {
            // A failed binder call ends the task and reports -1 on the current thread, not through
            // handler.
            finishTask();
            e.printStackTrace();
            TSpaceLog.logDebug("LiveWPApplyManager", e.getMessage());
            callback.onError(-1, "Apply fail for remoteException", e);
        }
    }

    /**
     * 在主线程调用时切换到工作线程设置壁纸，否则直接在当前线程设置
     */
    private void applyOnMainThread(final IColorfulWallpaper wallpaper, final String path,
            final ApplyCallback callback, final ExtraRequestParams params) {
        // onServiceConnected runs on the main thread, so a deferred apply also takes this branch
        // and the binder call goes to executor instead of blocking the UI.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    setWallpaperPath(wallpaper, path, callback);
                }
            });
        } else {
            setWallpaperPath(wallpaper, path, callback);
        }
    }


    /**
     * Shares wallpaperService with the outer class; pendingTask holds the apply between
     * bindService and onServiceConnected.
     */
    private final class WallpaperServiceConnection implements ServiceConnection {

        private Runnable pendingTask;

        final void setPendingTask(Runnable task) {
            pendingTask = task;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            TSpaceLog.logDebug("LiveWPApplyManager", "onServiceConnected, name=" + name);
            wallpaperService = IColorfulWallpaper.Stub.asInterface(service);
            // The deferred apply runs once and is cleared, so a later reconnect does not apply the
            // wallpaper again.
            if (pendingTask != null) {
                pendingTask.run();
                pendingTask = null;
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            TSpaceLog.logToFile("LiveWPApplyManager",
                    "onServiceConnected, name=" + name + ", task == null ? " + (pendingTask == null));
            // With wallpaperService cleared, the next apply binds again; a pending apply is
            // dropped without running.
            wallpaperService = null;
            if (pendingTask != null) {
                pendingTask = null;
            }
        }

        @Override
        public final void onBindingDied(ComponentName name) {
            wallpaperService = null;
            if (pendingTask != null) {
                pendingTask = null;
            }
        }
    }

    /**
     * Logs the failure and sets the desktop wallpaper name through WallpaperSetter to "InnerTheme:
     * " plus the description info for themeId.
     */
    private static final class ThemeApplyCallback implements ApplyCallback {

        private String themeId;

        public ThemeApplyCallback(String themeId) {
            this.themeId = themeId;
        }

        @Override
        public final void onError(final int code, final String message, final Throwable e) {

            TSpaceLog.logError("LiveWPApplyManager", "applyTheme---liveWP---onFail, code = " + code + ", message = "
                    + message, e);
            WallpaperSetter wallpaperSetter = WallpaperSetter
                    .getInstance(AppUtil.getAppContext());
            wallpaperSetter.setWallpaperName(WallpaperSetter.WallpaperType.DESKTOP, "InnerTheme: " + ResourceUtil.getDescriptionInfo(themeId, 0));
        }

    }

    /**
     * Holder idiom: the instance is created the first time InstanceHolder is accessed.
     */
    static final class InstanceHolder {
        public static LiveWallpaperApplyManager instance = new LiveWallpaperApplyManager();
    }
}
