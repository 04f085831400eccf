/*
 * A full-screen preview pager over a list of image paths, one cached ImageView per position.
 * instantiateItem starts an asynchronous load through ImageLoadHelper with a BlurImageListener.
 * That listener passes each loaded bitmap through ApplyHelper.processBitmap before showing it.
 * Built-in images also get a cache tag made from the installed version code of the wallpapers
 * package, so their cache entries are keyed to that version. A null path list gives zero pages.
 */
package com.nearme.themespace.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.base.ImageListener;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ApplyHelper;
import com.nearme.themespace.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 用于艺术商品预览的适配类
 */
public class ArtThemeOrFontFullViewPagerAdapter extends PagerAdapter {

    /**
     * Holds one null slot per path, filled on first instantiateItem. It stays empty when the path
     * list is null.
     */
    private final ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ArrayList<String> imagePaths;

    private String defaultPlaceholder;

    public ArtThemeOrFontFullViewPagerAdapter(ArrayList<String> paths) {
        this.imagePaths = paths;
        if (null == paths) {
            return;
        }
        // The version code as a string, used only as the cache tag for built-in images.
        defaultPlaceholder = "" + ApkUtil.getVersionCode(ThemeApp.instance, "com.coloros.wallpapers");
        for (int i = 0; i < imagePaths.size(); i++) {
            imageViews.add(null);
        }
    }

    /**
     * Gives null for positions past the end or on any exception, and instantiateItem then starts
     * no load.
     */
    private String getImagePath(int position) {
        try {
            if (position >= imagePaths.size()) {
                return null;
            } else {
                return imagePaths.get(position);
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        view.setOnClickListener(null);
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = null;
        if (imageViews.size() > position) {
            view = imageViews.get(position);
        }
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(container.getContext());
            // The layout's root must be an ImageView for this cast to succeed.
            view = (ImageView) mInflater.inflate(R.layout.full_preview_item_layout, container, false);
            imageViews.set(position, view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        String path = getImagePath(position);
        // A null path starts no load, so a reused view keeps its earlier image.
        if (path != null) {
            com.nearme.imageloader.ImageOptions.Builder builder = new ImageOptions.Builder().setDefaultImage(R.color.resource_image_default_background_color).setAnimate(false).setOverrideSize(ScreenUtil.screenWidth, 0).setImageListener(new BlurImageListener(view));
            // 内置图片额外带上缓存标记
            ImageOptions options = (ResourceUtil.isBuiltInImage(path) ? builder.setCacheTag(defaultPlaceholder) : builder).build();
            com.nearme.themespace.ImageLoadHelper.loadImage(view.getContext(), path, options);
        }
        // A reused view may still be attached, and adding it again would throw.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return (v == o);
    }

    // 图片加载完成后处理位图并显示
    private final class BlurImageListener implements ImageListener {

        private ImageView imageView;

        public BlurImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public final boolean onLoadingComplete(String imageUrl, Bitmap bitmap) {
            if (imageView != null) {
                if (null != bitmap) {
                    bitmap = ApplyHelper.processBitmap(imageView.getContext(), bitmap, false);
                    imageView.setImageBitmap(bitmap);
                }
            }
            return true;
        }

        @Override
        public final void onLoadingStarted(String imageUrl) {

        }

        @Override
        public final boolean onLoadingFailed(String imageUrl, Exception e) {
            // On failure, nothing is done to the view.
            return false;
        }
    }
}
