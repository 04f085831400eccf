/*
 * Plugs live wallpaper support into the video detail screen: it builds a LiveWallpaperPageAdapter
 * from the inherited pager, product list and flags, and reports product type 12.
 */
package com.nearme.themespace.activities;

import android.content.Intent;

import com.nearme.themespace.adapter.LiveWallpaperPageAdapter;
import com.nearme.themespace.adapter.VideoPagerAdapter;
import com.nearme.themespace.stat.StatContext;

public class LiveWallpaperDetailActivity extends VideoDetailActivity {

    @Override
    protected final VideoPagerAdapter createPagerAdapter() {
        Intent intent = getIntent();
        // The stat context comes from the "page_stat_context" serializable extra and is passed on
        // as is, so it is null when the extra is absent.
        StatContext statContext = (StatContext) intent.getSerializableExtra("page_stat_context");
        return new LiveWallpaperPageAdapter(this, statContext, this, pager,
                productList, isFromOnline, isFromOaps, fromTrialDialog, sceneOpenDetail,
                requestRecommendsEnabled);
    }

    @Override
    protected final int getProductType() {
        return 12;
    }

}
