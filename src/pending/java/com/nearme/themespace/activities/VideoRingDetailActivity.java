package com.nearme.themespace.activities;

import com.nearme.themespace.adapter.VideoPagerAdapter;
import com.nearme.themespace.adapter.VideoRingPageAdapter;
import com.nearme.themespace.stat.StatContext;

/**
 * The detail screen of video rings: its pages play the ring videos as they are shown.
 */
public class VideoRingDetailActivity extends VideoDetailActivity {

    private VideoRingPageAdapter ringAdapter;

    @Override
    protected final VideoPagerAdapter createPagerAdapter() {
        // Pages opened by BaseActivity screens pass StatParams; only a StatContext is handed on.
        Object stat = getIntent().getSerializableExtra("page_stat_context");
        StatContext statContext = stat instanceof StatContext ? (StatContext) stat : null;
        ringAdapter = new VideoRingPageAdapter(this, statContext, this, pager, productList, isFromOnline,
                true, isFromOaps, fromTrialDialog, sceneOpenDetail, requestRecommendsEnabled);
        return ringAdapter;
    }

    @Override
    protected final int getProductType() {
        return 10;
    }

    /** Once the permissions the ring needs are granted, the shown page goes on applying it. */
    public final void refreshAdapter() {
        if (ringAdapter != null) {
            ringAdapter.continueApply();
        }
    }
}
