/*
 * Serves a full-screen image pager from a list of image URLs, creating at most one ImageView per
 * position and reusing it whenever the page is shown again. Each time a page is instantiated its
 * image is reloaded, with local paths keyed by a version-code signature, and the loaded bitmap is
 * cropped to the screen before it is displayed.
 */
package com.nearme.themespace.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.WallpaperUtil;

import java.util.ArrayList;

/**
 * Description : 壁纸全局预览适配器
 */
public final class FullPreviewPagerAdapter extends PagerAdapter {

    public FullPreviewPagerAdapter(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        if (this.imageUrls == null) {
            return;
        }
        // The installed version code of a fixed package, used only as the image signature for
        // local paths.
        wallpaperPackage = "" + ApkUtil.getVersionCode(ThemeApp.appContext, "com.coloros.wallpapers");
        // Pre-filled with one null per URL so instantiateItem can call set(position) for any valid
        // position.
        for (int i = 0; i < this.imageUrls.size(); i ++) {
            imageViews.add(null);
        }
    }

    private ArrayList<String> imageUrls;
    private String wallpaperPackage;
    private final ArrayList<ImageView> imageViews = new ArrayList<>();

    private String getImageUrl(int index) {
        try {
            // An index past the end yields null, and instantiateItem then skips loading.
            if (index >= imageUrls.size()) {
                return null;
            }
            return imageUrls.get(index);
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        // The view stays in imageViews after removal, so its animation and click listener are
        // cleared before it is reused.
        if (imageView.getAnimation() != null) {
            imageView.clearAnimation();
        }
        imageView.setOnClickListener(null);
        container.removeView(imageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;

        // A cached view from an earlier visit is reused, so each position keeps the same
        // ImageView.
        if (imageViews.size() > position) {
            imageView = imageViews.get(position);
        }

        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.full_preview_item_layout,
                    container, false);
            imageViews.set(position, imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        String urlString = getImageUrl(position);
        if (null != urlString) {
            LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.color.resource_image_default_background_color)
                    .setUrlOriginal(false)
                    .setOverrideSize(PhoneParamsUtils.screenWidth, 0)
                    .setLoadListener(new ImageLoadCallback2(imageView));
            LoadImageOptions loadImageOptions;
            // Only local paths get the version-code signature; remote URLs are loaded with no
            // signature.
            if (ResourceUtil.isLocalPath(urlString)) {
                loadImageOptions = builder.setSignature(wallpaperPackage).build();
            } else {
                loadImageOptions = builder.build();
            }
            ImageLoaderHelper.loadImage(imageView.getContext(), urlString, loadImageOptions);
        }

        // A reused view may still be attached, and adding it twice would throw, so it is added
        // only when it has no parent.
        if (imageView.getParent() == null) {
            container.addView(imageView);
        }

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    private final class ImageLoadCallback2 implements LoadCallback {

        private ImageView imageView;

        public ImageLoadCallback2(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public boolean onLoadFailed(String imageUri, Exception reason) {
            return false;
        }

        @Override
        public boolean onBitmapLoaded(String imageUri, Bitmap bitmap) {
            if (imageView != null && bitmap != null) {
                // The bitmap is cropped to the screen before being set, and the crop result
                // replaces the loaded bitmap in the view.
                final Bitmap cropBitmap = WallpaperUtil.cropToScreen(imageView.getContext(), bitmap, false);
                imageView.setImageBitmap(cropBitmap);
            }
            // Returns true even when nothing was set because the view or bitmap was null.
            return true;
        }

        @Override
        public void onFinish() {
        }
    }
}
