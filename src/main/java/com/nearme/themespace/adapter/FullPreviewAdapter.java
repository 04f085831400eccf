/*
 * Shows a list of image paths as full-size preview pages, one ImageView per item, loading each
 * path through ImageLoaderHelper in two passes. loadFull first requests a copy scaled to the given
 * size. When that copy arrives, ThumbnailLoadListener shows it, switches the adapter to
 * MODE_LOADED and calls loadBlurred, which requests the unscaled original. A Boolean view tag
 * under R.id.tag_full_adapter is reset to false in getView and set to true by
 * PlaceholderLoadListener, so a late scaled copy cannot replace an original already on screen. In
 * MODE_LOADED, getView starts both requests together instead of waiting for the scaled copy.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.NetworkChecker;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PreferenceUtil;

import java.util.List;

public final class FullPreviewAdapter extends BaseAdapter {
    /**
     * 初始状态，显示缩略图
     */
    public static int MODE_INITIAL = 0;
    /**
     * 显示高清图
     */
    public static int MODE_LOADED = 1;

    /**
     * Starts at MODE_INITIAL. It becomes MODE_LOADED when the network is connected at
     * construction, when setMode is called, or after any scaled image loads. Only getView reads
     * it.
     */
    private int mode = MODE_INITIAL;

    private List<String> paths;
    private LayoutInflater inflater;

    /**
     * The version code of a fixed package joined by "-" to a stored preference value, so a code of
     * 312 and a stored 5 give 312-5. It is passed as the load signature for local paths only.
     */
    private String cacheKey;

    /**
     * Target size for the scaled request in loadFull; the original-size request in loadBlurred
     * does not use it.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Only the value 4 is checked, and it turns off corner rounding in loadBlurred.
     */
    private int previewType;
    /**
     * When true, both load methods add an overlay transform. It only affects loads started after
     * setUseCrop is called.
     */
    private boolean useCrop;

    public FullPreviewAdapter(Context context, List<String> filePaths, int maxWidth, int maxHeight, int wpType) {
        this.paths = filePaths;
        this.inflater = LayoutInflater.from(context);

        int verCode = ApkUtil.getVersionCode(ThemeApp.appContext, "com.coloros.wallpapers");
        String verCodeStr = verCode + "-" + PreferenceUtil.getWallpaperDecouplingVersionWallpaper(ThemeApp.appContext);
        this.cacheKey = verCodeStr;
        this.thumbWidth = maxWidth;
        this.thumbHeight = maxHeight;
        this.previewType = wpType;

        // With a connection at construction, getView requests the original at once instead of
        // waiting for the scaled copy to succeed.
        if (NetworkChecker.isNetworkConnected(context)) {
            this.mode = MODE_LOADED;
        }
    }

    private static final class PreviewViewHolder {
        private ImageView image;
    }

    @Override
    public int getCount() {
        // A null list reports zero items.
        if (paths != null) {
            return paths.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (paths != null && position < paths.size()) {
            return paths.get(position);
        }
        return null;
    }

    /**
     * Unlike getItem, this also catches any exception. A null list or a negative position
     * therefore yields a null path, which the load methods pass straight to the image loader.
     */
    private String getItemPath(int position) {
        String path = null;
        try {
            if (position >= paths.size()) {
                path = null;
            } else {
                path = paths.get(position);
            }
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    /**
     * Only changes which requests later getView calls start; views already bound are not reloaded.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUseCrop(boolean useCrop) {
        this.useCrop = useCrop;
    }

    /**
     * Requests the original image for one position on a view the caller already holds. The view
     * must be an ImageView or the cast throws.
     */
    public void loadPreview(View view, int position) {
        loadBlurred((ImageView) view, getItemPath(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.full_preview_item_layout, parent, false);
        }

        // The item layout's root is itself the ImageView. The holder just keeps the cast root and
        // is stored as its tag the first time the view is seen.
        PreviewViewHolder viewHolder = (PreviewViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new PreviewViewHolder();
            viewHolder.image = (ImageView) convertView;
            viewHolder.image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            convertView.setTag(viewHolder);
        }

        ImageView imageView = viewHolder.image;
        String imagePath = getItemPath(position);
        // Reset for both new and recycled views. Without it, a recycled view that had shown an
        // original would refuse the scaled copy of its new position.
        imageView.setTag(R.id.tag_full_adapter, false);

        // In MODE_INITIAL the original is requested only after the scaled copy succeeds. In
        // MODE_LOADED both start together, and a successful scaled load still issues one more
        // original request through ThumbnailLoadListener.
        if (mode == MODE_INITIAL) {
            loadFull(imageView, imagePath);
        } else {
            loadFull(imageView, imagePath);
            loadBlurred(imageView, imagePath);
        }

        return convertView;
    }

    // 按原图地址加载图片到ImageView上
    private void loadBlurred(ImageView imageView, String itemPath) {
        // 类型为4时不使用圆角
        float radius = this.previewType == 4 ? 0f : 12f;
        // Requests the unscaled image with corner radius 0 or 12. Unlike loadFull, it sets no
        // default image and no override size.
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                .setUrlOriginal(true)
                .setCornerOptions(new CornerOptions.CornerOptionsBuilder(radius).setShape(15).build())
                .setLoadListener(new PlaceholderLoadListener(imageView));
        // With useCrop the builder is rebuilt with the same settings plus an overlay transform
        // made from PathUtil.getBuiltInDrawable.
        if (this.useCrop) {
            builder = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setUrlOriginal(true)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(radius).setShape(15).build())
                    .setLoadListener(new PlaceholderLoadListener(imageView));


            builder.setTransformOptions(new BitmapUtils.DrawableOverlayTransform(PathUtil.getBuiltInDrawable(inflater
                    .getContext())));
        }
        LoadImageOptions options;
        // The signature is added only for local paths, tying their cache entries to cacheKey.
        if (ResourceUtil.isLocalPath(itemPath)) {
            options = builder.setSignature(this.cacheKey).build();
        } else {
            options = builder.build();
        }
        ImageLoaderHelper.loadImage(imageView.getContext(), itemPath, options);
    }

    // 按指定尺寸加载缩略图，加载成功后再加载原图
    private void loadFull(ImageView imageView, String itemPath) {
        // Requests the image scaled to thumbWidth by thumbHeight, with a default background color
        // while loading and radius 12 corners whatever previewType is.
        LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setUrlOriginal(false)
                .setCornerOptions(new CornerOptions.CornerOptionsBuilder(12f).setShape(15).build())
                .setLoadListener(new ThumbnailLoadListener(imageView, itemPath))
                .setOverrideSize(thumbWidth, thumbHeight);
        // As in loadBlurred, useCrop rebuilds the same options and adds the overlay transform
        // built from PathUtil.getBuiltInDrawable.
        if (this.useCrop) {
            builder = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.color.resource_image_default_background_color)
                    .setUrlOriginal(false)
                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(12f).setShape(15).build())
                    .setLoadListener(new ThumbnailLoadListener(imageView, itemPath))
                    .setOverrideSize(thumbWidth, thumbHeight);
            builder.setTransformOptions(new BitmapUtils.DrawableOverlayTransform(PathUtil.getBuiltInDrawable(inflater
                    .getContext())));
        }
        LoadImageOptions options;
        if (ResourceUtil.isLocalPath(itemPath)) {
            options = builder.setSignature(this.cacheKey).build();
        } else {
            options = builder.build();
        }
        ImageLoaderHelper.loadImage(imageView.getContext(), itemPath, options);
    }

    /**
     * Callback for the scaled request. It keeps the path so it can chain the original-size request
     * for the same item.
     */
    private final class ThumbnailLoadListener implements LoadCallback {
        private ImageView target;
        private String path;

        public ThumbnailLoadListener(ImageView target, String path) {
            this.target = target;
            this.path = path;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public boolean onBitmapLoaded(String url, Bitmap bitmap) {
            // Reads the Boolean written for this view by getView or PlaceholderLoadListener.
            boolean hadThumbnailLoaded = (Boolean) this.target.getTag(R.id.tag_full_adapter);
            // 原图已显示时不再用缩略图覆盖
            if (target != null && bitmap != null && !hadThumbnailLoaded) {
                target.setImageBitmap(bitmap);
                // From here on, every getView call starts the original request directly.
                FullPreviewAdapter.this.mode = FullPreviewAdapter.MODE_LOADED;
                FullPreviewAdapter.this.loadBlurred(target, this.path);
            }
            return true;
        }

        @Override
        public boolean onLoadFailed(String url, Exception t) {
            return false;
        }

    }

    /**
     * Callback for the original-size request. Setting the tag here is what stops later scaled
     * copies from overwriting the view.
     */
    private final class PlaceholderLoadListener implements LoadCallback {

        private ImageView target;

        public PlaceholderLoadListener(ImageView target) {
            this.target = target;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public boolean onBitmapLoaded(String url, Bitmap bitmap) {
            target.setTag(R.id.tag_full_adapter, true);
            if (target != null && bitmap != null) {
                target.setImageBitmap(bitmap);
            }
            return true;
        }

        @Override
        public boolean onLoadFailed(String url, Exception t) {
            return false;
        }

    }
}
