/*
 * Shows one full-screen image inside a layout that holds a size label, a progress view, a content
 * view, a placeholder and an error text. loadImage or setLocalPicUrl starts a load through
 * ImageLoaderHelper, cropped to screen size. The shared ImageLoadListener then toggles the child
 * views: on success the content view shows the bitmap and the registered OnLoadFinishedListener
 * receives it, and on failure an error text and failure background replace it. The child views are
 * looked up in onFinishInflate, so both load methods need inflation to have finished.
 */
package com.nearme.themespace.ui;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;

public class NetImageView extends android.widget.RelativeLayout {
    private android.content.Context context;
    private android.widget.TextView pictureSizeView;
    private android.view.View progressView;
    private com.nearme.themespace.ui.FullImageView contentView;
    private android.widget.TextView unusableView;
    private android.widget.TextView errorTextView;
    private String picUrl;
    private String fallbackUrl;
    private OnLoadFinishedListener loadFinishedListener;

    public NetImageView(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids; if the placeholder view is missing,
        // setLayoutParams below throws NullPointerException.
        pictureSizeView = findViewById(R.id.picture_size_view);
        contentView = findViewById(R.id.content_view);
        unusableView = findViewById(R.id.unuseable_view);
        errorTextView = findViewById(R.id.error_text_view);
        progressView = findViewById(R.id.progress_view);
        // Gives the placeholder the screen width and a height of one pixel.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(com.nearme.themespace.util.PhoneParamsUtils.screenWidth, 1);
        unusableView.setLayoutParams(layoutParams);
    }

    /**
     * @param picUrl      本地图片地址或者网络图片地址
     * @param fallbackUrl 本地图片地址或者网络图片地址
     */
    public final void loadImage(String picUrl, String fallbackUrl) {
        this.picUrl = picUrl;
        this.fallbackUrl = fallbackUrl;
        pictureSizeView.setVisibility(android.view.View.VISIBLE);
        // The options ask for a result sized to the screen and pass each bitmap through
        // BitmapProcessor before display.
        com.nearme.imageloader.LoadImageOptions loadImageOptions = new com.nearme.imageloader.LoadImageOptions.LoadImageOptionsBuilder()
                .setOverrideSize(com.nearme.themespace.util.PhoneParamsUtils.screenWidth, com.nearme.themespace.util.PhoneParamsUtils.screenHeight)
                .setUrlOriginal(true)
                .setRecyclable()
                .setTransformOptions(new BitmapProcessor())
                .setLoadListener(new ImageLoadListener())
                .build();
        // The fallback is used only when picUrl is null or empty; a failed load of picUrl is not
        // retried with it.
        String imgUrl = TextUtils.isEmpty(this.picUrl) ? this.fallbackUrl : this.picUrl;
        ImageLoaderHelper.loadAndShowImage(imgUrl, contentView, loadImageOptions);
    }

    /**
     * 加载裁剪参数改造过的本地url
     *
     * @param localPicUrl 本地url
     */
    public void setLocalPicUrl(String localPicUrl) {
        String wallpaperPkgName = "com.coloros.wallpapers";
        // The signature joins the installed version code of the package named above and the stored
        // wallpaper version, separated by a dash.
        String versionOfFourWallpaper = com.nearme.themespace.util.ApkUtil.getVersionCode(com.nearme.themespace.ThemeApp.appContext, wallpaperPkgName) + "-" + com.nearme.themespace.util.PreferenceUtil.getWallpaperDecouplingVersionWallpaper(com.nearme.themespace.ThemeApp.appContext);
        // 加载图片
        com.nearme.imageloader.LoadImageOptions loadImageOptions = new com.nearme.imageloader.LoadImageOptions.LoadImageOptionsBuilder()
                .setOverrideSize(com.nearme.themespace.util.PhoneParamsUtils.screenWidth, com.nearme.themespace.util.PhoneParamsUtils.screenHeight)
                .setUrlOriginal(true)
                .setRecyclable()
                .setSignature(versionOfFourWallpaper)
                .setTransformOptions(new BitmapProcessor())
                .setLoadListener(new ImageLoadListener())
                .build();
        ImageLoaderHelper.loadAndShowImage(localPicUrl, contentView, loadImageOptions);
    }

    public void setOnLoadFinishedListener(OnLoadFinishedListener loadFinishedListener) {
        this.loadFinishedListener = loadFinishedListener;
    }

    public interface OnLoadFinishedListener {
        /**
         * 图片加载完成之后回调
         */
        void onLoadFinished(android.graphics.Bitmap bitmap, int imageWidth);
    }

    private static final class BitmapProcessor extends com.nearme.imageloader.transform.BitmapTransformation {
        @Override
        public final android.graphics.Bitmap transform(android.graphics.Bitmap source) {
            // Crops the source to the screen, telling the crop whether the bitmap is wider than
            // the screen.
            return com.nearme.themespace.util.WallpaperUtil.cropToScreen(com.nearme.themespace.ThemeApp.appContext, source, com.nearme.themespace.util.WallpaperUtil.isWiderThanScreen(com.nearme.themespace.ThemeApp.appContext, source));
        }
    }

    private final class ImageLoadListener implements com.nearme.imageloader.base.LoadCallback {
        @Override
        public final void onFinish() {
            progressView.setVisibility(android.view.View.VISIBLE);
        }

        @Override
        public final boolean onLoadFailed(String uri, Exception e) {
            progressView.setVisibility(android.view.View.GONE);
            // On failure the image area is replaced by the error text over the failure background
            // colour.
            setBackgroundResource(R.color.wallpaper_load_fail_bg);
            pictureSizeView.setVisibility(android.view.View.GONE);
            contentView.setVisibility(android.view.View.GONE);
            errorTextView.setVisibility(android.view.View.VISIBLE);
            return true;
        }

        @Override
        public final boolean onBitmapLoaded(String uri, android.graphics.Bitmap bitmap) {
            progressView.setVisibility(android.view.View.GONE);
            unusableView.setVisibility(android.view.View.GONE);
            pictureSizeView.setVisibility(android.view.View.GONE);
            errorTextView.setVisibility(android.view.View.GONE);
            contentView.setVisibility(android.view.View.VISIBLE);
            contentView.setImageBitmap(bitmap);
            // The listener is told only when the bitmap is non-null, and it receives the bitmap's
            // own pixel width, not the view width.
            if (loadFinishedListener != null && bitmap != null) {
                loadFinishedListener.onLoadFinished(bitmap, bitmap.getWidth());
            }
            return true;
        }

    }

}
