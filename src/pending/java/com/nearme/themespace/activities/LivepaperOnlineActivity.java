/*
 * Lists live wallpapers from the online catalogue using the shared paging and rendering of
 * AbstractOnlineListActivity. Type code 6 is used for the refresh message, the statistics and the
 * adapter. requestData asks for the next page from the current item count and hands results and
 * errors to the base class handlers. releaseResources stops LivepaperDataLoadService.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.OnlineSlidingAdapter2;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.services.LivepaperDataLoadService;
import com.nearme.themespace.util.StatUtils;

public class LivepaperOnlineActivity extends AbstractOnlineListActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dynamic_wallpaper);
        DataLoadServiceLauncher.sendRefreshMessages(getApplicationContext(), 6);
    }
    
    @Override
    protected void doStatistic() {
        // Page id and type are written before the event is sent, and then the base class
        // statistics run.
        mStatMap.put("page_id", "9012");
        mStatMap.put("type", "6");
        StatUtils.onKVEvent(getApplicationContext(), mStatMap);
        super.doStatistic();
    }

    @Override
    protected final void releaseResources() {
        Intent intent = new Intent(getApplicationContext(), LivepaperDataLoadService.class);
        getApplicationContext().stopService(intent);
    }
    
    @Override
    protected final void requestData() {
        ThemeRequestHelper req = new ThemeRequestHelper(getApplicationContext());
        // items.size() is the offset, so an empty list requests from 0 and each later call
        // continues after the loaded items.
        req.requestLiveWallpaperQuality(items.size(), new TaskCallback() {
            
            @Override
            public final void onResult(Object result) {
                handleResponse(result);
            }
            
            @Override
            public final void onProgress(int code) {
                handleError(code);
            }
        });
    }
    
    @Override
    protected final void initFooterViews() {
        // The adapter shares the base class items list and receives type 6 with the wallpaper
        // title as its label.
        adapter = new OnlineSlidingAdapter2(this, items, 6, getString(R.string.dynamic_wallpaper), listView.getListView());
        adapter.addStatParams(mStatMap);
    }
}
