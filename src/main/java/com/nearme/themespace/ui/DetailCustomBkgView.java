/*
 * Custom detail-page background built from four stacked layers: a top mask, a sharp copy of the
 * downloaded image, a blurred copy that starts transparent, and a full-size mask on top. loadImage
 * starts the download, and onBitmapLoaded fills the sharp layer and derives the blurred one. The
 * view listens to the page's AnimationManager: event 1 plays a scale animation on the sharp image,
 * and event 3 delivers the scroll position, which crossfades sharp to blurred and shifts both
 * images. setMaskView recolours both mask drawables.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.cards.SpacingItemDecoration;
import com.nearme.themespace.util.AnimationManager;
import com.nearme.themespace.util.BitmapBlurUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UrlUtil;

public class DetailCustomBkgView extends FrameLayout implements LoadCallback, AnimationManager.AnimationListener {
    private com.nearme.themespace.ui.MaskImageView topMaskView;
    private ImageView sharpImage;
    private ImageView blurImage;
    /**
     * 遮罩
     */
    private com.nearme.themespace.ui.MaskImageView maskView;
    private LoadImageOptions imageOptions;
    private com.nearme.themespace.util.AnimationManager bkgManager;
    private String imageUrl;
    private HeaderMaskDrawable topDrawable;
    private HeaderMaskDrawable bottomDrawable;
    /**
     * Scroll distance in pixels over which the crossfade runs; it also sets the mask's top margin
     * in the constructor.
     */
    private float scrollRange = 600f;

    public DetailCustomBkgView(Context context) {
        this(context, null);
    }

    public DetailCustomBkgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailCustomBkgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        topMaskView = new com.nearme.themespace.ui.MaskImageView(getContext());
        topMaskView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Children are added bottom to top, and in a FrameLayout later children draw over earlier
        // ones, so this order fixes the layer stacking.
        addView(topMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1920));
        sharpImage = new ImageView(getContext());
        sharpImage.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1316, 2340);
        // Centres the 1316-pixel-wide image horizontally: on a 1080-pixel screen deltaWidth is 236
        // and translateX is -118, while a screen wider than 1316 gives 0.
        int deltaWidth = Math.max(1316 - PhoneParamsUtils.screenWidth, 0);
        float translateY = -213f;
        int translateX = (int) (- deltaWidth / 2.0);
        // In right-to-left layouts the shift is mirrored, so -118 becomes +118.
        sharpImage.setX(SpacingItemDecoration.isRtl() ? -translateX : translateX);
        sharpImage.setY(translateY);
        addView(sharpImage, layoutParams);

        blurImage = new ImageView(getContext());
        blurImage.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(blurImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1920));

        maskView = new com.nearme.themespace.ui.MaskImageView(getContext());
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setUrlOriginal(true)
                .setLoadListener(this).build();

        // The blurred layer starts fully transparent and is faded in only by scroll events.
        blurImage.setAlpha(0.0f);

        // Both mask drawables start with white on layer 0 until setMaskView supplies the page
        // colour.
        topDrawable = new HeaderMaskDrawable(getContext());
        topDrawable.setLayerColor(0, Color.WHITE);

        // With scrollRange 600 the reserve is ceil(60) = 60, so the margin is 1860; on a screen
        // shorter than 1920, say 1600, the margin is taken from the screen height instead, giving
        // 1540.
        int maskMarginTop = 1920 -  (int) Math.ceil(scrollRange * 0.1f);
        maskView.setMaskColorMarginTop(PhoneParamsUtils.screenHeight < 1920 ? PhoneParamsUtils.screenHeight - (int) Math.ceil(scrollRange * 0.1f) : maskMarginTop);
        maskView.invalidate();
        maskView.setImageDrawable(topDrawable);

        bottomDrawable = new HeaderMaskDrawable(getContext());
        bottomDrawable.setLayerColor(0, Color.WHITE);

        topMaskView.setImageDrawable(bottomDrawable);

        bkgManager = com.nearme.themespace.util.AnimationManager.getInstance(getContext() instanceof com.nearme.themespace.activities.AbsDetailActivity  ? ((com.nearme.themespace.activities.AbsDetailActivity) getContext()).getPageTag() : "");
        if (bkgManager != null) {
            bkgManager.addListener(this, 1);// 详情页进入动画
            bkgManager.addListener(this, 3);// 滑动位置变化通知处理
        }
    }

    /**
     * 加载图片核心代码
     * @param url
     */
    public final void loadImage(String url) {
       // The URL is stored even when it does not parse, and onBitmapLoaded later uses it as the
       // cache tag.
       this.imageUrl = url;
        if (UrlUtil.parseUrl(this.imageUrl) == null) {
            return;
        }

        ImageLoaderHelper.loadImage(getContext(), this.imageUrl, imageOptions);
    }

    @Override
    public final boolean onBitmapLoaded(String path, Bitmap bitmap) {
        if (sharpImage != null && bitmap != null && blurImage != null) {
            sharpImage.setImageBitmap(bitmap);

            Bitmap blurBitmap = null;
            String pageTag = this.imageUrl;

            // Requiring sides larger than 4 pixels keeps each quarter-size dimension at least 1
            // pixel for createScaledBitmap.
            if (null != bitmap && !bitmap.isRecycled() && bitmap.getWidth() > 4
                    && bitmap.getHeight() > 4) { // 获取到原图二次压缩后并模糊
                // The key encodes the original size, so 1080x1920 gives blur_1080_1920_, and the
                // current image URL serves as the tag.
                String blurKey = "blur_" + bitmap.getWidth() + "_" + bitmap.getHeight() + "_";
                BitmapBlurUtils.cacheBitmap(blurKey, pageTag, bitmap);// 缓存原图

                // Blurring a quarter-size copy (1080x1920 becomes 270x480) is cheaper, and
                // blurImage's FIT_XY scale type stretches the result back over the layer.
                Bitmap localBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4,
                        bitmap.getHeight() / 4, false); // 使用后recycle
                blurBitmap = BitmapBlurUtils.blurBitmap(localBitmap);

                // The scaled copy is recycled only when it is neither the original nor the blur
                // result, because those two are still handed to the image views.
                if (localBitmap != null && localBitmap != bitmap && localBitmap != blurBitmap
                        && !localBitmap.isRecycled()) {
                    localBitmap.recycle();
                }

                BitmapBlurUtils.cacheBitmap(blurKey, pageTag, null); // 清空原图缓存
            }

            // If blurring returns null or the bitmap is too small, the blurred layer keeps its
            // previous image.
            if (blurBitmap != null) {
                blurImage.setImageBitmap(blurBitmap);
            }
        }


        return true;
    }

    @Override
    public final boolean onLoadFailed(String s, Exception e) {
        TSpaceLog.logDebug("DetailCustomBkgView", "load fail,exception:" + e.toString());
        return false;
    }

    /**
     * Scrolls the content of both image layers by the same offset so they stay aligned.
     */
    private void scrollBkg(int pScroll) {
        blurImage.scrollTo(0, pScroll);
        sharpImage.scrollTo(0,pScroll);
    }

    /**
     * Paints layers 0 and 1 of both mask drawables with one colour and invalidates them so they
     * redraw.
     */
    public void setMaskView(int color) {
        topDrawable.setLayerColor(0, color);
        topDrawable.setLayerColor(1, color);
        topDrawable.invalidateSelf();

        bottomDrawable.setLayerColor(0, color);
        bottomDrawable.setLayerColor(1, color);
        bottomDrawable.invalidateSelf();
    }

    @Override
    public final void onEvent(int eventType, Object obj) {

        if (eventType == 1) {
            if (bkgManager != null) {
                bkgManager.playScaleAnimation(sharpImage);
            }
        } else if (eventType == 3) {
            // Scroll events whose payload is missing or not an Integer are ignored.
            if (obj == null || !(obj instanceof Integer)) return;
            int scrollTop = (int) obj;

            float delta = scrollRange;
            // With range 600 and scrollTop 300, blur alpha becomes 0.175, sharp alpha 0.5, and
            // both images scroll by 30 pixels, a tenth of the page scroll.
            if (!(scrollTop < 0)) {
                if (scrollTop < delta) {
                    blurImage.setAlpha(0.35f * (scrollTop / delta));
                    // 设置图片的透明度。
                    sharpImage.setAlpha(((delta - scrollTop) / delta) > 1.0f ? 1.0f : ((delta - scrollTop) / delta) < 0 ? 0 : ((delta - scrollTop) / delta));
                    scrollBkg((int) (scrollTop * 0.1f));
                } else {
                    // Past the range the sharp image is hidden and the blur holds at 0.35, while
                    // the scroll offset stays at its last value.
                    sharpImage.setAlpha(0);
                    blurImage.setAlpha(0.35f);
                }
            } else {
                // A negative position restores the unscrolled state: no offset, no blur, full
                // sharp image.
                scrollBkg(0);
                blurImage.setAlpha(0);
                sharpImage.setAlpha(1);
            }
        }
    }

    @Override
    public final void onFinish() {

    }
}
