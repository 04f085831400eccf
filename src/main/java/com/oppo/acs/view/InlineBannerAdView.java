/*
 * A banner ad that shows one image from the material cache and reports clicks and exposure through
 * the base class. The constructor stores the ad id and entity, then calls loadAd. loadAd builds
 * the layout only when the bitmap for adEntity.picUrl is already cached, and sets rootView only if
 * buildLayout found it. getView reports an exposure start and end each time it is called with a
 * built view, then returns rootView.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.image.MaterialDownLoader;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.Logger;

/** Inline banner ad that shows a single image taken from the material cache. */
public class InlineBannerAdView extends BaseAdView implements BannerAdView {
    private final String TAG2 = InlineBannerAdView.class.getSimpleName();
    RelativeLayout container;
    private final int DESIGN_WIDTH = 972;
    private final float DESIGN_HEIGHT = 324.0f;
    /**
     * Image height and paddings in dp; buildLayout converts them with dpToPx.
     */
    private final int imageHeight = 124;
    private final int verticalPadding = 14;
    private final int horizontalPadding = 18;
    /**
     * Stays true until buildLayout finds the bitmap in the cache; loadAd sets rootView only when
     * it is false.
     */
    boolean imageMissing = true;
    private String adId;
    private AdEntity adEntity;
    MaterialDownLoader imageLoader;

    public InlineBannerAdView(final Context context, final String adId, final ACSConfig config, final AdEntity adEntity) {
        super(context, config);
        Logger.info(TAG2, "pId: " + adId + ",ACSConfig:" + config + ",AdEntity:" + adEntity);
        // With a missing config or entity, the constructor returns before loadAd, leaving the view
        // unbuilt and imageLoader null.
        if (config == null || adEntity == null) {
            Logger.error(TAG2, "param error");
            return;
        }
        this.adId = adId;
        this.adEntity = adEntity;
        this.imageLoader = new MaterialDownLoader(context);
        this.loadAd();
    }

    private void buildLayout() {
        this.container = new RelativeLayout(this.context);
        this.container.setGravity(Gravity.CENTER);
        this.container.setPadding(AcsUtils.dpToPx(this.context, this.horizontalPadding),
                AcsUtils.dpToPx(this.context, this.verticalPadding), AcsUtils.dpToPx(this.context, this.horizontalPadding),
                AcsUtils.dpToPx(this.context, this.verticalPadding));
        final int shouldShowHeight = AcsUtils.dpToPx(this.context, this.imageHeight);
        Logger.info(TAG2, "shouldShowHeight: " + shouldShowHeight);
        // AbsListView layout params, the type a ListView or GridView parent expects: full width,
        // with height from the content.
        final android.widget.AbsListView.LayoutParams rootParams = new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.MATCH_PARENT,
                android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
        this.container.setLayoutParams(rootParams);

        final ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Clicks are forwarded only when a non-blank targetUrl exists, so taps on an ad
                // without a destination are ignored.
                if (InlineBannerAdView.this.acsConfig != null && InlineBannerAdView.this.adEntity != null
                        && InlineBannerAdView.this.adEntity.targetUrl != null
                        && !"".equals(InlineBannerAdView.this.adEntity.targetUrl.trim())) {
                    InlineBannerAdView.this.onClick2(InlineBannerAdView.this.adId, InlineBannerAdView.this.adEntity);
                }
            }
        });

        final MaterialDownLoader imageLoader = new MaterialDownLoader(this.context);
        final Bitmap imageBitmap = imageLoader.getBitmapFromCache(this.adEntity.picUrl);
        // A null bitmap leaves imageMissing true and the ImageView empty.
        if (imageBitmap != null) {
            this.imageMissing = false;
            Logger.info(TAG2, "inline image size  width = : " + imageBitmap.getWidth() + ",height = "
                    + imageBitmap.getHeight());
        }

        imageView.setImageBitmap(imageBitmap);
        // The image fills the width at a fixed 124 dp height; FIT_XY stretches the bitmap into
        // that box.
        this.container.addView(imageView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, shouldShowHeight));
    }

    public void loadAd() {
        // Same cache check as buildLayout, done first so nothing is built when the picture is not
        // cached.
        if (this.adEntity != null && this.acsConfig != null
                && this.imageLoader.getBitmapFromCache(this.adEntity.picUrl) != null) {
            this.buildLayout();
            if (!this.imageMissing) {
                this.rootView = this.container;
            }
        }
    }

    @Override
    public View getView() {
        // Each call runs onExposeStart and then onExposeEnd back to back, but only once a view has
        // been built.
        if (this.acsConfig != null && this.rootView != null && this.adEntity != null) {
            super.onExposeStart(this.adId, this.adEntity);
            super.onExposeEnd(this.adId, this.adEntity);
        }
        return this.rootView;
    }

}
