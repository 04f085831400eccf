/*
 * Runs wallpaper housekeeping for type 1 on its own static low-priority background thread, in the
 * same pattern as the theme service. dispatchMessage lets the base class see each message, then
 * rebuilds the status map (1), handles a status change (2), drops entries for missing files (3) or
 * imports and scans wallpapers (4). Step 4 first creates a .nomedia file in the wallpaper
 * directory when shared storage is in use.
 */
package com.nearme.themespace.services;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nearme.themeplatform.WallpaperPathHelper;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.InnerWallpaperUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.IOException;

/**
 * 专门负责壁纸资源的下载管理.
 */
public class WallpaperDataLoadService extends BaseDataLoadService {
    /**
     * Started once at class load and shared by all instances. The looper is captured after start
     * so that initData can bind the handler to it.
     */
    private static HandlerThread wallpaperHandlerThread = new HandlerThread("wallpaperdataloadservice",
        android.os.Process.THREAD_PRIORITY_LOWEST);
    private static Looper wallpaperLooper;

    static {
        wallpaperHandlerThread.setDaemon(true);
        wallpaperHandlerThread.start();
        wallpaperLooper = wallpaperHandlerThread.getLooper();
    }

    @Override
    public void onCreate() {
        this.mType = 1;
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void initData() {
        this.mHandler = new ServiceHandler(wallpaperLooper);
    }

    @Override
    public final void dispatchMessage(Message msg) {
	    ThemeApp.attach(this);
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1: {
                if (mStatusMap != null) {
                    mStatusMap.clear();
                }
                fillDownloadStatusMap(mStatusMap, mType);
                notifyDataChanged();
                break;
            }
            case 2: {
                handleDownloadStatus(msg);
                break;
            }
            case 3: {
                // Unlike the theme service, message 3 here does not also delete incomplete
                // resource files.
                deleteNotExistedFiles(mContext, mType);
                break;
            }
            case 4: {
                // A single try covers all the steps, so an exception stops the remaining scans for
                // this message. The live wallpaper folder is scanned only when a path is returned.
                try {
                    createNomediaWallpaperFile();
                    InnerWallpaperUtils.importSystemWallpapers(mContext);
                    PathUtil.scanFolder(mContext, ThemePaths.getWallpapersDir());

                    String livePath = WallpaperPathHelper.getWallpaperPath(mContext, ThemeApp.useSharedStorage);
                    if (livePath != null) {
                        PathUtil.scanFolder(mContext, livePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
        ThemeApp.detach(this);
    }
    
    /**
     * 在-wallpapers目录下创建.nomedia文件，以使壁纸功能文件均不扫描多媒体目录
     */
    private void createNomediaWallpaperFile() {
        if (ThemeApp.useSharedStorage) {
            // The directory string is concatenated directly, so it must end with a separator for
            // the file to land inside the directory. An existing file is left alone, and a failed
            // create is only logged.
            String path = ThemePaths.getWallpapersDir() + ".nomedia";
            File nomeidaFile = new File(path);
            if (!nomeidaFile.exists()) {
                try {
                    nomeidaFile.createNewFile();
                } catch (IOException e) {
                    TSpaceLog.logToFile("WallpaperDataLoadService","createNomediaWallpaperFile, create nomedia file fails, e = " + e);
                }
            }
        }
    }
}
