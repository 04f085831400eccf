/*
 * Shared base for the app's screens. Each instance adds itself to a static list of live activities
 * in onCreate and removes itself in onDestroy, and the static finishApplication and exitApp
 * helpers use that list to decide whether, and how, the app ends. onCreate carries the caller's
 * stat context and stat map over from the intent, may try a login once, tints the status bar and
 * creates the fullscreen callback that the back key checks first. A subclass that returns true
 * from needClickGoTop gets a status-bar click listener, registered from onResume to onPause, that
 * scrolls the first visible list or scroll view to the top.
 */
package com.nearme.themespace.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.heytap.nearx.theme1.com.color.support.util.StatusBarResponseUtil;
import com.heytap.statistics.NearMeStatistics;
import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.host.TaskManager;
import com.nearme.player.ui.show.FullScreenSwitcher;
import com.nearme.player.ui.show.FullscreenCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.receiver.PushRouter;
import com.nearme.themespace.stat.AppLifeCycleMonitor;
import com.nearme.themespace.stat.CrashHandler;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.services.LockDataLoadService;
import com.nearme.themespace.services.RingDataLoadService;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.services.WallpaperDataLoadService;
import com.nearme.themespace.statement.StatementWebViewActivity;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ViewScrollUtil;
import com.nearme.themespace.util.GreyCalculator;
import com.nearme.themespace.util.Validatable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity
        implements StatusBarResponseUtil.OnStatusBarClickListener, Tagged
        , RequestBuilder.ExecuteCallback {
    private static final String TAG = "BaseActivity";

    /**
     * Shared with BaseAppCompatPreferenceActivity, which adds and removes itself too.
     * finishApplication only ends the process when this list is empty, and exitApp finishes every
     * entry in it.
     */
    static final List<Activity> ACTIVITY_STACKS = new ArrayList<>();

    public static final String ACTIVITY_SOURCE = "SOURCE";
    public static final String SOURCE_FROM_PUSH = "from_push";
    public static final String SOURCE_FROM_OAPS = "from_oaps";
    public static final String KEY_ACTIVITY_TITLE = "extra.activity.title";
    public static final String ACTION_PRIVACY_POLICY_STATEMENT = "com.coloros.bootreg.activity.statementpage";
    public static final int STATEMENT_INTENT_FLAG_VALUE = 2;
    public static final String STATEMENT_INTENT_FLAG = "statement_intent_flag";
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1;

    /**
     * 是否启动时自动登录
     */
    protected boolean mIsNeedAutoLogin = true;
    /**
     * 是否需要在onResume中统计
     */
    protected boolean mIsNeedStatistic = true;

    /**
     * Set by onBackPressed when the screen simply closes instead of opening the main screen.
     * Nothing in this class reads it, so it is there for subclasses to check after finish.
     */
    protected boolean mBackPressedFinishApplication = false;

    public final StatParams mPageStatContext = new StatParams();
    /**
     * The stat pairs the opening page passed as stat_map, as BaseActionBarActivity keeps them;
     * the list and category screens report with them.
     */
    public final Map<String, String> mStatMap = new HashMap<String, String>();

    /**
     * Read once in the constructor, before any subclass field initializer has run. needClickGoTop
     * must therefore not depend on subclass fields. The flag gates the status-bar listener in
     * onCreate, onResume and onPause.
     */
    private final boolean mNeedGoTop;
    /**
     * Keeps register and unregister paired, so the status-bar util is registered at most once per
     * resume.
     */
    private boolean mIsRegistered = false;
    private StatusBarResponseUtil mStatusBarResponseUtil;
    protected boolean mLoginOnCreate = false;

    protected boolean mIsOnResumed = false;
    private String mNetTransactionTag;
    /**
     * Objects bound through the RequestBuilder callback interface; every add and remove
     * synchronizes on the list itself.
     */
    private final List<Object> mCallbackInstances = new ArrayList<>();

    public StatParams getPageStatContext() {
        return mPageStatContext;
    }

    /**
     * Only the contents of the final field are replaced, so code holding mPageStatContext sees the
     * new values. A blank page name becomes "0", for example when statParams is null and nothing
     * was set before.
     */
    protected void initStateContext(StatParams statParams) {
        if (null != statParams) {
            mPageStatContext.copyFrom(statParams);
        }

        if (TextUtils.isEmpty(mPageStatContext.pageInfo.pageName)) {
            mPageStatContext.pageInfo.pageName = "0";
        }
    }

    /**
     * These screens skip the manifest permission check in onCreate.
     */
    private static boolean isEntryActivity(Activity activity) {
        return activity instanceof BackgroundActivity || activity instanceof ThemeActivity
                || activity instanceof SettingIndividuationActivity
                || activity instanceof LocalResourceActivity
                || activity instanceof StatementWebViewActivity;
    }

    public BaseActivity() {
        // Calls an overridable method from the constructor, so an override should return a fixed
        // value.
        mNeedGoTop = needClickGoTop();
    }

    /**
     * Hook run from onResume on the first resume after a fresh create; it is skipped when the
     * screen is rebuilt from saved state.
     */
    protected void doStatistic() {

    }

    protected boolean needClickGoTop() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isEntryActivity(this)) {
            PermissionManager.getInstance().checkManifestPermissions(this);
        }
        // A bad extra, such as one of the wrong class, is logged and the screen still opens. If
        // the failure comes before initStateContext runs, the "0" page-name default is not applied
        // either.
        try {
            Intent intent = getIntent();
            StatParams statParams = (StatParams) intent.getSerializableExtra("page_stat_context");
            initStateContext(statParams);
            Object statMap = intent.getSerializableExtra("stat_map");
            // The check only proves a Map; the String keys and values rest on the unchecked cast.
            if (statMap instanceof Map) {
                mStatMap.putAll((Map<String, String>) statMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TSpaceLog.logError(TAG, "onCreate, ", e);
        }
        // Any non-null value of the push flag marks the screen as opened from a push;
        // onBackPressed reads this.
        mIsFromPush = getIntent().getStringExtra(PushRouter.FLAG_FROM_PUSH) != null;

        ACTIVITY_STACKS.add(this);

        // A new screen drops any deferred finish that finishApplication queued with runDelay,
        // because the app is in use again.
        ThemeApp.setPendingFinishTask(null);

        // Reset first so the value reflects only this creation's login check.
        mLoginOnCreate = false;
        if (mIsNeedAutoLogin) {
            mLoginOnCreate = AccountUtils.checkLoginOnce();
        }

        invertStatusBarColor(this);

        // Set true here and cleared by onRestoreInstanceState, which runs before onResume. As a
        // result doStatistic runs for fresh starts only.
        mIsNeedStatistic = true;

        if (! (this instanceof ThemeActivity)) {
            AcsUtils.initAcs(this);
        }
        super.onCreate(savedInstanceState);
        // Installed after super.onCreate, once the activity is set up.
        CrashHandler.install(this);

        // The util exists only when mNeedGoTop is true. register and unregister are only reached
        // under the same flag, so they never touch a null util.
        if (mNeedGoTop) {
            mStatusBarResponseUtil = new StatusBarResponseUtil(this);
            mStatusBarResponseUtil.setOnStatusBarClickListener(this);
        }
        // Must run in onCreate: onBackPressed dereferences mUIControll without a null check.
        initUIControll();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Reports the action-bar home tap with the page's stat params, then handles it
                // exactly like the back key.
                StatisticsUtil2.sendStat(this, "2024", "436", mPageStatContext.toParams(), 2);
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Stops a recreated screen from reporting again. Any exception while restoring saved state
        // is swallowed, so recreation goes on.
        mIsNeedStatistic = false;
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mIsOnResumed = true;
        StatisticsUtil2.isCtaCheckPassed();
        // Together with the reset below, this runs doStatistic at most once per instance.
        if (mIsNeedStatistic) {
            doStatistic();

            mIsNeedStatistic = false;
        }

        if (mNeedGoTop) {
            registerClickStatusToTopListener();
        }
    }

    @SuppressLint("NewApi")
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.isNightMode()) {
            return;
        }
        if (ThemeApp.sTransparentStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_invert_background_color));
            setStatusTextColor(context, true);
        }
    }

    /**
     * The title shown beside the back arrow: the page that opened this one names itself in the
     * "back_title" extra, else defaultTitle is used. Only the ColorOS action bar has a back title;
     * another bar keeps its usual look.
     */
    public static void setActionBarBackTitle(Context context, Intent intent, ActionBar actionBar, String defaultTitle) {
        if (actionBar == null) {
            return;
        }
        String backTitle = intent == null ? null : intent.getStringExtra("back_title");
        if (TextUtils.isEmpty(backTitle)) {
            backTitle = defaultTitle;
        }
        if (TextUtils.isEmpty(backTitle)) {
            return;
        }
        // The method is looked up by name at run time, so any ActionBar class works. A bar without
        // it only logs at debug level; any other failure is logged as a warning. Example: an empty
        // "back_title" with defaultTitle "Themes" gives "Themes"; if both are empty, nothing is
        // set.
        try {
            Method method = actionBar.getClass().getMethod("setBackTitle", CharSequence.class);
            method.invoke(actionBar, backTitle);
        } catch (NoSuchMethodException e) {
            TSpaceLog.logDebug(TAG, "setActionBarBackTitle, no back title on " + actionBar.getClass().getName());
        } catch (Exception e) {
            TSpaceLog.logWarn(TAG, "setActionBarBackTitle, e = " + e);
        }
    }

    /**
     * isReverse true sets the light-status-bar bit and false clears it; night mode always forces
     * false. The bit is only written when its state differs from the request. Example: the bit is
     * set and isReverse is false, so it gets cleared. Nothing happens unless the status bar is
     * transparent and the context is an Activity.
     */
    public static void setStatusTextColor(Context context, boolean isReverse) {
        boolean flag = ThemeApp.isNightMode();
        if (flag) {
            isReverse = false;
        }
        if (ThemeApp.sTransparentStatusBar && context instanceof Activity) {
            Activity activity = (Activity) context;
            View decorView = activity.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean dark = (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
                if (dark) {
                    if (!isReverse) {
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
                    }
                } else {
                    if (isReverse) {
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            } else {
                // Below Android M the same test-and-toggle logic runs on the raw bit 0x00000010
                // instead of the named flag.
                boolean dark = (activity.getWindow().getDecorView().getSystemUiVisibility() & 0x00000010) != 0;
                if (dark) {
                    if (!isReverse) {
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~0x00000010));
                    }
                } else {
                    if (isReverse) {
                        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x00000010);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnResumed = false;
        StatisticsUtil2.isCtaCheckPassed();

        if (mNeedGoTop) {
            // Paired with the registration in onResume, so clicks are only handled while the
            // screen is in front.
            unRegisterClickStatusToTopListener();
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
        mIsOnResumed = false;
        AppLifeCycleMonitor.onStop(this);
    }

    @Override
    public void onLowMemory() {
        // Asks the VM to collect garbage before the framework's own low-memory handling.
        System.gc();
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        mIsOnResumed = false;
        // Removed before super.onDestroy, so finishApplication no longer counts this screen. Tasks
        // that TaskManager holds under this activity's tag are cancelled so they do not outlive
        // it.
        ACTIVITY_STACKS.remove(this);
        TaskManager.getInstance().cancelByTag(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the player is fullscreen, back only leaves fullscreen and the activity stays open.
        if (mUIControll.isFullscreen()) {
            FullScreenSwitcher.obtain(AppUtil.getAppContext()).exitFullScreen(mUIControll);
        } else {
            // The main screen is opened only when three things hold: the screen came from a push,
            // it has a srcTag, and the main screen is not the base of any of the first 20 running
            // tasks. It is opened with a tab extra, the push source and CLEAR_TOP. Either way this
            // activity then finishes.
            if (mIsFromPush && (mPageStatContext.adInfo.srcTag != null && !isActivityRunning(this, ThemeMainActivity.class.getName()))) {
                // 从推送跳转过来需特殊处理
                Intent intent = new Intent();
                intent.setClass(this, ThemeMainActivity.class);
                intent.putExtra("theme_main_activity_module_tab", "70");
                intent.putExtra(BaseActivity.ACTIVITY_SOURCE, BaseActivity.SOURCE_FROM_PUSH);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                mBackPressedFinishApplication = true;
            }

            finish();
        }
    }

    /**
     * 退出应用
     */
    public static void exitApp(Context context) {
        // finish only schedules destruction, so onDestroy's removal does not change the list while
        // this loop runs.
        for (Activity activity : BaseActivity.ACTIVITY_STACKS) {
            if (activity != null) {
                activity.finish();
            }
        }
        stopAllService(context);
        // After the screens and services are stopped, the background processes of the app's own
        // package are killed.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        TSpaceLog.logDebug(TAG, "exitApp, killBackgroundProcesses, called");
        if (manager != null) {
            manager.killBackgroundProcesses(context.getPackageName());
        }
    }

    public static void finishApplication(final Context context) {
        finishApplication(context, false, false);
    }

    /**
     * @param runDelay       有组件仍在运行时，是否延时执行
     * @param flushStatistic 是否上传统计
     */
    public static void finishApplication(final Context context, boolean runDelay, boolean flushStatistic) {
        // Ends the process only when no activity is listed. If components are still running and
        // runDelay is true, a Runnable is parked in ThemeApp that retries with runDelay false, so
        // it never queues itself again, and it keeps flushStatistic. Any BaseActivity created in
        // the meantime clears the parked task.
        if (BaseActivity.ACTIVITY_STACKS.size() == 0) {
            if (ThemeApp.hasRunningComponents()) {
                if (runDelay) {
                    TSpaceLog.logToFile(TAG, "finishApplication has runningComponents, autoFinishDelay true");
                    ThemeApp.setPendingFinishTask(new Runnable() {
                        @Override
                        public void run() {
                            TSpaceLog.logToFile(TAG, "finishApplication runningComponents->empty, finish impl");
                            BaseActivity.finishApplication(context, false, flushStatistic);
                        }
                    });
                } else {
                    TSpaceLog.logToFile(TAG, "finishApplication has runningComponents, autoFinishDelay false");
                }
            } else {
                if (flushStatistic) {
                    // Any Throwable from the upload is swallowed, so stopping services and exiting
                    // still happen.
                    try {
                        TSpaceLog.logToFile(TAG, "finishApplication, NearMeStatistics startUpload");
                        NearMeStatistics.startUpload(context.getApplicationContext());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                stopAllService(context);
                TSpaceLog.logToFile(TAG, "finishApplication, System.exit(0), called");
                System.exit(0);
            }
        } else {
            TSpaceLog.logToFile(TAG, "finishApplication activityStacks not empty");
        }
    }

    /**
     * Ignores both the activity list and running components, and exits straight away.
     */
    public static void forceFinishApplication(Context context) {
        stopAllService(context);
        TSpaceLog.logDebug(TAG, "forceFinishApplication, System.exit(0), called");
        System.exit(0);
    }

    /**
     * Stops the six data-loading services; stopping a service that is not running has no effect.
     */
    public static void stopAllService(Context context) {
        TSpaceLog.logDebug(TAG, "stopAllService");
        Intent intent_ThemeData = new Intent(context, ThemeDataLoadService.class);
        context.stopService(intent_ThemeData);

        Intent intent_FontData = new Intent(context, FontDataLoadService.class);
        context.stopService(intent_FontData);

        Intent intent_WpData = new Intent(context, WallpaperDataLoadService.class);
        context.stopService(intent_WpData);

        Intent intent_LockData = new Intent(context, LockDataLoadService.class);
        context.stopService(intent_LockData);

        Intent intent_liveData = new Intent(context, LivepaperDataLoadService.class);
        context.stopService(intent_liveData);

        Intent intent_RingData = new Intent(context, RingDataLoadService.class);
        context.stopService(intent_RingData);
    }

    /**
     * 检查该类名代表的Activity是否正在运行
     *
     * @param context    上下文信息
     * @param activityID 需要检查的Activity类名
     */
    public static boolean isActivityRunning(Context context, String activityID) {
        // Checks only the base activity of at most 20 running tasks, comparing the full class name
        // exactly. It returns false when the manager or the task list is null.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningTaskInfo> runningActivities = manager.getRunningTasks(20);
            if (runningActivities != null) {
                ComponentName componentInfo;
                boolean activityIsRunning = false;
                for (int i = 0; i < runningActivities.size(); i++) {
                    componentInfo = runningActivities.get(i).baseActivity;
                    if (componentInfo == null) {
                        continue;
                    }

                    if (activityID.equals(componentInfo.getClassName())) {
                        activityIsRunning = true;
                        break;
                    }
                }
                return activityIsRunning;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().handlePermissionResult(this, permissions, grantResults, requestCode);
    }

    /**
     * 点击状态栏，界面滚动到顶部
     */
    protected void goToTopPosition() {
        // The search starts at the decor view, so it covers the whole window, including the action
        // bar.
        final Window window = getWindow();
        if (window != null) {
            View root = window.getDecorView();
            findViewMoveUp(root);
        }
    }

    @Override
    public void onStatusBarClicked() {
        goToTopPosition();
    }

    protected void registerClickStatusToTopListener() {
        // Only registers when the status bar is transparent; the same condition guards
        // unregistering, which keeps the two calls matched.
        if (!mIsRegistered && ThemeApp.sTransparentStatusBar) {
            mStatusBarResponseUtil.register();
            mIsRegistered = true;
        }
    }

    protected void unRegisterClickStatusToTopListener() {
        if (mIsRegistered && ThemeApp.sTransparentStatusBar) {
            mStatusBarResponseUtil.unregister();
            mIsRegistered = false;
        }
    }

    /**
     * 递归查找View树，上滑第一个可见的Validatable、ListView或ScrollView节点
     */
    protected final boolean findViewMoveUp(View view) {
        // Depth-first, in child order. A candidate is a Validatable, ListView or ScrollView that
        // has a non-empty local visible rect, is VISIBLE and is shown. Candidates are scrolled,
        // not searched inside. If scrolling one fails, the search moves on to the next sibling.
        // Any other child is searched inside, including a hidden ListView. The first successful
        // scroll stops the search and returns true.
        if (view == null) {
            return false;
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                boolean foundChild = false;
                if (child != null) {

                    if (child instanceof Validatable || child instanceof ListView || child instanceof ScrollView) {
                        boolean visibility = child.getLocalVisibleRect(new Rect());
                        int visibility1 = child.getVisibility();
                        boolean visibility2 = child.isShown();

                        boolean isVisible = visibility && visibility1 == View.VISIBLE && visibility2;
                        if (isVisible) {
                            foundChild = true;
                        }
                    }
                }
                if (foundChild) {
                    if (ViewScrollUtil.scrollViewToTop(child)) {
                        return true;
                    }
                } else {
                    // 执行递归查找
                    if (findViewMoveUp(child)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public String getTag() {
        // Worked out on the first call and cached, so the tag stays the same for this activity's
        // whole life.
        if (mNetTransactionTag == null) {
            mNetTransactionTag = this.toString();
        }

        return mNetTransactionTag;
    }

    @Override
    public void bindExecuteCallback(Object instance) {
        if (instance != null) {
            synchronized (mCallbackInstances) {
                mCallbackInstances.add(instance);
            }
        }
    }

    @Override
    public void unbindExecuteCallback(Object instance) {
        if (instance != null) {
            synchronized (mCallbackInstances) {
                mCallbackInstances.remove(instance);
            }
        }
    }

    private void initUIControll() {
        // Only tracks the fullscreen state that the player reports through onFullscreenChanged;
        // onBackPressed reads it.
        mUIControll = new FullscreenCallback() {

            private boolean showing = false;

            @Override
            public boolean isFullscreen() {
                return showing;
            }

            @Override
            public void onFullscreenChanged(boolean show) {
                showing = show;
            }

        };
    }

    protected FullscreenCallback mUIControll;

    public FullscreenCallback getUIControll() {
        return mUIControll;
    }

    // 标识是否是由推送进入的activity
    private boolean mIsFromPush;

    public boolean getIsFromPush() {
        return mIsFromPush;
    }

    // 根据位图的亮度来更改状态栏文字颜色
    public static void refreshStatusBarTextColor(final Activity activity, final Bitmap drawableBitmap, final int steps) {
        // The average gray comes from GreyCalculator, over the screen width and the given steps.
        // -1 leaves the bar unchanged. Above 152 calls setStatusTextColor(true), otherwise false.
        // Example: 180 gives true, 100 gives false. Finishing or null activities are ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (ThemeApp.sTransparentStatusBar) {
            int ret = 0;
            double averageGray = ThemeApp.sTransparentStatusBar ? GreyCalculator.calculateAverageGray(drawableBitmap, PhoneParamsUtils.screenWidth, steps) : 100;
            if (averageGray != -1) {
                if (averageGray > 152) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            }

            if (ret != 0) {
                boolean isSwitchToLightStyle = ret == 1 ? true : false;
                BaseActivity.setStatusTextColor(activity, isSwitchToLightStyle);
            }
        }
    }

    // 根据各种类型的Drawable对象得到bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;

        try {
            // A drawable with no intrinsic size reports -1, and createBitmap then throws. That is
            // caught, and the method returns null.
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            // Opaque drawables need no alpha, so they use the smaller RGB_565 format; all others
            // use ARGB_8888.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            Bitmap bitmap = Bitmap.createBitmap(w, h, config);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            TSpaceLog.logInfo(TAG, "--------" + e.getMessage());
            return null;
        }
    }
}
