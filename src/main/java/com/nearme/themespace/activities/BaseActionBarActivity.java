/*
 * Shared base for action-bar screens that handles startup work, statistics hooks, runtime
 * permissions, back navigation and a download receiver shared across the process. onCreate checks
 * permissions, copies source and stat extras from the launching intent, records the activity in
 * the static listA, runs the one-time download sync and registers the shared receiver. onDestroy
 * removes the activity and unregisters the receiver once listA is empty. Static state (listA,
 * sOppoDownloadReceiver, sIsAlreadySyncData) is shared by every instance, so exitApp,
 * finishApplication and forceFinishApplication can tear the app down from any context. Subclasses
 * customise behaviour through empty hooks such as doStatistic and
 * doSyncDownloadDataFinishedAction.
 */
package com.nearme.themespace.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.providers.downloads.DownloadReceiver;
import com.android.providers.downloads.DownloadService;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadTaskTracker;
import com.nearme.themespace.monitor.AppLifeCycleMonitor;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.RingDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.services.WallpaperDataLoadService;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.LoginManager;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.heytap.statistics.NearMeStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//this is an common action bar class, it is not the BaseActivity,
//BaseActivity is a base class for activity subclass
public class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Intent extra key read in onBackPressed; when its value is SOURCE_FROM_PUSH, going back also
     * reopens the main screen if it is not already running.
     */
    public static final String ACTIVITY_SOURCE = "SOURCE";
    public static final String SOURCE_FROM_PUSH = "from_push";
    public static final String SOURCE_FROM_OAPS = "from_oaps";

    public static final int PER_COUNT_REQUEST = 99;
    public static final int PER_COUNT_REQUEST_THIRTY = 30;
    protected String mModuleId;
    protected String mPageId;
    /**
     * Filled from the launching intent's "sourcecode" extra in onCreate; stays null when the extra
     * is absent.
     */
    protected String mSourceCode = null;
    /**
     * Filled from the "child_module_code" extra in onCreate; null when absent.
     */
    protected String mChildModuleCode = null;
    /**
     * Read inside onCreate, so a subclass must change it before calling super.onCreate for
     * LoginManager.autoLogin to be skipped.
     */
    protected boolean mIsNeedAutoLogin = true;
    /**
     * Gates the single doStatistic call in onResume: set true in onCreate, cleared by
     * onRestoreInstanceState for restored activities and after the first report, so each fresh
     * creation reports once.
     */
    protected boolean mIsNeedStatistic = true;
    private static final String TAG = "BaseActionBarActivity";
    /**
     * Every live instance of this class, added in onCreate and removed in onDestroy; whether it is
     * empty decides when the shared receiver is unregistered and whether finishApplication may
     * exit the process.
     */
    static final List<Activity> listA = new ArrayList<Activity>();

    /**
     * One receiver shared by all activities; created lazily by registerOppoDownloadReceiver and
     * reset to null after each unregister so the next registration creates and registers a new
     * one.
     */
    private static volatile DownloadReceiver sOppoDownloadReceiver = null;

    /**
     * Statistics parameters, seeded from the "stat_map" intent extra and sent with the up-button
     * statistic in onOptionsItemSelected.
     */
    public Map<String, String> mStatMap = new HashMap<String, String>();

    /**
     * Request code for the permission request made in checkManifestPermissions and matched in
     * onRequestPermissionsResult; startActivityForResult also reruns the permission check when a
     * caller passes this code.
     */
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;

    /**
     * Process-wide flag so the unfinished-download preparation in onCreate runs once per process,
     * unless reset through setIsAlreadySyncData.
     */
    private static boolean sIsAlreadySyncData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate; any request is asynchronous and its outcome
        // arrives later in onRequestPermissionsResult.
        checkPermission();
        mSourceCode = getIntent().getStringExtra("sourcecode");
        mChildModuleCode = getIntent().getStringExtra("child_module_code");
        // The cast expects the extra to have been stored as a HashMap; a missing extra gives null
        // and is skipped below.
        HashMap<String, String> statMap = (HashMap<String, String>) getIntent().getSerializableExtra("stat_map");
        if(null != statMap){
            mStatMap.putAll(statMap);
        }
        listA.add(this);

        //change the activity's statusbar background
        invertStatusBarColor(this);

        // Set here so a fresh creation reports once in onResume; onRestoreInstanceState may clear
        // it again before that.
        mIsNeedStatistic = true;
        //初始化ACS2
        AcsUtils.initAcs(this);
        super.onCreate(savedInstanceState);
        if (mIsNeedAutoLogin) {
            LoginManager.autoLogin(this);
        }

        if (StatUtils.isEnabled()) {
            NearMeStatistics.onError(this); // 注册异常捕捉函数
            NearMeStatistics.onDebug(false);
        }
        if (!sIsAlreadySyncData) {
            // Only the activity that triggers the first sync gets onSyncDownloadDataFinished.
            DownloadManagerHelper.getInstance().prepareUnfinishedDownloads();
            // Runs the subclass hook synchronously, right after prepareUnfinishedDownloads and
            // before the flag is set.
            onSyncDownloadDataFinished();
            sIsAlreadySyncData = true;
        }

        // Returns at once when the shared receiver already exists, so only the first activity, or
        // the first after a teardown, registers it.
        registerOppoDownloadReceiver(this);
        // Passes this activity's intent, which carries the "back_title" extra that
        // dealBackTitleWithIntent adds when another instance of this class launched it.
        BaseActivity.setActionBarBackTitle(getApplicationContext(), getIntent(),
                getSupportActionBar(), null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // Marks the activity as restored so onResume skips doStatistic; any exception while
            // restoring view state is logged and swallowed rather than crashing the screen.
            mIsNeedStatistic = false;
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable e) {
            ThemeLog.logWarn(TAG, "onRestoreInstanceState, e=" + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (StatUtils.isEnabled()) {
            NearMeStatistics.onResume(this);
        }
        if (mIsNeedStatistic) {
            doStatistic();
            // Cleared after the call so later resumes of the same instance do not report again.
            mIsNeedStatistic = false;
        }
    }

    /**
     * Hook for a subclass's page statistic; called at most once per creation, from onResume.
     */
    protected void doStatistic() {
    }

    /**
     * change the background color of the action bar window.
     */
    @SuppressLint("NewApi")
    public void invertStatusBarColor(Context context) {
        // Only in ColorOS mode: lets the window draw the status bar background, paints it with the
        // inverted colour, then asks for black status text on every screen except
        // ThemeMainActivity.
        if (ThemeApp.isColorOsMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_invert_background_color));

            //set status text color
            if(context instanceof ThemeMainActivity) {
                //ThemeMainActivity manage by itself
            } else {
                setStatusTextColor(context, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (StatUtils.isEnabled()) {
            NearMeStatistics.onPause(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLifeCycleMonitor.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLifeCycleMonitor.onStop(this);
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        // Once the last tracked activity is destroyed, the shared receiver is unregistered and
        // cleared, so the next onCreate registers a new one.
        listA.remove(this);
        if (listA.size() > 0) {

        } else {
            unRegisterOppoDownloadReceiver(this);
            sOppoDownloadReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a push may have no main screen under it; if no recent task has
        // ThemeMainActivity as its base, it is started with CLEAR_TOP and page_type 0 before this
        // one finishes.
        String source = getIntent().getStringExtra(ACTIVITY_SOURCE);
        if (source != null && source.equals(SOURCE_FROM_PUSH)) {
            boolean main = isActivityRunning(this, ThemeMainActivity.class.getName());
            if (!main) {
                Intent intent = new Intent();
                intent.setClass(this, ThemeMainActivity.class);
                intent.putExtra("page_type", 0);
                intent.putExtra(ACTIVITY_SOURCE, SOURCE_FROM_PUSH);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // finish is called directly instead of super.onBackPressed, so every source ends this
        // activity the same way.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's up button logs a fixed statistic with mStatMap, then takes the same
        // path as the back key; the call still goes on to super afterwards.
        if (itemId == android.R.id.home) {
            StatUtils.onStat(this, "2024", "436", mStatMap, 2);

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes every tracked activity, unregisters the shared receiver and asks the system to kill
     * the app package's background processes. finish is asynchronous, so entries leave listA later
     * through onDestroy, not during this loop.
     */
    public static void exitApp(Context c) {
        for (Activity a : listA) {
            if (a != null) {
                a.finish();
            }
        }
        unRegisterOppoDownloadReceiver(c);
        sOppoDownloadReceiver = null;
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ThemeLog.logDebug(TAG, "exitApp, killBackgroundProcesses, called");
        am.killBackgroundProcesses("com.nearme.themespace");
    }

    /**
     * Exits the process only when no activity is tracked and DownloadTaskTracker reports no tasks;
     * otherwise it does nothing.
     */
    public static void finishApplication(Context c) {
        if ((listA.size() == 0)
                && (DownloadTaskTracker.getInstance().getCount() <= 0)) {
            stopAllService(c, true);

            unRegisterOppoDownloadReceiver(c);
            sOppoDownloadReceiver = null;
            ThemeLog.logDebug(TAG, "finishApplication, System.exit(0), called");
            System.exit(0);
        }
    }

    /**
     * Same teardown as finishApplication, but without the activity and download checks.
     */
    public static void forceFinishApplication(Context c) {
        stopAllService(c, true);

        unRegisterOppoDownloadReceiver(c);
        sOppoDownloadReceiver = null;
        ThemeLog.logDebug(TAG, "forceFinishApplication, System.exit(0), called");
        System.exit(0);
    }

    /**
     * Stops the six data-loading services; when needDelDownloadRecord is true it also pauses every
     * download through DownloadManagerHelper and stops DownloadService. Both callers in this class
     * pass true.
     */
    public static void stopAllService(Context c, boolean needDelDownloadRecord) {
        Intent intent;
        intent = new Intent(c, ThemeDataLoadService.class);
        c.stopService(intent);
        intent = new Intent(c, FontDataLoadService.class);
        c.stopService(intent);
        intent = new Intent(c, WallpaperDataLoadService.class);
        c.stopService(intent);
        intent = new Intent(c, LockDataLoadService.class);
        c.stopService(intent);
        intent = new Intent(c, LivepaperDataLoadService.class);
        c.stopService(intent);
        intent = new Intent(c, RingDataLoadService.class);
        c.stopService(intent);

        ThemeLog.logDebug(TAG, "stopAllService, forceStopDownload = "
                + needDelDownloadRecord);
        if (needDelDownloadRecord) {
            DownloadManagerHelper.pauseAllDownloads(c);

            Intent downloadIntent = new Intent(c, DownloadService.class);
            c.stopService(downloadIntent);
        }
    }

    /**
     * Scans the base activity of at most 20 running tasks and returns true on the first whose
     * class name equals activityClassName; an activity that is not at the base of a task is not
     * found.
     */
    public static boolean isActivityRunning(Context context, String activityClassName)
    {
        boolean isActivityFound = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);

        for (int i = 0; i < tasks.size(); i++)
        {
            if (activityClassName.equals(tasks.get(i).baseActivity.getClassName()))
            {
                isActivityFound = true;
                break;
            }
        }
        return isActivityFound;
    }


    protected void handleDialogConfirmClicked() {
    }

    /**
     * Creates the shared receiver at most once under a lock on DownloadReceiver.class, then
     * registers it for three filters: connectivity changes, storage-ready broadcasts, and media
     * mounts with a file scheme.
     */
    public static void registerOppoDownloadReceiver(Context context) {
        if (null != sOppoDownloadReceiver) {
            return;
        }
        if (null == sOppoDownloadReceiver) {
            synchronized (DownloadReceiver.class) {
                if (null == sOppoDownloadReceiver) {
                    sOppoDownloadReceiver = new DownloadReceiver();
                }
            }
        }

        IntentFilter filterPhone = new IntentFilter();
        filterPhone.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The application context keeps the registration alive beyond the activity that made it,
        // so unregistering also goes through the application context.
        context.getApplicationContext().registerReceiver(sOppoDownloadReceiver, filterPhone);

        IntentFilter filterTF = new IntentFilter();
        filterTF.addAction("android.intent.action.OPPO_SDCARD_STORAGE_OK");
        filterTF.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        context.getApplicationContext().registerReceiver(sOppoDownloadReceiver, filterTF);

        IntentFilter filterUSB4 = new IntentFilter();
        filterUSB4.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // ACTION_MEDIA_MOUNTED carries a file: data URI, so the filter needs this scheme to match.
        filterUSB4.addDataScheme("file");

        context.getApplicationContext().registerReceiver(sOppoDownloadReceiver, filterUSB4);
    }

    /**
     * Only unregisters; callers set sOppoDownloadReceiver to null afterwards so a later register
     * call will register again.
     */
    public static void unRegisterOppoDownloadReceiver(Context context) {
        if (null != sOppoDownloadReceiver) {
            context.getApplicationContext().unregisterReceiver(sOppoDownloadReceiver);
        }
    }

    /**
     * 修改状态栏文字的颜色
     * @param b true 黑色字体 false 白色字体
     */
    public static void setStatusTextColor(Context context, boolean b) {
        // Has no effect outside ColorOS mode or for a context that is not an Activity.
        if(!ThemeApp.isColorOsMode || !(context instanceof Activity)){
            return;
        }
        Window window = ((Activity) context).getWindow();
        View decor = window.getDecorView();

        // From M onwards the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit is changed only when its state
        // differs from b: b=true with the bit clear sets it, b=true with it set leaves it, b=false
        // with it set clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isLightStatus = (((Activity)context).getWindow().getDecorView().getSystemUiVisibility() &
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;

            if (isLightStatus) {
                if (!b) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
                }
            } else {
                if (b) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

        } else {
            // Below M the same test and toggle are applied to the raw bit 0x00000010.
            boolean isLightStatus = (((Activity)context).getWindow().getDecorView().getSystemUiVisibility()& 0x00000010) != 0;

            if (isLightStatus) {
                if (!b) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() & (~0x00000010));
                }
            } else {
                if (b) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 0x00000010);
                }
            }
        }
    }

    private void checkPermission() {
        checkManifestPermissions();
    }

    /**
     * Below M it returns false without checking. From M it collects whichever of phone state, read
     * storage and write storage are not granted and asks for them in one request, returning true
     * only if a request was made; e.g. with only write storage missing, the array holds one entry.
     */
    protected boolean checkManifestPermissions() {
        int sdk = Build.VERSION.SDK_INT;

        boolean isNeedRequestPermissions = false;

        if (sdk < Build.VERSION_CODES.M) {
            ThemeLog
                    .logDebug(TAG,
                            "checkManifestPermissions, not running on M, skipping permission checks. "
                                    + sdk);
        } else {
            int permissionReadPhone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int permissionReadExStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionWriteExStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            List<String> permissions = new ArrayList<String>();
            if (permissionReadPhone != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (permissionReadExStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissionWriteExStorage != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_CODE_SOME_FEATURES_PERMISSIONS);

                isNeedRequestPermissions = true;
            }
        }

        return isNeedRequestPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Counts grants and collects denials. If any denied permission no longer shows a rationale
        // (the user chose not to be asked again), DeviceUtils handles the permanent denial; if
        // every denied one still shows a rationale, onRequestPermissionsFail runs.
        if (requestCode == REQUEST_CODE_SOME_FEATURES_PERMISSIONS) {
            List<String> deniedPermissionList = new ArrayList<String>();
            int acceptPermissionCount = 0;

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ThemeLog.logWarn(TAG, "Permission Granted: " + permission);
                    acceptPermissionCount++;
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ThemeLog.logWarn(TAG, "Permission Denied: " + permission);

                    deniedPermissionList.add(permission);
                }
            }

            // With three requested and two granted, 2 != 3 and the denial branch runs; an empty
            // permissions array, as from a cancelled request, gives 0 == 0 and counts as success.
            if (acceptPermissionCount == permissions.length) {
                onRequestPermissionsSuccess();
            } else {
                boolean isAllInstructionAsked = true;
                for (String permission : deniedPermissionList) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        isAllInstructionAsked = false;
                    }
                }

                if (!isAllInstructionAsked) {
                    DeviceUtils.handlePermanentlyDeniedPermissions(this);
                } else {
                    // Permission Denied
                    onRequestPermissionsFail();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onRequestPermissionsSuccess() {
    }

    /**
     * By default a refused permission closes every tracked activity through exitApp.
     */
    protected void onRequestPermissionsFail() {
        exitApp(this);
    }

    /**
     * Called from onCreate only for the activity that performs the first sync; forwards to the
     * overridable action.
     */
    public void onSyncDownloadDataFinished() {
        doSyncDownloadDataFinishedAction();
    }

    protected void doSyncDownloadDataFinishedAction() {
        // do nothing here, let the subclass overwrite this method!
    }

    @Override
    public void startActivity(Intent intent) {
        dealBackTitleWithIntent(intent);

        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        dealBackTitleWithIntent(intent);
        // Starting an activity with the permission request code also repeats the manifest
        // permission check first.
        if (requestCode == REQUEST_CODE_SOME_FEATURES_PERMISSIONS) {
            checkPermission();
        }

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Makes every launched intent carry a "back_title" extra. An explicit value is kept unless it
     * equals the app name. Without one, this activity's title is used, and an empty title or one
     * equal to the app name becomes the "back" string; e.g. a title "Fonts" gives back_title
     * "Fonts".
     */
    private void dealBackTitleWithIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("back_title");

        String app_name = getString(com.nearme.themespace.R.string.app_theme_name);
        if (stringExtra == null) {
            stringExtra = (String) getTitle();
            if (!StringUtils2.isNotEmpty(stringExtra) || stringExtra.equals(app_name)) {
                stringExtra = this.getString(com.nearme.themespace.R.string.back);
            }
        } else if (stringExtra.equals(app_name)) {
            stringExtra = this.getString(com.nearme.themespace.R.string.back);
        }
        intent.putExtra("back_title", stringExtra);
    }

    /**
     * Reports whether the one-time download sync in onCreate has already run in this process.
     */
    public static boolean isAlreadySyncData() {
        return sIsAlreadySyncData;
    }

    /**
     * Setting false makes the next onCreate run prepareUnfinishedDownloads and the sync hook
     * again.
     */
    public static void setIsAlreadySyncData(boolean mIsAlreadySyncData) {
        BaseActionBarActivity.sIsAlreadySyncData = mIsAlreadySyncData;
    }
}
