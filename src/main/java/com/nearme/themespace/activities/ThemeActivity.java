/*
 * Runs the launch screen and picks where the app goes next. It can block with a dialog when the
 * server config is disabled, show the statement dialog on first use, or race a splash-data request
 * against an ad load and show whichever result fits before a deadline. The four flags adFinished,
 * adFailed, cdoFinished and cdoFailed hold the state of the two loads, and messages on one
 * WeakRefHandler drive the timing: MSG_REFRESH_COUNT re-checks after the logo time,
 * MSG_SHOW_SPLASH is the deadline and MSG_GO_TO_NEXT_SCREEN leaves. A pending MSG_SHOW_SPLASH acts
 * as a "not shown yet" token that showSplashIfReady consumes, so the splash is shown once.
 * Overseas builds use SplashCallback and the other builds use AdCallback, and every route ends in
 * goToNextScreen.
 */
package com.nearme.themespace.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResultCallback;
import com.nearme.themespace.network.SplashCache;
import com.nearme.themespace.receiver.PushHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.upgrade.helper.UpgradeUtils;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.QuickAppUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WeakRefHandler;
import com.nearme.themespace.vip.VipUserManager;
import com.ixtavio.acs.ACSManager;
import com.ixtavio.overseas.ad.api.splash.SplashAdLoader;
import com.ixtavio.overseas.ad.api.splash.params.ISplashAd;
import com.ixtavio.overseas.ad.api.splash.params.ISplashDataListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashListener;
import com.ixtavio.overseas.ad.api.splash.params.SplashAdEntity;
import com.ixtavio.overseas.ad.api.splash.params.SplashParams;
import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdActionListener;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.cdo.card.theme.dto.SplashDto;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThemeActivity extends BaseActivity implements PermissionManager.PermissionCallback, WeakRefHandler.MessageCallback {
    /**
     * Deadline in ms for the splash race: MSG_SHOW_SPLASH fires after it with whatever is loaded,
     * and onSplashTaskFailed only shows content early within this window.
     */
    private static final int AD_TIMEOUT = 1500;
    private static final String TAG = "ThemeActivity";
    /**
     * Sent when the shown splash image is tapped; handleMessage then leaves and opens the splash's
     * action.
     */
    private static final int MSG_DISSMISS_DIALOG = 1;
    private static final int MSG_GO_TO_NEXT_SCREEN = 0;
    private static final int MSG_SHOW_SPLASH = 4;
    /**
     * Carries the remaining countdown time in msg.obj, one tick per second.
     */
    private static final int MSG_SHOW_DELAY_RUN = 5;
    /**
     * Fires DEFAULT_SHOW_LOGO_TIME after startSplashRequest so showSplashIfReady re-checks once
     * the minimum logo time has passed.
     */
    private static final int MSG_REFRESH_COUNT = 6;
    private static final int ONE_SECOND = 1000;
    /**
     * Values of splashState; onCreate only moves it away from STATE_SHOW_SPLASH_IMAGE_ONLINE (0)
     * and never back.
     */
    private static final int STATE_GO_TO_MAIN_IGNORE = -1;
    private static final int STATE_SHOW_SPLASH_IMAGE_ONLINE = 0;
    private static final int STATE_SHOW_SPLASH_IMAGE_START = 1;
    /**
     * Longest time in ms the app's own splash stays up, and the fallback delay before leaving when
     * no cached splash exists.
     */
    private static final int THEME_TIMEOUT = 3000;
    /**
     * Static, so it keeps its value across activity instances in the same process; it is changed
     * only while still 0.
     */
    public static int splashState = 0;
    /**
     * Overseas ad result, set by SplashCallback.onLoadAdData; null means no ad has arrived yet or
     * the ad came back empty.
     */
    SplashAdEntity splashAdEntity;
    /**
     * Minimum logo time in ms before an overseas ad-only result may be shown; it is also the delay
     * of MSG_REFRESH_COUNT.
     */
    private static final long DEFAULT_SHOW_LOGO_TIME = 600L;

    // used for oaps launch
    private HashMap<String, Object> oapsLaunchData = null;
    /**
     * Set in onDestroy; the background load callbacks check it so they drop results for a dead
     * activity.
     */
    boolean destroyed;
    /**
     * The app's own splash data; set only once its image is on disk, or taken from SplashCache.
     */
    SplashDto splashDto;
    /**
     * Ad result for the non-overseas path, set by AdCallback.onLoadAdData.
     */
    AdEntity adEntity;

    private SplashAdLoader splashAdLoader;
    private SplashParams splashParams;
    private SplashCallback splashCallback;
    private AdCallback adCallback;

    /**
     * Start of the splash race; only startSplashRequest sets it, so on other paths getElapsedTime
     * counts from 0.
     */
    private long startTime = 0;
    /**
     * The "cdo" flags track the app's own splash request and the "ad" flags track the ad load;
     * showSplashIfReady and onSplashTaskFailed combine them.
     */
    public boolean adFinished = false;
    public boolean adFailed = false;
    boolean cdoFinished = false;
    boolean cdoFailed = false;
    /**
     * While true, goToNextScreen keeps the main intent but does not start it; onResume retries.
     */
    private boolean paused = false;

    private TextView skipView = null;

    private String skipText;

    /**
     * Non-null once the route to the main screen has been chosen; onResume uses it to finish a
     * navigation that was held back while paused.
     */
    private Intent mainIntent = null;

    /**
     * Delivers messages to handleMessage through the MessageCallback interface.
     */
    private WeakRefHandler handler = new WeakRefHandler(this);
    /**
     * Makes sure the splash page-enter statistic is sent at most once across reportSplashExpose
     * and reportSplashPage.
     */
    private boolean splashReported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        mIsNeedAutoLogin = false;
        // The window feature requests must come before super.onCreate and any setContentView,
        // which is why they run first.
        if (OverseasUtil.getInstance().isDomesticRegion(this)) {
            ACSManager.getInstance(this).setWindowFeatureFormat(this);
            ACSManager.getInstance(this).setWindowFeatureNoTitle(this);
            ACSManager.getInstance(this).setWindowFeatureAllScreen(this);
        }
        StatusBarUtil.applyStatusBarStyle(getWindow(), Color.WHITE);

        super.onCreate(savedInstanceState);

        // With the server config disabled, only the logo and the forbid dialog are shown and
        // startup stops here.
        if (ServerConfig.isDisabled()) {
            showSplashLayout();
            DialogHelper.showForbidDialog(this);
            return;
        }

        // A launch that only brought an existing task to the front is finished at once, so the
        // splash does not run again over the running app.
        if( getIntent() != null && (( getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) ){
            finish();
            return ;
        }


        Intent intent = getIntent();
        // A cast or extra-reading failure is caught, and oapsLaunchData keeps its previous value,
        // which is null for a new activity.
        try {
            if (intent != null && intent.getBooleanExtra("is_from_oaps", false)) {
                oapsLaunchData = (HashMap<String, Object>) intent.getSerializableExtra("extra_oaps_launch_data");
            } else {
                oapsLaunchData = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

         // Records a launch with an empty enter id and clears the launcher badge. With oaps data
         // it is handed on and runs only if the oaps jump does not succeed, because that success
         // path records its own launch with the real enter id.
         Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ThemeLaunchStat.onLaunch("", true);
                int nBadgeNum = BadgeUtil.getActivityBadgeNum();
                if (nBadgeNum != 0) {
                    BadgeUtil.setActivityBadgeNum(0);
                }
            }
        };

        if (ServerConfig.isDisabled()) {
            showSplashLayout();
            // The dialog's only button exits the application, and back-key presses are consumed,
            // so the user cannot get past it.
            CenterMessageDialog centerMessageDialog = new  CenterMessageDialog.Builder(this).setTitleRes(R.string.hintTitle)
                  .setMessage(getResources().getString(R.string.current_version_not_available_tip))
                  .setPositiveButton(R.string.refuse, new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          forceFinishApplication(ThemeApp.appContext);
                      }
                  })
                  .setOnKeyListener(new DialogInterface.OnKeyListener() {
                      @Override
                      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                          boolean consume = false;
                          if (keyCode == KeyEvent.KEYCODE_BACK) {
                              if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                  consume = true;
                              }
                          }
                          return consume;
                      }
                  }).create();
            centerMessageDialog.disableCancelOnTouchOutside();
            centerMessageDialog.show();
            return;
        }

        // The overseas path initialises the SDKs before the statement check, and it only requests
        // network splash data when storage permission is held.
        if (AppUtil.isOversea()) {
            showSplashLayout();
            initSdks();

            if (StatementHelper.getInstance(this).hasShownStatement()) {
                if (oapsLaunchData != null && oapsLaunchData.size() > 0) {
                    // The runnable is passed to handleStartupFlow rather than run here, so a
                    // successful oaps jump skips the generic launch record.
                    if (PermissionManager.getInstance().hasStoragePermissions(this)) {
                        handleStartupFlow(runnable);
                    } else {
                        runnable.run();
                        // Without storage permission no request is made: a cached splash is shown,
                        // or the app leaves after THEME_TIMEOUT. Removing any queued message first
                        // keeps a single pending exit.
                        SplashDto local = SplashCache.loadSplash();
                        if (local == null) {
                            handler.removeMessages(MSG_GO_TO_NEXT_SCREEN);
                            handler.sendEmptyMessageDelayed(MSG_GO_TO_NEXT_SCREEN, THEME_TIMEOUT);
                        } else {
                            showThemeStoreSplash(local);
                        }
                    }
                } else {
                    runnable.run();
                    if (PermissionManager.getInstance().hasStoragePermissions(this)) {
                        handleStartupFlow(null);
                    } else {
                        SplashDto local = SplashCache.loadSplash();
                        if (local == null) {
                            handler.removeMessages(MSG_GO_TO_NEXT_SCREEN);
                            handler.sendEmptyMessageDelayed(MSG_GO_TO_NEXT_SCREEN, THEME_TIMEOUT);
                        } else {
                            showThemeStoreSplash(local);
                        }
                    }
                }
            } else {
                // Until the statement has been accepted, all further startup happens in the dialog
                // callbacks of showStatementDialog.
                if (oapsLaunchData != null && oapsLaunchData.size() > 0) {
                    showStatementDialog(runnable);
                } else {
                    runnable.run();
                    showStatementDialog(null);
                }
            }
        } else {
            // The non-overseas path has no permission check: it shows the statement dialog once,
            // then requests splash data directly or falls back to the cache when offline.
            if (!StatementHelper.getInstance(this).hasShownStatement()) {
                showSplashLayout();

                if (oapsLaunchData != null && oapsLaunchData.size() > 0) {
                    showStatementDialog(runnable);
                } else {
                    runnable.run();
                    showStatementDialog(null);
                }
            } else {
                runnable.run();
                if (NetworkUtil2.hasConnectedNetwork(this)) {
                    TSpaceLog.logDebug(TAG, "start load - 1");
                    startSplashRequest();
                } else {
                    splashDto = SplashCache.loadSplash();
                    showThemeStoreSplash(splashDto);
                }
            }
        }

        // 保存设置第一次启动的状态
        if (PreferenceUtil.isFirstStart(this)) {
            PreferenceUtil.markFirstStartDone(this);
            // On the very first start a state of 0 becomes START; on later starts it becomes
            // IGNORE. Paths that returned early above never reach this step.
            if (splashState == STATE_SHOW_SPLASH_IMAGE_ONLINE) {
                splashState = STATE_SHOW_SPLASH_IMAGE_START;
            }
        } else {
            if (splashState == STATE_SHOW_SPLASH_IMAGE_ONLINE) {
                splashState = STATE_GO_TO_MAIN_IGNORE;
            }
        }
    }

    /**
     * Every call replaces the whole content view, which also drops any skip button added before.
     */
    private void showSplashLayout() {
        setContentView(R.layout.splash_activity_layout);
        ImageView logoImage = (ImageView) findViewById(R.id.splash_activity_logo);
        logoImage.setImageResource(R.drawable.heytap_logo);
    }

    /**
     * Starts the ad side of the race. The overseas branch keeps splashAdLoader for showSdkSplash.
     * The other branch asks for ad data online through AdCallback, and a thrown exception is
     * turned into a null result so the race still completes.
     */
    private void loadSplashAd() {
        if (OverseasUtil.getInstance().isOversea()) {
            if (splashCallback == null) {
                splashCallback = new SplashCallback(this);
            }
            splashParams = new SplashParams.Builder()
                    .setISplashListener(splashCallback)
                    .setChannel("10")
                    .setSystemId("10")
                    .setSplashLogo(R.drawable.heytap_logo)
                    .setExposeAdType("bd-expose")
                    .setExposeEndAdType("bd-expose-end")
                    .setClickDataType("bd-click")
                    .setShowWebSelf(false)
                    .build();
            splashAdLoader = AcsUtils.loadSplashAd(splashCallback, this, splashParams);
        } else {
            if (adCallback == null) {
                adCallback = new AdCallback(this);
            }
            try {
                QuickAppUtil.initInstant(ThemeApp.appContext);
            } catch (Throwable e) {
            }
            try {
                ACSConfig config = new ACSConfig.Builder()
                        .setChannel("10")
                        .setSystemId("10")
                        .setSplashLogo(R.drawable.heytap_logo)
                        .setExposeAdType("bd-expose")
                        .setClickDataType("bd-click")
                        .setExposeEndAdType("bd-expose-end")
                        .setAdActionListener(adCallback)
                        .setShowAnimation(true)
                        .setOrigin(QuickAppUtil.getAppId(ThemeApp.appContext))
                        .setSecret(QuickAppUtil.getAppKey(ThemeApp.appContext))
                        .build();
                // The same config is rebuilt in showAcsSplash when the ad view is created.
                com.oppo.acs.ACSManager.getInstance(this).obtainAdDataOnline("17", config, 600, adCallback);
            } catch (Exception e) {
                adCallback.onLoadAdData(null, null);
                TSpaceLog.logToFile(TAG, "obtainACSDataOnline, e=" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the app's own splash; requestTime feeds the request-cost statistic.
     */
    private void requestSplashData() {
        final long requestTime = System.currentTimeMillis();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void deliver(Object data, Handler handler) {
                SplashDto dto = (SplashDto) data;
                // Each invalid result (null, no image, zero start or end time) clears the cached
                // splash and marks the request side failed, so an old splash is not reused later.
                if (dto == null) {
                    SplashCache.clearSplash();
                    TSpaceLog.logToFile(TAG, "getSplashScreen finish splashDto is null");
                    reportSplashLoadFailed("");
                    onSplashTaskFailed(false);
                    return;
                }
                if (TextUtils.isEmpty(dto.getImage())) {
                    SplashCache.clearSplash();
                    TSpaceLog.logToFile(TAG, "getSplashScreen finish splashDto data invalid");
                    reportSplashLoadFailed("");
                    onSplashTaskFailed(false);
                    return;
                }
                if (dto.getStartTime() == 0) {
                    SplashCache.clearSplash();
                    TSpaceLog.logToFile(TAG, "getSplashScreen finish splashDto data invalid");
                    reportSplashLoadFailed("");
                    onSplashTaskFailed(false);
                    return;
                }
                if (dto.getEndTime() == 0) {
                    SplashCache.clearSplash();
                    TSpaceLog.logToFile(TAG, "getSplashScreen finish splashDto data invalid");
                    reportSplashLoadFailed("");
                    onSplashTaskFailed(false);
                    return;
                }
                // Saved before the image check, so an offline launch can use this splash once its
                // image is on disk.
                SplashCache.saveSplash(dto);
                // The image is stored under the push directory as the MD5 of its URL;
                // showThemeStoreSplash builds the same path to load it.
                final String picName = PushHelper.md5(dto.getImage());
                final String picPath = ThemePaths.getPushDir() + picName;
                final File file = new File(picPath);
                if (destroyed) {
                    reportSplashLoadFailed("");
                    onSplashTaskFailed(false);
                    return;
                }
                long now = System.currentTimeMillis();
                // An image already on disk skips the download and reports 0 as the download cost.
                if (file.exists()) {
                    splashDto = dto;
                    reportSplashLoaded(splashDto.getId(), now - requestTime, 0L, splashDto.extValue(""));
                    // The flag change and re-check are posted to the handler, so they run in order
                    // with the timeout messages on the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cdoFinished = true;
                            TSpaceLog.logDebug(TAG, "splash load finish succ");
                            showSplashIfReady();
                        }
                    });
                    return;
                }
                // Download cost is the time spent in downloadPic, measured from now.
                if (PicDownloader.downloadPic(dto.getImage())) {
                    reportSplashLoaded(dto.getId(), now - requestTime,
                            System.currentTimeMillis() - now, dto.extValue(""));
                    if (destroyed) {
                        reportSplashLoadFailed("");
                        onSplashTaskFailed(false);
                        return;
                    }
                    splashDto = dto;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cdoFinished = true;
                            TSpaceLog.logDebug(TAG, "splash load finish succ");
                            showSplashIfReady();
                        }
                    });
                    return;
                }
                TSpaceLog.logDebug(TAG, "splash load finish fail");
                reportSplashLoadFailed("");
                onSplashTaskFailed(false);
            }

            @Override
            public void onError(int netState) {
                TSpaceLog.logToFile(TAG, " getSplashScreen onFailed netState= " + netState);
                reportSplashLoadFailed("" + netState);

                if (OverseasUtil.getInstance().isOversea()) {
                    onSplashTaskFailed(false);
                }
            }
        };

        HttpRequestHelper.fetchSplash(this, callback);
    }

    /**
     * Shows the splash once both sides are settled enough. Overseas needs the own request done or
     * failed, or an ad that is ready after the logo time, plus something to show. Elsewhere it
     * waits for the ad to finish or fail, and needs an ad or a loaded own splash. In both cases
     * the pending MSG_SHOW_SPLASH is removed first, so a later call or the deadline cannot show it
     * again. Example: an overseas ad arrives at 300 ms while the own request is still running;
     * nothing is shown until the MSG_REFRESH_COUNT check after 600 ms.
     */
    final void showSplashIfReady() {
        logSplashState("onTaskComplete");
        if (OverseasUtil.getInstance().isOversea()) {
            if (!destroyed &&
                    (cdoFinished || cdoFailed || ((getElapsedTime() > DEFAULT_SHOW_LOGO_TIME) && adFinished)) &&
                    handler.hasMessages(MSG_SHOW_SPLASH) &&
                    (null != splashAdEntity || cdoFinished)
            ) {
                handler.removeMessages(MSG_SHOW_SPLASH);
                showSdkSplash(splashAdEntity, splashDto);
            }
        } else {
            if (!destroyed &&
                    (adFinished || adFailed) &&
                    handler.hasMessages(MSG_SHOW_SPLASH) &&
                    (null != adEntity || cdoFinished)
            ) {
                handler.removeMessages(MSG_SHOW_SPLASH);
                showAcsSplash(adEntity, splashDto);
            }
        }
    }

    /**
     * On the overseas path the app's own splash takes priority over the ad. An ad view is used
     * only if it can be built while the activity is not finishing. A null loader throws inside the
     * try and ends in the same fallback, which is showThemeStoreSplash(null) and so leaves at
     * once.
     */
    private void showSdkSplash(SplashAdEntity ad, SplashDto dto) {
        if (null != dto) {
            showThemeStoreSplash(dto);
            return;
        }
        try {
            ISplashAd splashAd = splashAdLoader.obtainSplashAd();
            if (splashAd != null) {
                View adView = splashAd.buildAdView(ad);
                if (adView != null && !isFinishing()) {
                    logSplashState("onShowSDK");
                    reportSplashPage();
                    setContentView(adView);
                    return;
                }
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "showSplashScreen, e=" + e);
        }
        showThemeStoreSplash(null);
    }

    /**
     * do/while(false) is used as a block that break can leave; here the ad takes priority, and the
     * own splash is the fallback for a missing ad, a missing callback, a failed build or an
     * exception.
     */
    private void showAcsSplash(AdEntity ad, SplashDto dto) {
        do {
            if (null == ad || null == adCallback) {
                break;
            }
            try {
                ACSConfig config = new ACSConfig.Builder()
                        .setChannel("10")
                        .setSystemId("10")
                        .setSplashLogo(R.drawable.heytap_logo)
                        .setExposeAdType("bd-expose")
                        .setClickDataType("bd-click")
                        .setExposeEndAdType("bd-expose-end")
                        .setAdActionListener(adCallback)
                        .setShowAnimation(true)
                        .setOrigin(QuickAppUtil.getAppId(ThemeApp.appContext))
                        .setSecret(QuickAppUtil.getAppKey(ThemeApp.appContext))
                        .build();
                com.oppo.acs.ad.ISplashAd splashAd = com.oppo.acs.ACSManager.getInstance(this).obtainSplashAd("17", config);
                if (splashAd != null) {
                    View adView = splashAd.buildAdView(ad);
                    if (adView != null && !isFinishing()) {
                        reportSplashPage();
                        setContentView(adView);
                        return;
                    }
                }
            } catch (Exception e) {
                TSpaceLog.logToFile(TAG, "showSplashScreen, e=" + e);
            }
        } while (false);
        showThemeStoreSplash(dto);
    }

    /**
     * Shows the app's own splash image, or leaves at once when there is no data, the time window
     * has passed or the bitmap cannot be loaded.
     */
    private void showThemeStoreSplash(SplashDto data) {
        if (null == data || !isInSplashShowTime(data)) {
            logSplashState("onShowLocalSplash");
            reportSplashPage();
            goToNextScreen();
            return;
        }
        showSplashLayout();
        final String picName = PushHelper.md5(data.getImage());
        final String picPath = ThemePaths.getPushDir() + picName;
        // The bitmap is scaled to the screen size from the same MD5-named file that
        // requestSplashData wrote.
        int width = PhoneParamsUtils.screenWidth;
        int height = PhoneParamsUtils.screenHeight;
        final Bitmap bitmap = BitmapUtils.loadScaledBitmap(picPath, width, height);
        TSpaceLog.logDebug(TAG, "showThemeStoreSplashScreen, picPath=" + picPath + ", bitmap=" + bitmap);
        if (null != bitmap) {
            logSplashState("onShowOnlineSplash");
            ImageView splashImageView = (ImageView) findViewById(R.id.splash_activity_image_view);
            splashImageView.setImageBitmap(bitmap);

            startAlphaAnimation(splashImageView);

            // 添加闪屏的点击区域跳转
            final SplashDto dto = data;
            // Display time is the server value only when it lies strictly between 0 and
            // THEME_TIMEOUT: 2000 stays 2000, while 0 or 5000 become 3000.
            long showTime = THEME_TIMEOUT;
            TSpaceLog.logDebug(TAG, "showThemeStoreSplashScreen, showtime=" + data.getShowTime());
            if (dto.getShowTime() > 0 && dto.getShowTime() < THEME_TIMEOUT) {
                showTime = dto.getShowTime();
            }
            showSkipButton(dto, showTime);
            handler.sendEmptyMessageDelayed(MSG_GO_TO_NEXT_SCREEN, showTime);
            // A tap cancels the timed exit and sends MSG_DISSMISS_DIALOG with the splash data,
            // which handleMessage uses to open its action.
            splashImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeMessages(MSG_GO_TO_NEXT_SCREEN);
                    Message msg = Message.obtain();
                    msg.what = MSG_DISSMISS_DIALOG;
                    msg.obj = dto;
                    handler.sendMessageDelayed(msg, 0);
                }
            });
            // Reports the exposure with the server show time rather than the capped time, and
            // marks the page as reported.
            reportSplashExpose(data.getId(), data.getShowTime(), data.extValue(""));
        } else {
            logSplashState("onShowLocalSplash");
            TSpaceLog.logToFile(TAG, "bitmap is null");
            reportSplashPage();
            goToNextScreen();
        }
    }

    /**
     * Adds a skip button only when the splash data allows skipping; it sits at the top right of
     * splash_layout and counts down from the given time.
     */
    private void showSkipButton(final SplashDto dto, long time) {
        if (dto == null) {
            return;
        }
        if (dto.getIsSkip()) {
            skipView = new TextView(this);
            skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            skipView.setTextColor(Color.WHITE);
            skipText = getString(R.string.jump_enter);
            skipView.setText(skipText);
            skipView.setGravity(Gravity.CENTER);
            try {
                // The 13 sp size is rescaled for the system font scale through FontUtil; if that
                // call throws, the original size is kept.
                float futureFontSize = skipView.getTextSize();
                float res = com.heytap.nearx.theme1.com.color.support.util.FontUtil.scaleFontSize(futureFontSize,
                        getResources().getConfiguration().fontScale, 4);
                if (res != futureFontSize) {
                    skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            skipView.setEllipsize(TextUtils.TruncateAt.END);
            skipView.setSingleLine(true);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = UpgradeUtils.dp2px(this, 22f);
            params.rightMargin = UpgradeUtils.dp2px(this, 15.33f);
            int dp12 = UpgradeUtils.dp2px(this, 12f);
            skipView.setPadding(dp12, dp12 / 3, dp12, dp12 / 3);
            skipView.setLayoutParams(params);
            // The corner radius is one sixth of 26.67 dp.
            skipView.setBackgroundDrawable(createButtonBackground(UpgradeUtils.dp2px(this, 26.67f) / 6f));

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.splash_layout);
            layout.addView(skipView);

            updateSkipCountdown(time);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != handler) {
                        // Clearing every message stops the countdown, the timed exit and any
                        // pending show before leaving immediately; the statistic sent here uses
                        // type 2, where a tap on the image uses type 1.
                        handler.removeCallbacksAndMessages(null);
                        Message msg = Message.obtain();
                        msg.what = MSG_GO_TO_NEXT_SCREEN;
                        handler.sendMessageDelayed(msg, 0);
                        StatParams statParams = new StatParams();
                        statParams.pageInfo.pageType = "1";
                        statParams.pageInfo.pageName = "9000";
                        statParams.adInfo.splashId = String.valueOf(dto.getId());
                        String extState = dto.extValue("");
                        if (!TextUtils.isEmpty(extState)) {
                            statParams.adInfo.extraId = extState;
                        } else {
                            statParams.adInfo.extraId = null;
                        }
                        Map<String, String> keyValues = statParams.toParams();
                        keyValues.put("type", "2");
                        StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "431", keyValues, 2);
                    }
                }
            });
        }
    }

    /**
     * Shows the label plus the whole seconds left (integer division) and reschedules itself while
     * more than one second remains. Removing the queued tick first keeps one countdown chain.
     * Example: 2500 shows 2, then 1500 shows 1, then 500 shows 0 and stops; 3000 shows 3, 2 and
     * then 1.
     */
    private void updateSkipCountdown(long time) {
        if (null != skipView) {
            if (skipView.getVisibility() == View.VISIBLE) {
                skipView.setText(skipText + " " + String.valueOf(time / ONE_SECOND));
                if (time > ONE_SECOND) {
                    handler.removeMessages(MSG_SHOW_DELAY_RUN);
                    Message msg = Message.obtain();
                    msg.what = MSG_SHOW_DELAY_RUN;
                    msg.obj = time;
                    handler.sendMessageDelayed(msg, ONE_SECOND);
                }
            }
        }
    }

    /**
     * The pressed state is added first because a StateListDrawable uses the first matching state,
     * and state_enabled also matches while pressed.
     */
    private static StateListDrawable createButtonBackground(float radius) {
        GradientDrawable enabled = new GradientDrawable();
        enabled.setColor(0x33000000);
        enabled.setCornerRadius(radius);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(0x337D7D7D);
        pressed.setCornerRadius(radius);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{android.R.attr.state_enabled}, enabled);
        return selector;
    }

    /**
     * Marking the page as reported here stops reportSplashPage from sending a second, plainer
     * page-enter event.
     */
    private void reportSplashExpose(long splashId, long duration, String extValue) {
        // 上报闪屏位置统计
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("page_id", "9000");
        pageParams.put("splash_id", String.valueOf(splashId));
        if (!TextUtils.isEmpty(extValue)) {
            pageParams.put("", extValue);
        }
        pageParams.put("duration", String.valueOf(duration));
        pageParams.put("opt_obj", PhoneParamsUtils.getScreenSizeString(this));
        StatisticsUtil2.reportPageEnter(getApplicationContext(), pageParams);
        splashReported = true;
    }

    /**
     * Generic page-enter report for paths that show no own splash; it sends at most once.
     */
    final void reportSplashPage() {
        if (!splashReported) {
            // 上报闪屏位置统计
            Map<String, String> pageParams = new HashMap<>();
            pageParams.put("page_id", "9000");
            pageParams.put("opt_obj", PhoneParamsUtils.getScreenSizeString(this));
            StatisticsUtil2.reportPageEnter(getApplicationContext(), pageParams);
            splashReported = true;
        }
    }

    public void startAlphaAnimation(View view) {
        if (view == null) {
            return;
        }
        // Fades the view in from 20% to full alpha over 200 ms; fillAfter keeps the final alpha.
        final AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Goes to the guide screen when its version guide has not been shown (not overseas); otherwise
     * goes to the main screen. The first call that chooses the main screen clears all pending
     * handler messages, so no timeout fires again. While paused, the intent is kept and onResume
     * repeats the call.
     */
    public final void goToNextScreen() {
        if (!PreferenceUtil.isNewVersionGuideShown(this) && !AppUtil.isOversea()) {
            Intent intentObj = new Intent(this, NewGuideActivity.class);
            startActivity(intentObj);
            finish();
        } else {
            if (mainIntent == null) {
                handler.removeCallbacksAndMessages(null);
                mainIntent = new Intent(this, ThemeMainActivity.class);

                mainIntent.putExtra("is_from_splash_activity", true);
            }

            if (!paused) {
                reportSplashPage();
                startActivity(mainIntent);
                finish();
            }
        }
    }

    /**
     * Opens an oaps target when launch data is present; a Boolean true result records the launch
     * with its enter id (empty when missing or not a string) and finishes without any splash.
     */
    private void handleStartupFlow(Runnable runnable) {
        if (oapsLaunchData != null && oapsLaunchData.size() > 0) {
            Object result = com.oppo.oaps.host.launch.OapsLaunchAdapter.openTarget(this, oapsLaunchData);
            TSpaceLog.logDebug(TAG, "handleDialogConfirmClicked, oaps result=" + result);
            if (result instanceof Boolean && (Boolean) result) {
                Object enterIdObject = oapsLaunchData.get("enterId");
                String enterId = null;
                if (enterIdObject instanceof String) {
                    enterId = (String) enterIdObject;
                }
                enterId = TextUtils.isEmpty(enterId) ? "" : enterId;
                ThemeLaunchStat.onLaunch(enterId, true);
                finish();
                return;
            }
        }

        if (runnable != null) {
            runnable.run();
        }

        if (!OverseasUtil.getInstance().isOversea()) {
            // No ad is loaded on this path, so adFinished is preset to true; showSplashIfReady
            // then only waits for the own splash data, and MSG_SHOW_SPLASH ends the wait after
            // AD_TIMEOUT.
            if (PreferenceUtil.isAdSplashEnabled(this)) {
                if (NetworkUtil2.hasConnectedNetwork(this)) {
                    showSplashLayout();
                    TSpaceLog.logDebug(TAG, "start load - 2");
                    adFinished = true;
                    cdoFinished = false;
                    requestSplashData();
                    handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, AD_TIMEOUT);
                    HttpRequestHelper.fetchStructure();
                } else {
                    splashDto = SplashCache.loadSplash();
                    showThemeStoreSplash(splashDto);
                }
                VipUserManager.refresh();
            } else {
                if (NetworkUtil2.hasConnectedNetwork(this)) {
                    HttpRequestHelper.fetchStructure();
                }
                reportSplashPage();
                // 0 is MSG_GO_TO_NEXT_SCREEN, so with ad splashes turned off the app leaves at
                // once.
                handler.sendEmptyMessage(0);
            }
        } else {
            // Overseas runs the full race of own splash against ad through startSplashRequest.
            if (NetworkUtil2.hasConnectedNetwork(this)) {
                TSpaceLog.logDebug(TAG, "start load - 2");
                startSplashRequest();
            } else {
                splashDto = SplashCache.loadSplash();
                showThemeStoreSplash(splashDto);
            }
        }

    }

    /**
     * Both permission results lead to the next screen, so the outcome does not change the route.
     */
    @Override
    public void onPermissionsGranted(List<String> permissions) {
        handler.sendEmptyMessage(MSG_GO_TO_NEXT_SCREEN);
    }

    @Override
    public void onPermissionsDenied() {
        handler.sendEmptyMessage(MSG_GO_TO_NEXT_SCREEN);
    }

    /**
     * Both bounds are strict: with start 1000 and end 2000, a current time of exactly 1000 or 2000
     * is outside the window.
     */
    private static boolean isInSplashShowTime(SplashDto info) {
        if (null != info) {
            long currentMillis = System.currentTimeMillis();
            boolean isInTime = false;
            if (currentMillis > info.getStartTime() && currentMillis < info.getEndTime()) {
                isInTime = true;
            }
            TSpaceLog.logDebug(TAG, "isInSplashShowTime is in show time : " + isInTime);
            return isInTime;
        }
        TSpaceLog.logDebug(TAG, "isInSplashShowTime info is null");
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the user cannot leave the launch screen with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // 页面显示时进入下一页
        if (mainIntent != null) {
            goToNextScreen();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Messages are cleared before destroyed is set, so no queued timeout or countdown runs
        // against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_GO_TO_NEXT_SCREEN: {
                goToNextScreen();
                break;
            }
            // Leaves first, then sends the tap statistic with type 1 and opens the splash's
            // action. Regions with the Europe feature skip both the statistic and the jump, and
            // still finish.
            case MSG_DISSMISS_DIALOG: {
                goToNextScreen();
                SplashDto dto = (SplashDto) msg.obj;
                if (null != dto && !OverseasUtil.getInstance().isEuropeFeature(this)) {
                    StatParams statParams = new StatParams();
                    statParams.pageInfo.pageType = "1";
                    statParams.pageInfo.pageName = "9000";
                    statParams.adInfo.splashId = String.valueOf(dto.getId());
                    String extState = dto.extValue("");
                    if (!TextUtils.isEmpty(extState)) {
                        statParams.adInfo.extraId = extState;
                    } else {
                        statParams.adInfo.extraId = null;
                    }
                    Map<String, String> keyValues = statParams.toParams();
                    keyValues.put("type", "1");
                    StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "431", keyValues, 2);

                    OapsJumper.jump(this, dto.getActionParam(), statParams);
                }
                finish();
                break;
            }
            case MSG_REFRESH_COUNT:
                logSplashState("has cost 600ms");
                showSplashIfReady();
                break;
            // The deadline case. showSplashIfReady removes this message when it shows something,
            // so this runs only when nothing was shown in time; if neither side has a result, the
            // cached splash is tried.
            case MSG_SHOW_SPLASH: {
                if (OverseasUtil.getInstance().isOversea()) {
                    if (null == splashAdEntity && null == splashDto) {
                        splashDto = SplashCache.loadSplash();
                        TSpaceLog.logDebug(TAG, "cdo & ad all timeout, hit cache " + !(null == splashDto));
                    }
                    showSdkSplash(splashAdEntity, splashDto);
                } else {
                    if (null == adEntity && null == splashDto) {
                        splashDto = SplashCache.loadSplash();
                        TSpaceLog.logDebug(TAG, "cdo & ad all timeout, hit cache " + !(null == splashDto));
                    }
                    showAcsSplash(adEntity, splashDto);
                }
                break;
            }
            case MSG_SHOW_DELAY_RUN: {
                // The remaining time is stored as a Long in msg.obj by updateSkipCountdown; one
                // second is taken off per tick.
                if (null != msg.obj && (msg.obj instanceof Long)) {
                    updateSkipCountdown(((Long) msg.obj) - ONE_SECOND);
                }
                break;
            }
            default:
                break;
        }
    }

    private void initSdks() {
        // Applies the statistics consent status, starts statistics and initialises the ad SDK.
        StatisticsUtil2.applyCtaStatus(true);
        StatisticsUtil2.initStatistics();
        AcsUtils.initAcs(getApplicationContext());
    }

    /**
     * Shows the statement dialog. Agreeing, or having no dialog to show, initialises the SDKs if
     * the CTA check has not passed, records consent and continues the startup. If
     * startBackgroundActivity returns true, only the deferred runnable runs here. Declining or
     * pressing back finishes the activity.
     */
    private void showStatementDialog(Runnable runnable) {
        final Map<String, String> params = new HashMap<>();
        params.put("enter_id", "1");
        final Runnable finalRunnable = runnable;
        Dialog dialog = DialogHelper.createStatementDialog(this, new DialogHelper.StatementCallback() {
            @Override
            public void onAgree() {
                if (!AppUtil.isCtaPass()) {
                    initSdks();
                }

                StatementHelper.getInstance(ThemeActivity.this).markStatementShown(ThemeActivity.this);
                StatementHelper.getInstance(AppUtil.getAppContext())
                        .onItemClick(0, "launcher", params);
                if (!PermissionManager.getInstance().startBackgroundActivity(ThemeActivity.this)) {
                    handleStartupFlow(finalRunnable);
                } else if (finalRunnable != null) {
                    finalRunnable.run();
                }
            }

            @Override
            public void onDecline() {
                StatementHelper.getInstance(AppUtil.getAppContext())
                        .onItemClick(1, "launcher", params);
                finish();
            }
        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }
                return false;
            }
        }, "launcher", params);

        if (dialog != null) {
            dialog.show();
        } else {
            if (!AppUtil.isCtaPass()) {
                initSdks();
            }

            StatementHelper.getInstance(this).markStatementShown(ThemeActivity.this);
            StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(0,
                    "launcher", params);
            if (!PermissionManager.getInstance().startBackgroundActivity(ThemeActivity.this)) {
                handleStartupFlow(finalRunnable);
            } else if (finalRunnable != null) {
                finalRunnable.run();
            }
        }
    }

    @Override
    public void invertStatusBarColor(Context context) {
        // Only for transparent status bars: the layout goes fullscreen with sticky immersive mode,
        // and the status bar gets the inverted colour and text colour.
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_invert_background_color));

            setStatusTextColor(context, true);
        }
    }

    /**
     * Resets the race flags, starts the timer and schedules the logo re-check at 600 ms and the
     * deadline at 1500 ms before both requests start. The failed flags are not reset here.
     */
    private void startSplashRequest() {
        showSplashLayout();

        adFinished = false;
        cdoFinished = false;
        startTime = System.currentTimeMillis();
        handler.removeMessages(MSG_REFRESH_COUNT);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT, DEFAULT_SHOW_LOGO_TIME);

        requestSplashData();
        logSplashState("start request");
        if (!ServerConfig.isDisabled()) {
            loadSplashAd();
        } else {
            adFinished = true;
        }

        handler.sendEmptyMessageDelayed(MSG_SHOW_SPLASH, AD_TIMEOUT);
        HttpRequestHelper.fetchStructure();
    }

    /**
     * Writes elapsed time, the state label and the request and ad states joined with no
     * separators.
     */
    private void logSplashState(String state) {
        TSpaceLog.logDebug(TAG + "_Splash_State",
                "" + getElapsedTime() + ""
                        + state + ""
                        + (cdoFinished ? "Finish" : (cdoFailed ? "Failed" : "Loading")) + ""
                        + (adFinished ? "Finish" : (adFailed ? "Failed" : "Loading"))
        );
    }

    /**
     * Returns ms since startTime; when startTime is still 0, this is the full current time, which
     * is far above any timeout.
     */
    final long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * The remark is the network state from onError, or empty for an invalid or failed result.
     */
    private void reportSplashLoadFailed(String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark);
        map.put("opt_obj", PhoneParamsUtils.getScreenSizeString(this));
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10007", "701", map, 2);
    }

    // isAdTask: true when the ad request failed, false when the splash data request failed
    private void onSplashTaskFailed(boolean isAdTask) {
        // When both sides have failed, the app leaves at once. Otherwise, within AD_TIMEOUT, the
        // remaining result is shown early if it has already finished: the ad overseas, the own
        // splash elsewhere. After that window nothing is done here and MSG_SHOW_SPLASH settles it.
        // In the shown code only SplashCallback passes true.
        if (isAdTask) {
            adFailed = true;
        } else {
            cdoFailed = true;
        }
        if (cdoFailed && adFailed) {
            reportSplashPage();
            goToNextScreen();
            logSplashState("onAllTaskFailed");
        } else {
            if (getElapsedTime() <= AD_TIMEOUT) {
                logSplashState("onTaskFailed");
                if (OverseasUtil.getInstance().isOversea() && cdoFailed && adFinished) {
                    logSplashState("showLowPriorityContent(ad)");
                    showSplashIfReady();
                } else if (!OverseasUtil.getInstance().isOversea() && adFailed && cdoFinished) {
                    logSplashState("showLowPriorityContent(splash)");
                    showSplashIfReady();
                }
            }
        }
    }

    /**
     * Example: a request of 120 ms and a download of 300 ms report value 120, opt_obj 300 and
     * duration 420.
     */
    private static void reportSplashLoaded(long splashId, long requestCost, long downloadCost, String extValue) {
        Map<String, String> map = new HashMap<>();
        map.put("value", String.valueOf(requestCost));
        map.put("opt_obj", String.valueOf(downloadCost));
        map.put("duration", String.valueOf(requestCost + downloadCost));
        map.put("splash_id", String.valueOf(splashId));
        if (!TextUtils.isEmpty(extValue)) {
            map.put("", extValue);
        }
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10007", "707", map, 2);
    }

    /**
     * Ad listener for the non-overseas path; a weak reference lets the activity be collected while
     * the ad SDK still holds this callback.
     */
    static final class AdCallback implements IAdActionListener, IAdDataListener {
        WeakReference<ThemeActivity> activityRef;

        AdCallback(ThemeActivity a) {
            activityRef = new WeakReference<>(a);
        }

        @Override
        public void onShow(String posId, Object... objs) {
            TSpaceLog.logDebug(TAG, "onShow");
        }

        /**
         * The ad view has closed, so the app leaves.
         */
        @Override
        public void onDismiss(String posId, Object... objs) {
            TSpaceLog.logDebug(TAG, "onDismiss");
            ThemeActivity a = activityRef.get();
            if (null != a) {
                a.goToNextScreen();
            }
        }

        @Override
        public void onClick(String posId, Object... objs) {
            TSpaceLog.logDebug(TAG, "onClick");
        }

        @Override
        public void onLoadAdData(LinkedHashMap<String, AdEntity> data) {
        }

        @Override
        public void onLoadAdData(String posId, AdEntity data) {
            final ThemeActivity a = activityRef.get();
            if (null != a) {
                if (a.destroyed) {
                    return;
                }
                // The entity is stored even when null; adFinished is then set on the handler
                // thread and the splash is re-checked, so an empty result still lets the own
                // splash be shown.
                a.adEntity = data;

                // A usable ad that arrives before the deadline clears the cached own splash.
                if (null != data && a.handler.hasMessages(MSG_SHOW_SPLASH)) {
                    SplashCache.clearSplash();
                }

                a.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        a.adFinished = true;
                        TSpaceLog.logDebug(TAG, "ad load finish:" + !(null == a.adEntity));
                        a.showSplashIfReady();
                    }
                });
            }
        }

        @Override
        public void onLoadFailed(String posId) {
            TSpaceLog.logDebug(TAG, "onLoadFailed");
            ThemeActivity a = activityRef.get();
            if (null != a) {
                // A failed ad load leaves immediately rather than going through
                // onSplashTaskFailed.
                a.goToNextScreen();
            }
        }
    }

    /**
     * Overseas splash listener; it mirrors AdCallback, but a failed load is reported to
     * onSplashTaskFailed so the own splash can still win.
     */
    public static final class SplashCallback implements ISplashDataListener, ISplashListener {
        WeakReference<ThemeActivity> activityRef;

        SplashCallback(ThemeActivity a) {
            activityRef = new WeakReference<ThemeActivity>(a);
        }

        @Override
        public void onShow(String posId, Object... objs) {
            TSpaceLog.logDebug(TAG, "onShow");
        }

        @Override
        public void onDismiss(String posId, Object... objs) {
            TSpaceLog.logDebug(TAG, "onDismiss");
            ThemeActivity a = activityRef.get();
            if (null != a) {
                a.goToNextScreen();
            } else {
                TSpaceLog.logDebug(TAG, "onDismiss a == null");
            }
        }

        @Override
        public void onClick(String posId, Object... objs) {
            TSpaceLog.logDebug(TAG, "onClick");
        }

        @Override
        public void onLoadAdData(LinkedHashMap data) {
            TSpaceLog.logDebug(TAG, "onLoadAdData");
        }

        @Override
        public void onLoadAdData(String posId, SplashAdEntity splashAdEntity) {
            TSpaceLog.logDebug(TAG, "onLoadAdData");
            final ThemeActivity a = activityRef.get();
            if (null != a) {
                if (a.destroyed) {
                    return;
                }
                a.splashAdEntity = splashAdEntity;

                // A usable ad that arrives while the deadline is still pending clears the cached
                // own splash.
                if (null != splashAdEntity && a.handler.hasMessages(MSG_SHOW_SPLASH)) {
                    SplashCache.clearSplash();
                }

                a.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        a.adFinished = true;
                        TSpaceLog.logDebug(TAG, "ad load finish:" + !(null == a.splashAdEntity));
                        a.showSplashIfReady();
                    }
                });
            }
        }

        @Override
        public void onLoadFailed(String posId) {
            TSpaceLog.logDebug(TAG, "onLoadFailed");
            ThemeActivity a = activityRef.get();
            if (null != a) {
                // Marks the ad side failed; the app leaves only if the own splash request has
                // failed too.
                a.onSplashTaskFailed(true);
            }
        }
    }
}
