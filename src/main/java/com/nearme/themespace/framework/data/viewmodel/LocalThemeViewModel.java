/*
 * Gives screens the local themes, fonts and wallpapers, each split into a system list and a
 * downloaded list, as LiveData taken from a repository. Each getter asks the repository only on
 * its first call and keeps the result in a field. Because a view model outlives configuration
 * changes, a recreated screen gets the same LiveData instead of starting a new query.
 */
package com.nearme.themespace.framework.data.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.nearme.themespace.framework.data.entity.LocalTheme;
import com.nearme.themespace.framework.data.repository.LocalThemeRepository;

import java.util.List;

public class LocalThemeViewModel extends AndroidViewModel {

    private LocalThemeRepository mLocalThemeRepository;

    /**
     * Each of these six fields stays null until its getter first runs, and none is reset
     * afterwards.
     */
    private LiveData<List<LocalTheme>> mSystemThemes;
    private LiveData<List<LocalTheme>> mDownloadThemes;

    private LiveData<List<LocalTheme>> mSystemFonts;
    private LiveData<List<LocalTheme>> mDownloadFonts;

    private LiveData<List<LocalTheme>> mSystemWallpapers;
    private LiveData<List<LocalTheme>> mDownloadWallpapers;

    /**
     * The repository is built here, so each view model instance has its own repository and its own
     * set of cached lists.
     */
    public LocalThemeViewModel(Application application) {
        super(application);
        mLocalThemeRepository = new LocalThemeRepository(application);
    }


    public LiveData<List<LocalTheme>> getSystenThemeResourceList() {
        if (mSystemThemes == null){
            mSystemThemes = mLocalThemeRepository.getSystenThemeResourceList();
        }
        return mSystemThemes;
    }

    public LiveData<List<LocalTheme>> getDownloadThemeResourceList() {
        if (mDownloadThemes == null) {
            mDownloadThemes = mLocalThemeRepository.getDownloadThemeResourceList();
        }
        return mDownloadThemes;
    }



    public LiveData<List<LocalTheme>> getSystenFontResourceList() {
        if (mSystemFonts == null){
            mSystemFonts = mLocalThemeRepository.getSystenFontResourceList();
        }
        return mSystemFonts;
    }

    public LiveData<List<LocalTheme>> getDownloadFontResourceList() {
        if (mDownloadFonts == null) {
            mDownloadFonts = mLocalThemeRepository.getDownloadFontResourceList();
        }
        return mDownloadFonts;
    }



    public LiveData<List<LocalTheme>> getSystenWallpaperResourceList() {
        if (mSystemWallpapers == null){
            mSystemWallpapers = mLocalThemeRepository.getSystenWallpaperResourceList();
        }
        return mSystemWallpapers;
    }

    public LiveData<List<LocalTheme>> getDownloadWallpaperResourceList() {
        if (mDownloadWallpapers == null) {
            mDownloadWallpapers = mLocalThemeRepository.getDownloadWallpaperResourceList();
        }
        return mDownloadWallpapers;
    }
}
