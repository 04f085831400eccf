/*
 * Exposes six observable lists of locally stored LocalTheme rows: system and downloaded themes,
 * fonts and wallpapers. The constructor takes LocalThemeDao from the ThemeDatabase singleton. Each
 * getter builds its DAO query only on its first call and returns that same LiveData on later
 * calls, so every observer of one list shares a single query.
 */
package com.nearme.themespace.framework.data.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.nearme.themespace.framework.data.ThemeDatabase;
import com.nearme.themespace.framework.data.dao.LocalThemeDao;
import com.nearme.themespace.framework.data.entity.LocalTheme;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeRepository {
    /**
     * Each field caches the LiveData from one DAO query. Null means the matching getter has not
     * run yet, and the value is never reset once set.
     */
    private LiveData<List<LocalTheme>> mSystemThemes;
    private LiveData<List<LocalTheme>> mDownloadThemes;
    private LiveData<List<LocalTheme>> mSystemFonts;
    private LiveData<List<LocalTheme>> mDownloadFonts;
    private LiveData<List<LocalTheme>> mSystemWallpapers;
    private LiveData<List<LocalTheme>> mDownloadWallpapers;
    private LocalThemeDao mLocalThemeDao;

    public LocalThemeRepository(Application application) {
        ThemeDatabase database = ThemeDatabase.getInstance(application);
        mLocalThemeDao = database.localThemeDao();
    }

    public LiveData<List<LocalTheme>> getSystenThemeResourceList() {
        // The query is built lazily. The two integer values are handed to the DAO as query
        // arguments, and the downloaded-theme getter below passes the identical pair.
        if (mSystemThemes == null) {
            List<Integer> list = new ArrayList<>();
            list.add(4);
            list.add(5);
            mSystemThemes = mLocalThemeDao.getSystenThemeResourceList(list);
        }
        return mSystemThemes;
    }

    public LiveData<List<LocalTheme>> getDownloadThemeResourceList() {
        if (mDownloadThemes == null) {
            List<Integer> list = new ArrayList<>();
            list.add(4);
            list.add(5);
            mDownloadThemes = mLocalThemeDao.getDownloadThemeResourceList(list);
        }
        return mDownloadThemes;
    }

    public LiveData<List<LocalTheme>> getSystenFontResourceList() {
        if (mSystemFonts == null) {
            // The three font package names and the separate string argument are passed to the DAO
            // together, and the DAO query decides how they are matched. The download getter passes
            // exactly the same values, so changing one list without the other makes the two
            // queries diverge.
            List<String> list = new ArrayList<>();
            list.add("com.monotype.android.font.mheiprcmedium");
            list.add("com.monotype.android.font.myoungprcmedium");
            list.add("com.monotype.android.font.mheigb18030cmedium");
            mSystemFonts = mLocalThemeDao.getSystenFontResourceList("system.default.font", list);
        }
        return mSystemFonts;
    }

    public LiveData<List<LocalTheme>> getDownloadFontResourceList() {
        if (mDownloadFonts == null) {
            List<String> list = new ArrayList<>();
            list.add("com.monotype.android.font.mheiprcmedium");
            list.add("com.monotype.android.font.myoungprcmedium");
            list.add("com.monotype.android.font.mheigb18030cmedium");
            mDownloadFonts = mLocalThemeDao.getDownloadFontResourceList("system.default.font", list);
        }
        return mDownloadFonts;
    }

    public LiveData<List<LocalTheme>> getSystenWallpaperResourceList() {
        // The wallpaper queries take no arguments, so only the null check decides whether a new
        // query is built.
        if (mSystemWallpapers == null) {
            mSystemWallpapers = mLocalThemeDao.getSystenWallpaperResourceList();
        }
        return mSystemWallpapers;
    }

    public LiveData<List<LocalTheme>> getDownloadWallpaperResourceList() {
        if (mDownloadWallpapers == null) {
            mDownloadWallpapers = mLocalThemeDao.getDownloadWallpaperResourceList();
        }
        return mDownloadWallpapers;
    }
}
