/*
 * Runs theme resource housekeeping for type 0 on one static low-priority background thread. Each
 * incoming Message reaches dispatchMessage, which first passes it to the base class. The switch on
 * msg.what then picks the step: rebuilding the download status map, handling a status change,
 * deleting missing or incomplete files, importing built-in, customized, NFC and system themes, or
 * launching start-up checks. ThemeApp.attach and detach bracket each message. currentThemeUuid is
 * a public static copy of the system theme UUID setting, refreshed by message 0, and the two
 * private helpers serve messages 10 and 4.
 */
package com.nearme.themespace.services;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.db.ProductDetailsCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeImportHelper;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.LogUploader;
import com.nearme.themespace.util.NoticeUtil;
import com.nearme.themespace.util.OnlineSwitchUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.ProductUpgradeChecker;
import com.nearme.themespace.util.SpecialThemeUpdateUtils;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 专门负责主题资源的下载管理.
 */
public class ThemeDataLoadService extends BaseDataLoadService {
    /**
     * Created and started once at class load and shared by every instance of the service. It is a
     * daemon so it does not keep the process alive, and it runs at the lowest priority so this
     * housekeeping yields to other work.
     */
    private static HandlerThread themeHandlerThread = new HandlerThread("themedataloadservice",
        android.os.Process.THREAD_PRIORITY_LOWEST);
    private static Looper themeLooper;

    /**
     * Defaults to "-1", the same value that is written back when the system setting is empty.
     */
    public static String currentThemeUuid = "-1";

