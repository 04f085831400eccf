/*
 * Video ring pager: each page is a VideoRingPageHolder, and selecting a page binds the shared
 * video player to it with the auto-play setting and play index. Auto-loading of recommendations
 * can be switched off at construction.
 */
package com.nearme.themespace.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.ring.RingPageCallback;
import com.nearme.themespace.ring.VideoPageHolder;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.VideoRingPageHolder;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.transaction.TransactionTag;

import java.util.List;

public class VideoRingPageAdapter extends VideoPagerAdapter {

    private boolean autoPlay;

    public VideoRingPageAdapter(FragmentActivity fa, StatContext statContext, TransactionTag transactionTag, ViewPager2 viewPager2, List<ProductDetailsInfo> productDetailsInfos, boolean fromOnline, boolean autoPlay, boolean jumpHomeIfRequestFailed, boolean isFromTrialDialog, String sceneOpenDetail, boolean enableAutoLoad) {
        super(fa, statContext, transactionTag, viewPager2, productDetailsInfos, fromOnline, jumpHomeIfRequestFailed, isFromTrialDialog, sceneOpenDetail);
        this.autoPlay = autoPlay;
        // With auto-load off, hasNextPage also starts false, so no recommendation batch is
        // requested and the last page is flagged BOTTOM. This runs after the base constructor and
        // overrides its default of true.
        autoLoadEnabled = enableAutoLoad;
        hasNextPage = autoLoadEnabled;
    }

    @Override
    protected final VideoPageHolder createPageHolder(Bundle bundle) {
        // The bundle becomes the fragment's arguments, carrying the product and its detail
        // parameters.
        VideoPageHolder pageHolder = new VideoRingPageHolder();
        pageHolder.setArguments(bundle);
        return pageHolder;
    }

    /**
     * Continues an apply action on the selected page's ring presenter; if the holder or presenter
     * is missing, it only logs.
     */
    public final void continueApply() {
        VideoPageHolder pageHolder = getPageHolder(currentIndex);
        RingPageCallback pageCallback;
        if (pageHolder != null) {
            pageCallback = pageHolder.getRingPresenter();
            if (pageCallback != null) {
                pageCallback.continueApply();
            } else {
                LogUtil2.warn("VideoRingPageAdapter", "continueApply fail, bottom proxy holder null");
            }
        } else {
            LogUtil2.warn("VideoRingPageAdapter", "continueApply fail, pageHolder null");
        }
    }

    @Override
    protected final void onItemSelected(int position) {
        // Skipped when the holder does not exist yet; otherwise the player, position and flag are
        // applied each time the page is selected.
        VideoPageHolder pageHolder = getPageHolder(position);
        if (pageHolder != null) {
            pageHolder.setViewPager(viewPager);
            pageHolder.bindVideoPlayer(videoPlayer, position, autoPlay, playIndex);
            pageHolder.setPosFlag(getPosFlag(position));
        }
    }
}
