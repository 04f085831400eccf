/*
 * Live wallpaper pager built on VideoPagerAdapter. createPageHolder gives each page a
 * LiveWallpaperPageHolder. When a page is selected, onItemSelected passes the shared videoPlayer
 * and playIndex to that page's holder and sets its position flag.
 */
package com.nearme.themespace.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.ring.VideoPageHolder;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.LiveWallpaperPageHolder;
import com.nearme.transaction.TransactionTag;

import java.util.List;

public class LiveWallpaperPageAdapter extends VideoPagerAdapter {

    public LiveWallpaperPageAdapter(FragmentActivity fragmentActivity, StatContext statContext,
                                      TransactionTag transactionTag, ViewPager2 viewPager2,
                                      List<ProductDetailsInfo> productList, boolean personalization,
                                      boolean fromProductDetailOrList, boolean from, String uuid, boolean alsoOnline) {
        super(fragmentActivity, statContext, transactionTag, viewPager2, productList, personalization, fromProductDetailOrList, from, uuid);
        // Set after the parent constructor, so it overrides any value the parent gave hasNextPage.
        this.hasNextPage = alsoOnline;
    }

    @Override
    protected final void onItemSelected(int position) {
        // Null when no holder exists yet for the position; the selection is then ignored for that
        // page.
        final VideoPageHolder currentHolder = getPageHolder(position);
        if (currentHolder != null) {
            currentHolder.onSelected(videoPlayer, position, false, playIndex);
            currentHolder.setPosFlag(getPosFlag(position));
        }
    }

    @Override
    protected final VideoPageHolder createPageHolder(Bundle args) {
        VideoPageHolder pageHolder = new LiveWallpaperPageHolder();
        pageHolder.setArguments(args);
        return pageHolder;
    }
}
