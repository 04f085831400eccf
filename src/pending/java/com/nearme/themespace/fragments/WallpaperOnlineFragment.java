/*
 * Wallpaper variant of the online list with type 1: it requests wallpapers offset by the inherited
 * requestedCount and hands results to the inherited handleResponse with the captured refresh flag.
 * The value given to onProgress goes to onLoadFailed, and stopDataService stops
 * WallpaperDataLoadService.
 */
package com.nearme.themespace.fragments;

import android.content.Intent;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.WallpaperDataLoadService;

public class WallpaperOnlineFragment extends AbstractOnlineListFragment {
    public WallpaperOnlineFragment() {
        type = 1;
    }

    public WallpaperOnlineFragment(String searchKey)
    {
        super(searchKey);
        type = 1;
    }

    @Override
    protected final void requestData(final boolean isRefresh) {
        ThemeRequestHelper requestHelper = new ThemeRequestHelper(ThemeApp.appContext);
        // Only the count already received is sent, with no separate page number.
        requestHelper.requestWallpaperQuality(requestedCount, new TaskCallback() {
            @Override
            public void onResult(Object result) {
                handleResponse(result, isRefresh);
            }

            @Override
            public void onProgress(int progress) {
                onLoadFailed(progress);
            }
        });
    }

    @Override
    protected final void stopDataService()
    {
        Intent intent = new Intent(getActivity(), WallpaperDataLoadService.class);
        getActivity().stopService(intent);
    }
}
