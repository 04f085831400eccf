/*
 * Supplies the pages of a wallpaper detail pager, one SlidingWallpaperView per product, each
 * driven by a WallpaperDetailHolder kept in the view's tag. The constructor copies the product
 * list and, when shared stat params are given, builds one primary and one secondary StatParams per
 * product with a per-page position. instantiateItem inflates a page on first use, caches it by
 * position, attaches the holder and calls load on every instantiation. destroyItem only detaches
 * the view, so the cached view and holder are reused when the page comes back.
 */
package com.nearme.themespace.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.host.Tagged;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.WallpaperDetailHolder;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.DetailViewPager;
import com.nearme.themespace.ui.SlidingWallpaperView;

import java.util.ArrayList;

public final class DetailPagerAdapter extends PagerAdapter {

    final Tagged detailHost;
    final DetailViewPager detailViewPager;
    WallpaperDetailHolder.Listener cardListener;
    /**
     * Private copy of the caller's list, so adding or removing items in the caller's list does not
     * change the page count.
     */
    final ArrayList<ProductDetailsInfo> products;
    /**
     * Parallel to products with one entry per page; both stat lists stay empty when the
     * constructor gets null stat params.
     */
    final ArrayList<StatParams> primaryInfos;
    final ArrayList<StatParams> secondaryInfos;
    /**
     * Cache of page views indexed by position, pre-filled with nulls up to the product count;
     * entries are set once and never cleared, so destroyed pages keep their view and holder.
     */
    final ArrayList<SlidingWallpaperView> pageViews;
    int baseIndex;
    // top position for the download buttons in every detail page
    int topOffset;
    SlidingWallpaperView.TouchDownListener touchDownListener;
    boolean forceLoad;

    public DetailPagerAdapter(Tagged detailHost, DetailViewPager detailViewPager,
                              WallpaperDetailHolder.Listener cardListener,
                              ArrayList<ProductDetailsInfo> products, int pageIndexOffset,
                              StatParams GlobalStatParams, int baseIndex, boolean forceLoad) {
        this.detailHost = detailHost;
        this.detailViewPager = detailViewPager;
        this.cardListener = cardListener;
        if (products != null) {
            this.products = new ArrayList<ProductDetailsInfo>(products);
        } else {
            this.products = new ArrayList<ProductDetailsInfo>();
        }
        primaryInfos = new ArrayList<StatParams>();
        secondaryInfos = new ArrayList<StatParams>();
        if (GlobalStatParams != null) {
            for (int i = 0; i < this.products.size(); i++) {
                // The shared position is read on each pass and restored at the end of it, so every
                // page is offset from the same starting value.
                final String page = GlobalStatParams.pageInfo.posInCard;
                try {
                    if (page != null) {
                        // For example, posInCard "5" with pageIndexOffset 2 gives 3 for the first
                        // page and 4 for the second; a negative result leaves the shared value
                        // unchanged, and a non-numeric value throws and is swallowed below with no
                        // change.
                        int pageIndex = Integer.parseInt(page) - pageIndexOffset + i;
                        if (pageIndex >= 0) {
                            GlobalStatParams.pageInfo.posInCard = String.valueOf(pageIndex);
                        }
                    }
                } catch (Throwable ignore) {
                }

                StatParams primary = new StatParams();
                primary.copyFrom(GlobalStatParams);
                // An empty module name in the copy is replaced by "0", and every primary entry
                // gets the same fixed page name.
                if (TextUtils.isEmpty(primary.pageInfo.moduleName)) {
                    primary.pageInfo.moduleName = "0";
                }
                primary.pageInfo.pageName = "9016";
                primaryInfos.add(primary);

                // The secondary entry is built with mergeFrom instead of copyFrom and does not get
                // the module-name default or the fixed page name.
                StatParams secondary = new StatParams();
                secondary.mergeFrom(GlobalStatParams);
                secondaryInfos.add(secondary);

                // restore the shared params for the next page
                GlobalStatParams.pageInfo.posInCard = page;
            }
        }
        this.baseIndex = baseIndex;
        pageViews = new ArrayList<SlidingWallpaperView>();
        for (int i = 0; i < this.products.size(); i++) {
            pageViews.add(null);
        }
        this.forceLoad = forceLoad;
    }

