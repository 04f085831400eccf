package com.nearme.themespace;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.nearme.common.util.AppUtil;
import com.nearme.stat.config.StatConfig;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.unlock.ColorLockUtils2;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.DisplayUtils;
import com.nearme.themespace.util.PhoneParamsUtils2;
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
import com.oppo.statistics.NearMeStatistics;
import com.oppo.uccreditlib.UCCreditAgent;

import java.io.File;

public class ThemeApp extends Application {


    public static boolean isColorOsMode = false;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that static helpers reached later in this method, such as
        // ThemePaths.getStatChannelId, can use it.
        appContext = this;
        AppUtil.setApplicationContext(this);
        System.setProperty("DEBUGGABLE", AppUtil.isDebuggable(this) + "");

        AppUtil.setContext(this);
        NearMeStatistics.onDebug(false);//false 正式环境
        NearMeStatistics.onError(this);

        StatConfig.debug = false;
        StatConfig.env = 1;
        StatConfig.extraInfo = "";
        StatConfig.channel = 10;
        StatConfig.appCode = 2301;
        // Set before any ThemePaths call below: every path getter picks its root directory from
        // this flag, so an earlier call would create and use the non-ColorOS directories.
        isColorOsMode = DeviceUtils.isColorOs();

        DeviceFeatures.getInstance().isExpVersion(this);
        ToastUtil2.initToast(this);
        PhoneParamsUtils2.initScreenParam(this);
        DisplayUtils.init(this);

        //默认创建路径
        ThemePaths.getBaseDir();

        ColorLockUtils2.restoreCurrentLockPackage(this);
        ThemeDataLoadService.initCurrentThemeUUID(this);
        //定时检测器配置
        long trialTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("pref.trialtheme.durationtime", 30 * 1000);
        // trialTime falls back to 30 * 1000 = 30000 when the preference is absent. The trial check
        // is skipped if no manager instance is returned.
        TrialAlarmManager trialManager = TrialAlarmManager.getInstance(this);
        if (trialManager != null) {
            trialManager.checkTrial(this, trialTime);
        }

        // Ten download threads at minimum priority. Connect and read timeouts are 20000 and 30000
        // ms. The memory cache is 1 * 1024 * 1024 * 4 = 4194304 bytes. Disk cache files are named
        // by HashCodeFileNameGenerator under getCacheDirPath.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(10)
                .threadPriority(Thread.MIN_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ThemePaths.getCacheDirPath()))).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 20 * 1000, 30 * 1000))
                .memoryCache(new UsingFreqLimitedMemoryCache(1 * 1024 * 1024 * 4))
                .build();
        ImageLoader.getInstance().init(configuration);

        // Statistics stay off while the network dialog is still to be shown.
        StatUtils.setEnabled(!ThemePreferences.isShowNetDialog(this));

        if (!DeviceFeatures.getInstance().isEuropeVersion(this)) {
            UCCreditAgent.initLibConfig(0, ThemeLog.DEBUG);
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
