package com.nearme.themespace;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.nearme.common.util.AppUtil;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.stat.config.StatConfig;
import com.nearme.themespace.framework.common.SystemUtil;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.ProductUpgradeChecker;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ThemePreferences;
import com.nearme.themespace.util.ToastUtil2;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.oppo.acs.st.STManager;
import com.heytap.statistics.NearMeStatistics;
import com.oppo.uccreditlib.UCCreditAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemeApp extends Application implements ViewModelStoreOwner {


    public static boolean isColorOsMode = false;
    public static Context appContext;
    public static ThemeApp instance;
    /** ColorOS 3.0 or later; set in onCreate, once the application context is known. */
    public static boolean IS_COLOROS_VERSION_ABOVE30;
    public static final boolean SDK_INT_GREATER_Q = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    /** Pages may draw behind a transparent status bar and colour the navigation bar (Android 5+). */
    public static final boolean sTransparentStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean navBarColorEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /** This is the theme store itself, not one of its other packagings. */
    public static boolean isPrimaryApp;

    /** The system takes a dark status bar text colour from apps from Android M on. */
    public static final boolean statusBarTextColorSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** The phone has the cleaner app that ApkUtil.openCleaner starts. */
    public static boolean supportsCleaner;

    /** A foldable phone (it has a hinge angle sensor); lists open the preview in place of the detail page. */
    public static boolean isFoldDevice;

    /** A screen at least 600dp wide on its short side takes the tablet layouts. */
    public static boolean useTabletLayout;

    /** The store runs as a system app, so theme files it did not write are kept. */
    public static boolean isSystemApp;

    /** The gallery's crop screen is there, so a local wallpaper is applied through it. */
    public static boolean cropWallpaperOnApply;
    /** Set once the upgradable products have been checked in this process. */
    public static boolean upgradeChecked;
    /** The phone is of the OPPO brand; set in onCreate. */
    public static boolean isOppo;
    /** The major version of the phone's theme engine; -1 until loaded. */
    public static int themeVersion = -1;

    /** The theme engine version of the system ("803" is 8, "1200" is 12); 0 when unknown. */
    public static int loadThemeVersion() {
        try {
            return Integer.parseInt(SystemProperties.get("ro.oppo.theme.version", "0").trim()) / 100;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Services, receivers and tasks at work now; the app is not finished while one runs. */
    private static final Set<Object> runningComponents = new HashSet<Object>();
    /** Run once the last running component ends. */
    private static Runnable pendingFinishTask;

    public static void attach(Object component) {
        synchronized (runningComponents) {
            runningComponents.add(component);
        }
    }

    public static void detach(Object component) {
        Runnable task = null;
        synchronized (runningComponents) {
            if (runningComponents.remove(component) && runningComponents.isEmpty()) {
                task = pendingFinishTask;
                pendingFinishTask = null;
            }
        }
        if (task != null) {
            task.run();
        }
    }

    public static boolean hasRunningComponents() {
        synchronized (runningComponents) {
            return !runningComponents.isEmpty();
        }
    }

    /** Keeps task to run when the last running component ends; null drops the one kept. */
    public static void setPendingFinishTask(Runnable task) {
        synchronized (runningComponents) {
            pendingFinishTask = task;
        }
    }

    /** Follows the app's activities; null where it could not be put in place. */
    private ActivityTracker activityTracker;

    /**
     * Puts the ActivityTracker in the place of the process's Instrumentation, so that it sees
     * each activity's life. Only the platform's own Instrumentation is replaced; one a test
     * runner put in place is kept.
     */
    private void installActivityTracker() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Object base = field.get(thread);
            if (base != null && base.getClass() == Instrumentation.class) {
                activityTracker = new ActivityTracker(this, (Instrumentation) base);
                field.set(thread, activityTracker);
            }
        } catch (Exception e) {
            ThemeLog.logWarn("ThemeApp", "installActivityTracker, e = " + e);
        }
    }

    /** The app's open activities, oldest first. */
    public ArrayList<WeakReference<Activity>> getActivityList() {
        return activityTracker != null ? activityTracker.getActivityRefs() : new ArrayList<WeakReference<Activity>>();
    }

    public ArrayList<WeakReference<Activity>> getActivityStack() {
        return getActivityList();
    }

    /** The activity on top, to start the next page from; null when none is open. */
    public Context getHostContext() {
        return activityTracker != null ? activityTracker.getTopActivity() : null;
    }

    /**
     * For components the system creates before the Application's onCreate (a content provider):
     * keeps the application context unless it is already known.
     */
    public static void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * The ring lists draw their download and apply buttons in the outlined ring style of the
     * ColorOS 3.0 look, so only on ColorOS 3.0 or later.
     */
    public static boolean isShowRingColor() {
        return IS_COLOROS_VERSION_ABOVE30;
    }

    /** Whether the app is shown in the dark (night) mode of the system. */
    public static boolean isNightMode() {
        return appContext != null && (appContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Downloaded files stay in shared storage: before Android Q, or while the app keeps the
     * legacy external storage.
     */
    public static final boolean useSharedStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            || Environment.isExternalStorageLegacy();

    /** Set once Android refused to start a service from the background; then they start in the foreground. */
    public boolean needForegroundService;

    /** The app-wide view models (such as the account's), kept as long as the process. */
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** Those waiting for the result of a payment, in the order they came. */
    private final List<PayCallback> payCallbacks = new CopyOnWriteArrayList<PayCallback>();

    /** Hands each result the payment app broadcasts to the waiting callbacks. */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PayResponse response = PayResponse.parse(intent.getStringExtra("response"));
            if (response == null) {
                return;
            }
            for (PayCallback callback : payCallbacks) {
                callback.onPayResult(response);
            }
        }
    };

    /** The receiver is registered while at least one callback waits. */
    public synchronized void addPayCallback(PayCallback callback) {
        if (callback == null || payCallbacks.contains(callback)) {
            return;
        }
        payCallbacks.add(callback);
        if (payCallbacks.size() == 1) {
            registerReceiver(payResultReceiver, new IntentFilter("nearme.pay.response"));
        }
    }

    public synchronized void removePayCallback(PayCallback callback) {
        if (payCallbacks.remove(callback) && payCallbacks.isEmpty()) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * The main screen is up: the downloaded products are checked for updates once in this
     * process, off the main thread, unless the network notice is still to be accepted.
     */
    public void onMainActivityCreate() {
        if (ThemePreferences.isShowNetDialog(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProductUpgradeChecker.checkUpgrades(ThemeApp.this, null, false);
            }
        }, "ProductUpgradeCheck").start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that static helpers reached later in this method, such as
        // ThemePaths.getStatChannelId, can use it.
        appContext = this;
        instance = this;
        installActivityTracker();
        AppUtil.setApplicationContext(this);
        IS_COLOROS_VERSION_ABOVE30 = SystemUtil.isColorOSVersionAbove30();
        System.setProperty("DEBUGGABLE", AppUtil.isDebuggable(this) + "");

        AppUtil.setContext(this);
        NearMeStatistics.onDebug(false);//false 正式环境
        NearMeStatistics.onError(this);

        StatConfig.logEnabled = false;
        StatConfig.platformType = 1;
        StatConfig.pid = "";
        StatConfig.channelId = 10;
        StatConfig.appCode = 2301;
        // Set before any ThemePaths call below: every path getter picks its root directory from
        // this flag, so an earlier call would create and use the non-ColorOS directories.
        isColorOsMode = DeviceFeatures.isColorOs();
        isPrimaryApp = "com.nearme.themespace".equals(getPackageName());
        isOppo = ServerConfig.isOppo();
        supportsCleaner = new Intent("com.oppo.cleandroid.ui.ClearMainActivity")
                .resolveActivity(getPackageManager()) != null;
        isSystemApp = (getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        isFoldDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
        useTabletLayout = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        cropWallpaperOnApply = new Intent("com.android.camera.action.CROP").setType("image/*")
                .setPackage("com.coloros.gallery3d").resolveActivity(getPackageManager()) != null
                || new Intent("com.android.camera.action.CROP").setType("image/*")
                .setPackage("com.oppo.gallery3d").resolveActivity(getPackageManager()) != null;

        DeviceFeatures.getInstance().isExpVersion(this);
        ToastUtil2.initToast(this);
        PhoneParamsUtils2.initScreenParam(this);
        ScreenUtil.init(this);
        DisplayUtils.initDensity(this);

        //默认创建路径
        ThemePaths.getThemeStoreRoot();

        PreferenceUtil.syncCurColorLockPackageName(this);
        StatementHelper.getInstance(this).init(this);
        ThemeDataLoadService.initCurrentThemeUuid(this);
        //定时检测器配置
        long trialTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("pref.trialtheme.durationtime", 30 * 1000);
        // trialTime falls back to 30 * 1000 = 30000 when the preference is absent. The trial check
        // is skipped if no manager instance is returned.
        TrialAlarmManager trialManager = TrialAlarmManager.getInstance();
        if (trialManager != null) {
            trialManager.checkTrial(this, trialTime);
        }

        // Ten download threads at minimum priority. Connect and read timeouts are 20000 and 30000
        // ms. The memory cache is 1 * 1024 * 1024 * 4 = 4194304 bytes. Disk cache files are named
        // by HashCodeFileNameGenerator under getCacheDirPath.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(10)
                .threadPriority(Thread.MIN_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ThemePaths.getImageDiskCacheDir()))).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 20 * 1000, 30 * 1000))
                .memoryCache(new UsingFreqLimitedMemoryCache(1 * 1024 * 1024 * 4))
                .build();
        ImageLoader.getInstance().init(configuration);

        // Statistics stay off while the network dialog is still to be shown.
        StatUtils.setEnabled(!ThemePreferences.isShowNetDialog(this));

        if (!DeviceFeatures.getInstance().isEuropeFeature(this)) {
            UCCreditAgent.initLibConfig(0, ThemeLog.sAssertPanic);
        }
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, never on a production
        // device.
        if (STManager.getInstance() != null) {
            STManager.getInstance().onExit(this, null);
        }
        super.onTerminate();
    }
}