    /**
     * Update the top position for buttons already instantiated.
     */
    public void updateDownloadBtnTop(ViewGroup pager, int top) {
        topOffset = top;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c instanceof SlidingWallpaperView) {
                SlidingWallpaperView w = (SlidingWallpaperView) c;
                w.setDownloadBtnTop(topOffset);
            }
        }
    }

    public void setTouchDownListener(SlidingWallpaperView.TouchDownListener l) {
        touchDownListener = l;
    }

    /**
     * Returns null for an out-of-range position or a page not yet instantiated, because the holder
     * exists only in the tag of a cached view.
     */
    public WallpaperDetailHolder getCard(int pos) {
        WallpaperDetailHolder detailHolder = null;
        if ((pos >= 0) && (pos < pageViews.size())) {
            SlidingWallpaperView view = pageViews.get(pos);
            if (view != null) {
                Object holder = view.getTag(R.id.tag_card);
                if (holder instanceof WallpaperDetailHolder) {
                    detailHolder = (WallpaperDetailHolder) holder;
                }
            }
        }
        return detailHolder;
    }

    public ProductDetailsInfo getProductInfo(int pos) {
        return (pos >= 0) && (pos < products.size()) ? products.get(pos) : null;
    }

    /**
     * An out-of-range position, including every position when no stat params were given, returns a
     * fresh empty StatParams rather than null, and changes to it are not kept.
     */
    public StatParams getPrimaryInfo(int pos) {
        return (pos >= 0) && (pos < primaryInfos.size()) ? primaryInfos
                .get(pos) : new StatParams();
    }

    public StatParams getSecondaryInfo(int pos) {
        return (pos >= 0) && (pos < secondaryInfos.size()) ? secondaryInfos
                .get(pos) : new StatParams();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in pageViews, so clearing its animation and click listener here prepares
        // it for reuse when the page is instantiated again.
        SlidingWallpaperView view = (SlidingWallpaperView) object;
        Animation anim = view.getAnimation();
        if (anim != null) {
            view.clearAnimation();
        }
        view.setOnClickListener(null);
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SlidingWallpaperView view = pageViews.get(position);
        if (view == null) {
            view = (SlidingWallpaperView) LayoutInflater.from(container.getContext()).inflate(
                    R.layout.sliding_wallpaper_view_layout, container, false);
            view.setTouchDownListener(touchDownListener);
            view.setParentViewPager(detailViewPager);

            pageViews.set(position, view);
        }

        // Applied on every instantiation so a reused page picks up a top value that changed while
        // it was detached.
        view.setDownloadBtnTop(topOffset);

        // A cached view may still be attached, and adding a view that already has a parent throws,
        // so it is added only when detached.
        if (view.getParent() == null) {
            container.addView(view);
        }

        if ((position >= 0) && (position < products.size())) {
            ProductDetailsInfo product = products.get(position);
            Object tagValue = view.getTag(R.id.tag_card);
            WallpaperDetailHolder detailHolder;
            // The holder is created once per view and kept in its tag; later instantiations reuse
            // it and only call load again.
            if (tagValue instanceof WallpaperDetailHolder) {
                detailHolder = (WallpaperDetailHolder) tagValue;
            } else {
                detailHolder = new WallpaperDetailHolder(detailHost,
                        position, view, product, baseIndex, forceLoad);
                detailHolder.setListener(cardListener);
                detailHolder.setDetailCards(getPrimaryInfo(position),
                        getSecondaryInfo(position));
                view.setTag(R.id.tag_card, detailHolder);
            }
            detailHolder.load();
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // match.
        return view == object;
    }
}
