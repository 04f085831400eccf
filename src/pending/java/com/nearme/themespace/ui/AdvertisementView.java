/*
 * Wraps an ad carousel and a list top view that are found once the layout has inflated, so every
 * other method depends on onFinishInflate having run. The carousel is started only while two
 * caller-set flags say the view is visible in its list and not hidden by a fragment; stopping and
 * releasing do not check the flags.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;

public class AdvertisementView extends LinearLayout {

    private OnlineListTopView mOnlineListTopView;

    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisementView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSlidingAdView = (SlidingAdView) findViewById(R.id.sliding_ad_view);

        // When ThemeApp.isColorOsMode is set, the carousel gets full width and a height from the
        // ad_view_heigth_30 dimension, replacing its inflated layout params.
        if (ThemeApp.isColorOsMode) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) getContext().getResources().getDimension(R.dimen.ad_view_heigth_30));
            mSlidingAdView.setLayoutParams(lp);
        }

        mOnlineListTopView = (OnlineListTopView) findViewById(R.id.abstract_online_list_top_view);
        mOnlineListTopView.setType(0);
    }

    public final void setSlidingEnabled(boolean enable) {
        mSlidingAdView.setSlidingEnabled(enable);
    }

    private SlidingAdView mSlidingAdView;

    private boolean mIsVisibleInListView = true;
    private boolean mIsHiddenByFragment = false;

    public View getAdView() {
        return mSlidingAdView;
    }

    public final void startCarousel() {
        com.nearme.themespace.util.TSpaceLog.logDebug("AdvertisementView", "startCarousel, mIsVisibleInListView = " + mIsVisibleInListView + ", mIsHiddenByFragment = " + mIsHiddenByFragment);
        if (mIsVisibleInListView && !mIsHiddenByFragment) {
            mSlidingAdView.startCarousel();
        }
    }

    public final void stopCarousel() {
        com.nearme.themespace.util.TSpaceLog.logDebug("AdvertisementView", "stopCarousel");
        mSlidingAdView.stopCarousel();
    }

    public final void releaseCarousel() {
        mSlidingAdView.release();
    }

    /**
     * The flag setters only record state; a caller must call startCarousel or stopCarousel
     * afterwards for the change to take effect.
     */
    public void setVisibleInListView(boolean isVisible) {
        mIsVisibleInListView = isVisible;
    }

    public void setHiddenByFragment(boolean isHidden) {
        mIsHiddenByFragment = isHidden;
    }

}
