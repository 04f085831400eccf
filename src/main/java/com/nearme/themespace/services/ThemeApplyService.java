/*
 * Applies or installs a theme package named in a start intent, and ends the process once it has
 * been idle for a while. onStartCommand parses the intent into ThemeApplyParams, then takes one of
 * three routes: a default color theme is applied from the request, an install-only request imports
 * the package, and any other request is applied by path or from the request depending on whether
 * the package looks encrypted. The static applying flag turns away new requests while one is
 * running and stops exitHandler from ending the process; routes that finish here clear it and call
 * scheduleExit.
 */
package com.nearme.themespace.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.resourcemanager.theme.ThemeApplier;
import com.nearme.themespace.resourcemanager.theme.ThemeImportHelper;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ThemeApplyService extends BaseService {

    private static final String TAG = "ThemeApplyService";
    /**
     * Static and read by exitHandler; set in onStartCommand and cleared here only on the import
     * and empty-path routes.
     */
    public static boolean applying = false;

    public static final Handler exitHandler;

    /**
     * Immutable view of one request's extras, built only through fromIntent, whose constructor
     * always marks it valid.
     */
    public static final class ThemeApplyParams {
        public final boolean isValid;
        public final boolean isFrom911;
        public final boolean isFromFirstOta;
        public final String themeFilePath;
        public final boolean isFromDefaultColorTheme;
        final boolean onlyInstallTheme;
        final boolean needCheckLockPictorial;

        private ThemeApplyParams(boolean aIsFrom911, boolean aFromFirstOta, String aThemePath,
                                 boolean aIsFromDefaultColor, boolean aOnlyInstallTheme,
                                 boolean isNeedCheckLockPic) {
            isValid = true;
            isFrom911 = aIsFrom911;
            isFromFirstOta = aFromFirstOta;
            themeFilePath = aThemePath;
            isFromDefaultColorTheme = aIsFromDefaultColor;
            onlyInstallTheme = aOnlyInstallTheme;
            needCheckLockPictorial = isNeedCheckLockPic;
        }

        public static ThemeApplyParams fromIntent(Intent intent, Context context) {
            String themeFilePath = intent.getStringExtra("THEME_PATH");
            boolean isFromDefaultColorTheme = intent.getBooleanExtra("is_from_phone_color_default_theme", false);
            boolean isFromFirstOTA = intent.getBooleanExtra("is_from_phone_first_launch_after_ota", false);
            // When the first-launch-after-OTA extra is set and no path was given, the path falls
            // back to the system setting persist.sys.skin; if reading it fails the error is logged
            // and the path stays empty, which onStartCommand treats as no theme.
            if (isFromFirstOTA && TextUtils.isEmpty(themeFilePath)) {
                try {
                    themeFilePath = SettingsHelper.SystemSettingsCompat
                            .getSystemString(context.getApplicationContext().getContentResolver(), "persist.sys.skin");
                    Log.d(TAG, "onStartCommand, get persist.sys.skin:" + themeFilePath);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    Log.w(TAG, "onStartCommand, get persist.sys.skin exception:" + tr.getMessage());
                }
            }
            boolean isFrom911 = intent.getBooleanExtra("IS_FROM_911", false);
            boolean onlyInstallTheme = intent.getBooleanExtra("ONLY_INSTALL_THEME", false);
            final boolean isNeedCheckLockPictorial;
            // Install-only wins over the 911 flag: with both set, the path is used as given and
            // not resolved through findThemeFile. Only a plain apply request, neither install-only
            // nor 911, asks for the lock pictorial check.
            if (onlyInstallTheme) {
                isNeedCheckLockPictorial = false;
            } else {
                if (isFrom911) {
                    themeFilePath = ThemeApplyService.findThemeFile(themeFilePath);
                    isNeedCheckLockPictorial = false;
                } else {
                    isNeedCheckLockPictorial = true;
                }
            }
            Log.d(TAG, "onStartCommand, sIsFrom911 = " + isFrom911
                    + ", isFromFirstOTA=" + isFromFirstOTA
                    + ", themeFilePath=" + themeFilePath
                    + ", isFromDefaultColorTheme=" + isFromDefaultColorTheme
                    + ", onlyInstallTheme=" + onlyInstallTheme
                    + ", isNeedCheckLockPictorial=" + isNeedCheckLockPictorial);
            return new ThemeApplyParams(isFrom911, isFromFirstOTA, themeFilePath, isFromDefaultColorTheme,
                    onlyInstallTheme, isNeedCheckLockPictorial);
        }
    }

    static {
        // Runs on the main looper; applying is read when the message fires, not when it is sent,
        // so a request that started in between keeps the process alive.
        exitHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1 && !applying) {
                    System.exit(0);
                }
            }
        };
    }

    /**
     * Removing the pending message first makes repeated calls push the deadline back: calls at 0 s
     * and 10 s end the process at 25 s, not 15 s.
     */
    public static void scheduleExit() {
        exitHandler.removeMessages(1);
        exitHandler.sendEmptyMessageDelayed(1, 15000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a request while another is applying, is dropped without touching the
        // flag or the exit timer.
        if (intent == null || applying) return START_NOT_STICKY;
        applying = true;
        // Cancels any pending exit so the process is not ended while this request runs.
        exitHandler.removeMessages(1);
        //在这里init下
        ThemeDataLoadService.initCurrentThemeUuid(this);
        ThemeApplyParams params = ThemeApplyParams.fromIntent(intent, ThemeApplyService.this);
        String themeFilePath = params.themeFilePath;
        if (!TextUtils.isEmpty(themeFilePath)) {
            if (params.isFromDefaultColorTheme) {
                ThemeApplier.getInstance().applyThemeFromRequest(params);
            } else {
                if (params.onlyInstallTheme) {
                    ThemeImportHelper.importInnerThemes(this, themeFilePath);
                    // Import is the only step on this route, so the flag is cleared and the exit
                    // scheduled straight after calling it.
                    applying = false;
                    scheduleExit();
                } else {
                    //判断内置主题需要解密，除了海外和欧版的其他版本都需要判断主题是否加密
                    boolean needCheckInnerTheme = true;
                    // Oversea and Europe builds skip the check and always apply from the request.
                    if (DeviceFeatures.getInstance().isOversea()
                            || DeviceFeatures.getInstance().isEuropeFeature(this)) {
                        needCheckInnerTheme = false;
                    }
                    if (needCheckInnerTheme) {
                        // Encrypted packages are applied with only their path; the others get the
                        // full request params.
                        if (isInnerThemeEncrypted(themeFilePath)) {
                            ThemeApplier.getInstance().applyThemeByPath(themeFilePath);
                        } else {
                            ThemeApplier.getInstance().applyThemeFromRequest(params);
                        }
                    } else {
                        ThemeApplier.getInstance().applyThemeFromRequest(params);
                    }
                }
            }
        } else {
            Log.i(TAG, "onStartCommand, themeFilePath File is not exist");
            applying = false;
            scheduleExit();
        }
        // 2 is the value of START_NOT_STICKY, the same as the early return, so the system does not
        // recreate the service after killing it.
        return 2;
    }

    /**
     * 主题包中同时含有resources、descriptions、previews、keys文件夹时视为加密
     *
     * @return true 加密
     */
    private static boolean isInnerThemeEncrypted(String themePath) {
        ZipFile file = null;
        boolean result = false;
        try {
            file = new ZipFile(themePath);
            // All four directory entries, named with a trailing "/", must exist; a package with
            // resources/, descriptions/ and previews/ but no keys/ gives false, as does any
            // failure to open the file, such as a missing path or a non-zip file.
            result = file.getEntry("resources/") != null && file.getEntry("descriptions/") != null
                    && file.getEntry("previews/") != null && file.getEntry("keys/") != null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed in finally whether or not the check succeeded.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        Log.d("ThemeApplyService", "isInnerThemeEncrypted, result=" + result);
        return result;
    }

    /**
     * Called only for 911 requests. When a directory holds several .theme files, the one picked
     * depends on listFiles order, which is not guaranteed; the suffix match is case-sensitive, so
     * "x.THEME" is not found.
     */
    private static String findThemeFile(String themeFilePath) {
        if (!StringUtil.isEmpty(themeFilePath)) {
            File themeFile = new File(themeFilePath);
            if (themeFile.isFile()) {
                //isFrom911的时候，如果themeFilePath是文件，直接使用
                return themeFilePath;
            }
            if (themeFile.isDirectory()) {
                //isFrom911的时候，如果themeFilePath是文件夹，则遍历文件夹获取其中的.theme
                File[] themeFiles = themeFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname.getAbsolutePath().endsWith(".theme")) {
                            return true;
                        }
                        return false;
                    }
                });
                if (themeFiles != null && themeFiles.length > 0) {
                    return themeFiles[0].getAbsolutePath();
                }
            }
        }
        //异常情况themeFilePath既不是文件也不是文件夹则也为null
        return null;
    }
}
