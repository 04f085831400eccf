/*
 * Abstract base for started services that keep per-resource-type download status maps and tell UI
 * listeners when data changes. onCreate calls the subclass's initData, then attaches mStatusMap to
 * the shared map for mType and posts message 12 and then message 0. Intents arrive through
 * onStartCommand and become handler messages. Every message passes through dispatchMessage; 5 then
 * notifies the plain listeners and 12 runs the library and engine install. Listeners live in two
 * static weak lists chosen by the showLoadingDialog flag. When the last live instance is
 * destroyed, every shared status map is cleared.
 */
package com.nearme.themespace.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.base.impl.AbstractCacheWrapper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDataLoadService extends BaseService {
    /**
     * Counts live instances of all subclasses together; when onDestroy brings it to zero, all
     * status maps are cleared.
     */
    private static AtomicInteger sInstanceCount = new AtomicInteger(0);
    @SuppressLint({"UseSparseArrays"})
    private static Map<Integer, Map<String, Integer>> sDownloadStatusMap = new HashMap<>();
    /**
     * Plain listeners, used when register or unregister is called with showLoadingDialog false;
     * each reference is weak, so a listener must be held elsewhere to keep getting calls.
     */
    private static final List<WeakReference<DataChangedListener>> sDataChangedListeners = new ArrayList();
    /**
     * Detail listeners, used when showLoadingDialog is true; notified only by
     * notifyDetailDataChanged.
     */
    private static final List<WeakReference<DataChangedListener>> sDetailDataChangedListeners = new ArrayList();
    private static final String TAG = "BaseDataLoadService";
    /**
     * Weakly held listeners for price changes of the products on show, added and removed through
     * StatusCache.
     */
    static final List<WeakReference<StatusCache.OnPriceChangedListener>> priceChangedList = new CopyOnWriteArrayList<>();
    /**
     * Application context, set in onCreate before initData runs.
     */
    protected Context mContext;
    /**
     * Stays null until a subclass assigns it; until then postHandlerMessage drops every message.
     */
    protected ServiceHandler mHandler;
    /**
     * Read in onCreate just after initData, so a subclass must set it inside initData; otherwise
     * type 0's status map is shared.
     */
    protected int mType = 0;
    /**
     * Set in onDestroy so that messages still queued and late notify calls are ignored.
     */
    private boolean mDestroyed = false;
    /**
     * The same object as this type's entry in sDownloadStatusMap, so writes here show up through
     * getDownloadStatusMap.
     */
    protected Map<String, Integer> mStatusMap;

    /**
     * Callback made on the UI thread of the listener's activity.
     */
    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * Called in onCreate before mType is read and before messages 12 and 0 are posted.
     */
    public abstract void initData();

    /**
     * Runs messages on whatever looper the subclass passes in, so that work stays off the main
     * thread unless the main looper is given.
     */
    protected final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (!BaseDataLoadService.this.mDestroyed) {
                // Every message, including 5 and 12, reaches dispatchMessage first; only 5 and 12
                // get further handling below.
                BaseDataLoadService.this.dispatchMessage(msg);
                int what = msg.what;
                if (what != 5) {
                    if (what == 12) {
                        // When the server config reports disabled, the install step is skipped for
                        // this message.
                        if (ServerConfig.isDisabled()) {
                            return;
                        }
                        // Before API 23, permissions are granted at install. From 23 on, both
                        // storage permissions must be granted, otherwise the step is skipped with
                        // no retry.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (BaseDataLoadService.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && BaseDataLoadService.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                            Context context = BaseDataLoadService.this.mContext;
                            // Installs the library, removes the old engine and installs the lock
                            // package, in that order. The lock install gets a main-looper handler.
                            ApkUtil.installThemeSpaceLib(context);
                            ColorLockUtils.uninstallOldEngine(context);
                            ColorLockUtils.installLockPackageByName(context, new Handler(Looper.getMainLooper()), ThemePaths.getColorUiEngineApkPath());
                            return;
                        }
                        return;
                    }
                    return;
                }
                BaseDataLoadService.this.notifyDataChanged();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mDestroyed = false;
        this.mContext = getApplicationContext();
        initData();
        // The first instance of a type creates and registers the map; later instances of that type
        // reuse it.
        this.mStatusMap = sDownloadStatusMap.get(Integer.valueOf(this.mType));
        if (this.mStatusMap == null) {
            this.mStatusMap = new HashMap();
            sDownloadStatusMap.put(Integer.valueOf(this.mType), this.mStatusMap);
        }
        sInstanceCount.incrementAndGet();
        // Both go to the same handler, so 12 is handled before 0. The base class handles 0 only
        // through dispatchMessage.
        postHandlerMessage(12, 0, null);
        postHandlerMessage(0, 0, null);
    }

    /**
     * No-op when mHandler is null. obj may be a String, a Parcelable or null.
     */
    protected final void postHandlerMessage(int what, int arg1, Object obj) {
        if (this.mHandler != null) {
            Message msg = this.mHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = obj;
            this.mHandler.sendMessage(msg);
        }
    }

    /**
     * msg.obj is the map key and arg1 the status. Only -1, 0 and 1 are stored, and each store
     * triggers notifyDataChanged. Any other value is logged and leaves the map unchanged, e.g.
     * arg1 = 2 for key "a.b" changes nothing.
     */
    protected final void handleDownloadStatus(Message msg) {
        String key = (String) msg.obj;
        int arg1 = msg.arg1;
        switch (arg1) {
            case -1:
            case 0:
            case 1:
                this.mStatusMap.put(key, Integer.valueOf(arg1));
                notifyDataChanged();
                return;
            default:
                TSpaceLog.logToFile(TAG, "getDownloadStatus, not support status, key = " + key + ", msg.arg1 = " + msg.arg1);
                return;
        }
    }

    /**
     * Rebuilds status entries from ProductCache for one type. Types 0, 2, 4, 6 and 7 are keyed by
     * package name: 1 when needUpdateCode > 0 whatever the download status, else 0 if downloaded
     * or installed, else -1. Type 1 is keyed by the masterId string and has no update state. Other
     * types add nothing. A later product with the same key overwrites an earlier one.
     */
    protected static void fillDownloadStatusMap(Map<String, Integer> downloadStatusMap, int resourceType) {
        List<LocalProductInfo> allProductInfos = ProductCache.getInstance().getAll();
        List<LocalProductInfo> localProductInfos = new ArrayList<>();
        for (LocalProductInfo localProductInfo : allProductInfos) {
            if (localProductInfo.appType == resourceType) {
                localProductInfos.add(localProductInfo);
            }
        }
        for (LocalProductInfo productInfo : localProductInfos) {
            String productId = String.valueOf(productInfo.masterId);
            int status = productInfo.downloadStatus;
            String packageName = productInfo.packageName;
            int needUpdateCode = productInfo.needUpdateCode;
            switch (resourceType) {
                case 0:
                case 2:
                case 4:
                case 6:
                case 7:
                    if (needUpdateCode <= 0) {
                        if (status == Constants.DOWNLOAD_STATUS_SUCCESSFUL || status == Constants.DOWNLOAD_STATUS_INSTALLED) {
                            downloadStatusMap.put(packageName, 0);
                            break;
                        } else {
                            downloadStatusMap.put(packageName, -1);
                            break;
                        }
                    } else {
                        downloadStatusMap.put(packageName, 1);
                        break;
                    }
                case 1:
                    if (status == Constants.DOWNLOAD_STATUS_SUCCESSFUL || status == Constants.DOWNLOAD_STATUS_INSTALLED) {
                        downloadStatusMap.put(productId, 0);
                        break;
                    } else {
                        downloadStatusMap.put(productId, -1);
                        break;
                    }
                default:
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, so nothing is posted.
        if (intent != null) {
            // Missing extras default to -1; a message with what -1 reaches only dispatchMessage.
            int what = intent.getIntExtra("what", -1);
            int arg = intent.getIntExtra("arg", -1);
            // A non-empty "string_obj" extra wins; otherwise the Parcelable "obj" extra, possibly
            // null, is sent.
            Object payload = intent.getStringExtra("string_obj");
            boolean noStringObj = payload == null || payload.equals("");
            if (noStringObj) {
                payload = intent.getParcelableExtra("obj");
            }
            postHandlerMessage(what, arg, payload);
        }
        // 2 is START_NOT_STICKY, so the system does not restart the service with a null intent
        // after killing it.
        return 2;
    }

    @Override
    public void onDestroy() {
        // Set before the queue is cleared so that a message already running finds the flag on its
        // next check.
        this.mDestroyed = true;
        this.mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Only the last live instance clears the maps. Inner maps are cleared in place, so any
        // instance or caller still holding one sees it empty.
        if (sInstanceCount.decrementAndGet() == 0) {
            for (Map.Entry<Integer, Map<String, Integer>> entry : sDownloadStatusMap.entrySet()) {
                if (entry != null) {
                    Map<String, Integer> map = entry.getValue();
                    if (map != null) {
                        map.clear();
                    }
                }
            }
            sDownloadStatusMap.clear();
        }
    }

    /**
     * Hook that subclasses may override; the base version reacts only to 3, by copying core
     * resources.
     */
    public void dispatchMessage(Message msg) {
        if (msg.what == 3) {
            ResourceUtil.copyCoreResources();
        }
    }

    /**
     * Walks the plain list under its lock. A destroyed Activity, or a detached Fragment, is
     * removed. A Fragment whose activity is null, destroyed or finishing is skipped but kept.
     * runOnUiThread runs the callback at once on the UI thread and posts it from other threads.
     * Cleared references and other listener types are only logged.
     */
    protected final void notifyDataChanged() {
        if (!this.mDestroyed) {
            synchronized (sDataChangedListeners) {
                Iterator<WeakReference<DataChangedListener>> it = sDataChangedListeners.iterator();
                while (it.hasNext()) {
                    WeakReference<DataChangedListener> weak = it.next();
                    Object listener = null;
                    if (weak != null) {
                        listener = weak.get();
                    }
                    if (listener instanceof Activity) {
                        if (!((Activity) listener).isDestroyed()) {
                            Activity activity = (Activity) listener;
                            // A final copy of the listener so that the anonymous Runnable can
                            // capture it.
                            final Object target = listener;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    ((DataChangedListener) target).onDataChanged();
                                }
                            });
                        } else {
                            it.remove();
                        }
                    } else if (listener instanceof Fragment) {
                        if (!((Fragment) listener).isDetached()) {
                            Activity activity = ((Fragment) listener).getActivity();
                            if (!(activity == null || activity.isDestroyed() == true || activity.isFinishing() == true)) {
                                final Object target = listener;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ((DataChangedListener) target).onDataChanged();
                                    }
                                });
                            }
                        } else {
                            it.remove();
                        }
                    } else {
                        Log.e(TAG, "notifyDataChanged, do not supported this type of listener!!!! listener = " + listener);
                    }
                }
            }
        }
    }

    /**
     * Same walk as notifyDataChanged but over the detail list.
     */
    protected final void notifyDetailDataChanged() {
        if (!this.mDestroyed) {
            synchronized (sDetailDataChangedListeners) {
                Iterator<WeakReference<DataChangedListener>> it = sDetailDataChangedListeners.iterator();
                while (it.hasNext()) {
                    WeakReference<DataChangedListener> weak = it.next();
                    Object listener = null;
                    if (weak != null) {
                        listener = weak.get();
                    }
                    if (listener instanceof Activity) {
                        if (!((Activity) listener).isDestroyed()) {
                            Activity activity = (Activity) listener;
                            final Object target = listener;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    ((DataChangedListener) target).onDataChanged();
                                }
                            });
                        } else {
                            it.remove();
                        }
                    } else if (listener instanceof Fragment) {
                        if (!((Fragment) listener).isDetached()) {
                            Activity activity = ((Fragment) listener).getActivity();
                            final Object target = listener;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    ((DataChangedListener) target).onDataChanged();
                                }
                            });
                        } else {
                            it.remove();
                        }
                    } else {
                        Log.e(TAG, "notifyDetailDataChanged, do not supported this type of listener!!!! listener = " + listener);
                    }
                }
            }
        }
    }

    /**
     * A null listener is logged and ignored. Registering the same listener again (by equals)
     * replaces the old entry, so it moves to the end of the list. Cleared references are pruned on
     * the way.
     */
    public static void registerDataChangedListener(DataChangedListener listener, boolean showLoadingDialog) {
        if (listener == null) {
            Log.w(TAG, "registerDataChangedListener, listener == null, return");
        } else if (showLoadingDialog) {
            synchronized (sDetailDataChangedListeners) {
                Iterator<WeakReference<DataChangedListener>> it = sDetailDataChangedListeners.iterator();
                while (it.hasNext()) {
                    WeakReference<DataChangedListener> weak = it.next();
                    Object other = null;
                    if (weak != null) {
                        other = weak.get();
                    }
                    // drop stale references and an earlier registration of the same listener
                    if (other == null || other.equals(listener)) {
                        it.remove();
                    }
                }
                sDetailDataChangedListeners.add(new WeakReference<>(listener));
            }
        } else {
            synchronized (sDataChangedListeners) {
                Iterator<WeakReference<DataChangedListener>> it = sDataChangedListeners.iterator();
                while (it.hasNext()) {
                    WeakReference<DataChangedListener> weak = it.next();
                    Object other = null;
                    if (weak != null) {
                        other = weak.get();
                    }
                    if (other == null || other.equals(listener)) {
                        it.remove();
                    }
                }
                sDataChangedListeners.add(new WeakReference<>(listener));
            }
        }
    }

    /**
     * Removes matching entries and any cleared references from the list chosen by the flag; it
     * must be the same flag value used at registration.
     */
    public static void unregisterDataChangedListener(DataChangedListener listener, boolean showLoadingDialog) {
        if (showLoadingDialog) {
            synchronized (sDetailDataChangedListeners) {
                removeListener(sDetailDataChangedListeners, listener);
            }
            return;
        }
        synchronized (sDataChangedListeners) {
            removeListener(sDataChangedListeners, listener);
        }
    }

    /**
     * Caller must hold the list's lock. A null listener removes only cleared references, since no
     * live listener equals null.
     */
    private static void removeListener(List<WeakReference<DataChangedListener>> listeners, DataChangedListener listener) {
        Iterator<WeakReference<DataChangedListener>> it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference<DataChangedListener> weak = it.next();
            Object other = null;
            if (weak != null) {
                other = weak.get();
            }
            if (other == null || other.equals(listener)) {
                it.remove();
            }
        }
    }

    /**
     * Returns null for a type whose first instance has not yet been created, and after the last
     * instance is destroyed.
     */
    static Map<String, Integer> getDownloadStatusMap(int resourceType) {
        return sDownloadStatusMap.get(Integer.valueOf(resourceType));
    }

    /**
     * Removes ProductCache entries of one type whose resources have gone. Mostly only the cache
     * entry is dropped; system-prefixed themes also have their resource deleted.
     */
    public static void deleteNotExistedFiles(Context context, int type) {
        TSpaceLog.logDebug(TAG, "deleteNotExistedFiles, type=".concat(String.valueOf(type)));
        boolean isInnerThemeNeedReload = false;
        if (type == 0) {
            // an inner theme whose file has gone missing forces a reload of inner themes
            for (LocalProductInfo info : ProductCache.getInstance().getAll()) {
                if (info.purchaseStatus != 4 || info.appType != 0 || !info.localPath.startsWith(ThemePaths.innerThemeDir)) {
                    continue;
                }
                String path = info.localPath;
                if (TextUtils.isEmpty(path) || new File(path).exists()) {
                    continue;
                }
                isInnerThemeNeedReload = true;
                break;
            }
            TSpaceLog.logDebug(TAG, "deleteNotExistedFiles, isInnerThemeNeedReload=".concat(String.valueOf(isInnerThemeNeedReload)));
        }
        // Main pass: every cached product of the requested type is checked by its appType rules
        // below.
        for (LocalProductInfo info : ProductCache.getInstance().getAll()) {
            if (info == null || info.appType != type) {
                continue;
            }
            // Any of the low three status bits, plus a key file or an install path, plus a resource
            // path. Example: status 8 gives 8 & 7 = 0, so no record; status 2 with paths set counts.
            // Entries with a record are kept even when their file is missing.
            boolean hasDownloadRecord = info != null && (info.downloadStatus & 7) != 0
                    && (ResourceUtil.isKeyFileExist(info.packageName, info.appType, info) || !TextUtils.isEmpty(info.installPath))
                    && !TextUtils.isEmpty(info.localPath);
            switch (info.appType) {
                case 0:
                    // The default-theme marker path is left untouched.
                    if (!"Defult_Theme".equals(info.localPath)) {
                        if (!TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.localPath)) {
                            // A system-prefixed theme is removed, and its resource deleted, when
                            // its file is missing. When the inner-theme reload flag is set, every
                            // such theme is removed.
                            if (ThemeUtilities.isSystemThemePrefix(info.localPath)) {
                                File file = new File(info.localPath);
                                if (!isInnerThemeNeedReload && file.exists()) {
                                    break;
                                }
                                ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                                ResourceUtil.deleteResource(info.packageName, 0, info);
                                break;
                            }
                            // Other themes are checked against both the key file and the resource
                            // file at localPath.
                            File file = new File(ResourceUtil.getKeyFilePath(info.packageName, 0, info));
                            File resourceFile = new File(info.localPath);
                            // Removed only when neither the key file nor
                            // resourcePath exists. Files are not deleted here.
                            if (!file.exists() && !hasDownloadRecord && !resourceFile.exists()) {
                                ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                            }
                            break;
                        }
                        // Reached when packageName or localPath is empty; the entry is logged and
                        // kept.
                        TSpaceLog.logToFile(TAG, "info : ".concat(String.valueOf(info)));
                    }
                    break;
                // Removed when the file at localPath is missing and there is no download record.
                // An empty localPath is logged and kept.
                case 1:
                    if (StringUtil.isNotEmpty(info.localPath)) {
                        if (!new File(info.localPath).exists() && !hasDownloadRecord) {
                            ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                        }
                        break;
                    }
                    TSpaceLog.logToFile(TAG, "info : ".concat(String.valueOf(info)));
                    break;
                case 2:
                    // Subtype 2 follows the type 1 rule; other subtypes are also kept while their
                    // package is installed.
                    if (info.subType == 2) {
                        if (StringUtil.isNotEmpty(info.localPath)) {
                            if (!new File(info.localPath).exists() && !hasDownloadRecord) {
                                ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                            }
                            break;
                        }
                        TSpaceLog.logToFile(TAG, "info : ".concat(String.valueOf(info)));
                        break;
                    }
                    boolean installed = ApkUtil.hasInstalled(context, info.packageName);
                    if (StringUtil.isNotEmpty(info.localPath)) {
                        if (!new File(info.localPath).exists() && !hasDownloadRecord && !installed) {
                            ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                        }
                        break;
                    }
                    TSpaceLog.logToFile(TAG, "info : ".concat(String.valueOf(info)));
                    break;
                case 4:
                    // system fonts and fonts that are still present are kept
                    if (info.subType != 5 && FontDataLoadService.isSystemFont(context, info.packageName)
                            || (info.subType == 5
                                    ? ResourceUtil.isResourceInstalled(info.packageName, info.appType)
                                    : ApkUtil.hasInstalled(context, info.packageName))) {
                        break;
                    }
                    // Unlike types 1 and 2, a font with an empty localPath is removed from the
                    // cache.
                    if (StringUtil.isNotEmpty(info.localPath)) {
                        if (!new File(info.localPath).exists() && !hasDownloadRecord) {
                            ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                        }
                        break;
                    }
                    ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                    TSpaceLog.logToFile(TAG, "info : ".concat(String.valueOf(info)));
                    break;
                case 6:
                    // Packages starting with "com.android.wallpaper" and installed packages are
                    // kept. Others follow the type 7 rule.
                    String packageName = info.packageName;
                    if (!packageName.startsWith("com.android.wallpaper") && !ApkUtil.hasInstalled(context, packageName)) {
                        if (StringUtil.isNotEmpty(info.localPath)) {
                            if (!new File(info.localPath).exists() && !hasDownloadRecord) {
                                ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                            }
                            break;
                        }
                        ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                        TSpaceLog.logToFile(TAG, "info : ".concat(String.valueOf(info)));
                    }
                    break;
                // Missing file with no download record removes the entry, and an empty localPath
                // also removes it.
                case 7:
                    if (StringUtil.isNotEmpty(info.localPath)) {
                        if (!new File(info.localPath).exists() && !hasDownloadRecord) {
                            ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                        }
                        break;
                    }
                    ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                    TSpaceLog.logToFile(TAG, "info : ".concat(String.valueOf(info)));
                    break;
                default:
                    break;
            }
        }
    }
}