    static {
        themeHandlerThread.setDaemon(true);
        themeHandlerThread.start();
        // getLooper blocks until the thread has prepared its looper, so themeLooper is non-null
        // once class initialization finishes.
        themeLooper = themeHandlerThread.getLooper();
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so anything the base onCreate does already sees type
        // 0.
        this.mType = 0;
        super.onCreate();
        ApkUtil.setPermission(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public final void initData() {
        // Binding the handler to the shared themeLooper makes every message for this service run
        // off the main thread, one at a time in arrival order.
        this.mHandler = new ServiceHandler(themeLooper);
    }

    public static void initCurrentThemeUuid(Context context) {
        try {
            // If an exception is thrown, the field keeps its previous value. An empty or null
            // result is replaced by "-1" both in memory and in the system setting, so later reads
            // find a defined value.
            ThemeDataLoadService.currentThemeUuid = SettingsHelper.SystemSettingsCompat.getSystemString(
                    context.getContentResolver(), "persist.sys.oppo.theme_uuid");
            if (TextUtils.isEmpty(ThemeDataLoadService.currentThemeUuid)){
                currentThemeUuid = "-1";
                SettingsHelper.SystemSettingsCompat.putSystemString(context.getContentResolver(),
                        "persist.sys.oppo.theme_uuid", "-1");
            }
            TSpaceLog.logDebug("ThemeDataLoadService","initCurrentThemeUUID CurThemeUUID : " + currentThemeUuid);
        } catch (Exception e) {
            TSpaceLog.logToFile("ThemeDataLoadService","initCurrentThemeUUID e : " + e);
        }
    }

    @Override
    public final void dispatchMessage(Message msg) {
	    TSpaceLog.logToFile("ThemeDataLoadService","handleServiceMessage msg.what : " + msg.what);
	    ThemeApp.attach(this);
        // The base class handles the message before the theme-specific switch runs.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 0: {
                initCurrentThemeUuid(this);
                notifyDataChanged();
                break;
            }
            case 1: {
                // 初始化下载状态记录
                if (mStatusMap != null) {
                    mStatusMap.clear();
                }
                fillDownloadStatusMap(mStatusMap, mType);
                notifyDataChanged();
                break;
            }
            case 2: {
                // 处理下载状态的变化
                handleDownloadStatus(msg);
                break;
            }
            case 3: {
                // Stale status entries are removed before incomplete resource files for the theme
                // type are deleted.
                deleteNotExistedFiles(mContext, mType);
                ResourceUtil.deleteIncompleteResourceFiles(mType);
                break;
            }
            case 4: {
                // One try covers every import step, so an exception in an early step skips the
                // later ones for this message. The order is default theme, inner themes,
                // customized backup themes, the NFC theme and finally system resources.
                try {
                    PathUtil.addDefaultTheme(mContext);
                    // 导入内置的主题包
                    ThemeImportHelper.importInnerThemes(mContext,
                            ThemePaths.innerThemeDir);
                    ThemeImportHelper.importInnerThemes(mContext,
                            ThemePaths.customizedThemeBakDataDir);
                    importNfcTheme();
                    // 导入系统主题
                    ResourceUtil.importResources(mContext, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 7: {
                final LocalProductInfo info = (LocalProductInfo) msg.obj;
                if (info != null) {
                    // Marks the package with status 0, which isStatusDisabled reports as not
                    // finished, then notifies both the detail and the list listeners.
                    mStatusMap.put(info.packageName, 0);
                    notifyDetailDataChanged();
                    notifyDataChanged();
                }
                break;
            }
            case 8: {
                AccountUtils.getToken(this);
                NoticeUtil.requestBulletin(this, null);
                ProductDetailsCache.loadCache(null);
                ProductUpgradeChecker.checkUpgrades(getApplicationContext(), null, false);
                OnlineSwitchUtil.checkExceptionSwitch(mContext,"");
                NoticeUtil.notifyFavoriteNotice(this);
                LogUploader.checkUpload();
                // The special theme update check runs here only when the stored state is 0.
                // Message 11 runs the same check unconditionally.
                int updateState = PreferenceUtil.getSpecialThemeUpdateState(mContext);
                if (updateState == 0) {
                    SpecialThemeUpdateUtils.checkSpecialThemeUpdate(mContext);
                }
                break;
            }
            case 10: {
                deleteUnDownloadFinishedTheme460();
                break;
            }
            case 11: {
                SpecialThemeUpdateUtils.checkSpecialThemeUpdate(mContext);
                break;
            }
            default:
                break;
        }
        ThemeApp.detach(this);
    }

    private void deleteUnDownloadFinishedTheme460() {
        // Runs at most once per set flag. The finally block clears the flag even if the scan
        // throws, so a failure is not retried on the next message 10.
        if (PreferenceUtil.isNeedDeleteUnfinishDownloadTheme(mContext)) {
            try {
                TSpaceLog.logDebug("ThemeDataLoadService", "deleteUnDownloadFinishedTheme460");
                List<LocalProductInfo> unDownloadFinishThemeList = new ArrayList<>();
                List<LocalProductInfo> products = ProductCache.getInstance().getAll();
                // Candidates are collected first and removed in a second loop, so the cache is not
                // changed while its product list is being iterated. A product qualifies when
                // appType is 0, its name is not "Defult_Theme" and its downloadStatus is below
                // DOWNLOAD_STATUS_INSTALLED.
                for (LocalProductInfo product : products) {
                    if (product.appType == 0 && !TextUtils.equals("Defult_Theme", product.name)
                        && product.downloadStatus < Constants.DOWNLOAD_STATUS_INSTALLED) {
                        unDownloadFinishThemeList.add(product);
                    }
                }
                TSpaceLog.logDebug("ThemeDataLoadService", "deleteUnDownloadFinishedTheme460 unDownloadFinishThemeList size : " +
                        unDownloadFinishThemeList.size());
                for (LocalProductInfo localProductInfo : unDownloadFinishThemeList) {
                    // Each product has its own try, so if one fails the rest are still removed
                    // from the cache and have their download cancelled by masterId.
                    try {
                        ProductCache.getInstance().remove(String.valueOf(localProductInfo.masterId));
                        DownloadManagerHelper.DownloadActionDispatcher.sendCancelAction(true,
                                String.valueOf(localProductInfo.masterId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                PreferenceUtil.setNeedDeleteUnfinishDownloadTheme(mContext, false);
            }
        }
    }

    private void importNfcTheme() {
        try {
            // The flag file holds a path. The path is used only if it is non-empty, the file
            // exists and the text begins with ThemePaths.hiddenThemeDir, which is a plain string
            // prefix check.
            String nfcThemePath = FileUtil2.readFileToString(new File(
                    ResourceUtil.getNfcFlagPath()));
            TSpaceLog.logToFile("ThemeDataLoadService","importNfcTheme, nfcThemePath : " + nfcThemePath);
            if (!TextUtils.isEmpty(nfcThemePath)
                    && new File(nfcThemePath).exists()
                    && nfcThemePath.startsWith(ThemePaths.hiddenThemeDir)) {
                ThemeInstaller.InstallResult result = ThemeInstaller.getInstance().queryInstallResult(nfcThemePath);
                TSpaceLog.logToFile("ThemeDataLoadService","importNfcTheme, installStatus : " + result.installed);
                // Installs only when queryInstallResult reports the theme as not installed,
                // passing key_is_replaced false. The install result is only logged.
                if (!result.installed) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_is_replaced", false);
                    TSpaceLog.logToFile("ThemeDataLoadService","importNfcTheme, installResult : "
                            + ThemeInstaller.getInstance().install(nfcThemePath, bundle));
                }
            } else {
                TSpaceLog.logToFile("ThemeDataLoadService",
                        "importNfcTheme, nfcThemePath is null or not exist, just return! " + "nfcThemePath="
                                + nfcThemePath);
            }
        } catch (Exception e) {
            // Any exception here is logged and swallowed, so the remaining steps of message 4
            // still run.
            TSpaceLog.logToFile("ThemeDataLoadService","importNfcTheme, e : " + e);
        }
    }
}
