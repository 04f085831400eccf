/*
 * Shows product preview images in a RecyclerView. setData fixes the image size from the adapter
 * type and the list length, pre-loads each image while the network is connected, and refreshes the
 * list. Binding loads each image with rounded corners into a view whose size was fixed when its
 * holder was created. Taps go to one listener, with the position stored on the image view.
 * Local-path images carry wallpaperKey as the loader signature, so their cache key changes
 * whenever the wallpaper app's version code or the stored decoupling version changes.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.NetworkChecker;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.List;

public final class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * imageHeight and imageWidth stay 0 until setData runs with type 4 or 0; any other type never
     * sets them.
     */
    private int imageHeight;
    private int imageWidth = 0;
    private int singlePreviewWidth;
    private int singlePreviewHeight;
    private int multiPreviewWidth;
    private int multiPreviewHeight;
    private int previewItemWidth;
    private int previewItemHeight;
    private ArrayList<String> urls = new ArrayList<>();
    private int type;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Built once in the constructor as the wallpaper package's version code, then "-", then the
     * stored decoupling version.
     */
    private final String wallpaperKey;
    private boolean blurEnabled;
    private Handler handler = new Handler();
    private OnPreviewClickListener listener = null;

    /**
     * 点击条目回调
     */
    public interface OnPreviewClickListener {
        /**
         * 被点击条目的回调
         *
         * @param item 被点击条目的View
         * @param pos  被点击条目的position
         */
        void onItemClick(View item, int pos);
    }

    /**
     * 预览图片加载监听
     */
    private final class PreviewImageLoadListener implements LoadCallback {

        private ImageView imageView;

        public PreviewImageLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public boolean onLoadFailed(String s, Exception exception) {
            TSpaceLog.logDebug("DetailPreveiwAdapter", "onLoadingFailed,"
                    + "s=" + s + ",exception =" + exception.toString());
            return false;
        }

        @Override
        public boolean onBitmapLoaded(String s, Bitmap bitmap) {
            // Sets the bitmap only when both the view and the bitmap are present.
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            return true;
        }

        @Override
        public void onFinish() {

        }
    }

    public PreviewAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        this.previewItemWidth = resources.getDimensionPixelOffset(R.dimen.online_detail_preview_item_width);
        // Screen parameters are initialised on demand, because the item height below divides by
        // minSide.
        if (PhoneParamsUtils.screenWidth <= 0 || PhoneParamsUtils.screenHeight <= 0) {
            PhoneParamsUtils.initScreenParams(context.getApplicationContext());
        }
        // Scales the item width by the screen aspect ratio: a width of 300 on a 2400x1080 screen
        // gives 300 * 2.222, which is cut to 666.
        this.previewItemHeight = (int) (this.previewItemWidth
                * ((float) PhoneParamsUtils.maxSide / PhoneParamsUtils.minSide));
        this.multiPreviewHeight = resources.getDimensionPixelOffset(R.dimen.font_detail_more_previews_height);
        this.multiPreviewWidth = resources.getDimensionPixelOffset(R.dimen.font_detail_more_previews_width);
        this.singlePreviewHeight = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_height);
        this.singlePreviewWidth = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_width);
        this.wallpaperKey = ApkUtil.getVersionCode(ThemeApp.appContext, "com.coloros.wallpapers") + "-"
                + PreferenceUtil.getWallpaperDecouplingVersionWallpaper(ThemeApp.appContext);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        if (this.urls != null) {
            return this.urls.size();
        }
        return 0;
    }

    public void setData(List<String> data) {
        // A null list is ignored: the old URLs, sizes and display stay as they were.
        if (data != null) {
            this.urls.clear();
            this.urls.addAll(data);
            if (this.type == 4) {
                // For type 4, exactly one URL uses the single-preview size; two or more, or an
                // empty list, use the multi-preview size.
                if (this.urls.size() == 1) {
                    this.imageWidth = this.singlePreviewWidth;
                    this.imageHeight = this.singlePreviewHeight;
                } else {
                    this.imageWidth = this.multiPreviewWidth;
                    this.imageHeight = this.multiPreviewHeight;
                }
            } else if (this.type == 0) {
                // Type 0 uses the item size derived in the constructor; other types keep whatever
                // size was set before.
                this.imageWidth = this.previewItemWidth;
                this.imageHeight = this.previewItemHeight;
            }
            ArrayList<String> urlList = this.urls;
            LoadImageOptions imageOptions = null;
            // Pre-loading happens only while connected; the list is refreshed either way.
            if (NetworkChecker.isNetworkConnected(this.context)) {
                for (int i = 0; i < urlList.size(); i++) {
                    String url = urlList.get(i);
                    // The corner radius is 12 for every type except 4, which gets square corners.
                    float radius = (!(this.type == 4)) ? 12.0f : 0.0f;
                    imageOptions =
                            new LoadImageOptions.LoadImageOptionsBuilder()
                                    .setUrlOriginal(true)
                                    .setCornerOptions(
                                            new CornerOptions.CornerOptionsBuilder(radius)
                                                    .setShape(15).build()).build();
                    // Local paths get the same options plus the wallpaperKey signature.
                    if (ResourceUtil.isLocalPath(url)) {
                        imageOptions =
                                new LoadImageOptions.LoadImageOptionsBuilder()
                                        .setUrlOriginal(true)
                                        .setCornerOptions(
                                                new CornerOptions.CornerOptionsBuilder(radius)
                                                        .setShape(15)
                                                        .build())
                                        .setSignature(this.wallpaperKey).build();
                    }
                    ImageLoaderHelper.loadImage(this.context, url, imageOptions);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh the display itself.
     */
    public void clear() {
        this.urls.clear();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * 被点击条目事件
     *
     * @param view 被点击条目View
     */
    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            // 条目在列表中的位置
            int pos = ((Integer) view.getTag(R.id.tag_pos)).intValue();
            this.listener.onItemClick(view, pos);
        }
    }

    /**
     * 设置点击条目回调
     *
     * @param l 点击条目回调
     */
    public void setOnPreviewClickListener(OnPreviewClickListener l) {
        this.listener = l;
    }

    public void enableBlur() {
        this.blurEnabled = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        return new PreviewViewHolder(this.inflater.inflate(R.layout.detail_preview_item, view, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vVar, int position) {
        PreviewViewHolder viewHolder = (PreviewViewHolder) vVar;
        if (viewHolder.imageView != null) {
            String url = this.urls.get(position);
            // Storing the position on every bind keeps onClick correct for recycled holders.
            viewHolder.imageView.setTag(R.id.tag_pos, position);
            LoadImageOptions.LoadImageOptionsBuilder loadImageOptionsBuilder;
            // An empty or non-http URL loads with the placeholder and original-URL mode, and the
            // load listener sets the bitmap itself.
            if (TextUtils.isEmpty(url) ||
                    !url.startsWith("http")) {
                loadImageOptionsBuilder =
                        new LoadImageOptions.LoadImageOptionsBuilder()
                                .setDefaultImageResId(R.drawable.preview_pic_holder).setCornerOptions(new CornerOptions.CornerOptionsBuilder(12.0f).setShape(15).build()).setLoadListener(new PreviewImageLoadListener(viewHolder.imageView))
                                .setOverrideSize(this.imageWidth, this.imageHeight)
                                .setUrlOriginal(true);
                // With blur on, original-URL mode is turned off and the built-in drawable is
                // overlaid as a transform.
                if (this.blurEnabled) {
                    loadImageOptionsBuilder =
                            new LoadImageOptions.LoadImageOptionsBuilder()
                                    .setDefaultImageResId(R.drawable.preview_pic_holder)
                                    .setCornerOptions(new CornerOptions.CornerOptionsBuilder(12.0f).setShape(15)
                                            .build()).setLoadListener(new PreviewImageLoadListener(viewHolder.imageView))
                                    .setOverrideSize(this.imageWidth, this.imageHeight)
                                    .setUrlOriginal(false);
                    loadImageOptionsBuilder.setTransformOptions(new BitmapUtils.DrawableOverlayTransform(PathUtil.getBuiltInDrawable(viewHolder.imageView.getContext())));
                }
            } else {
                // http URLs load with original-URL mode off, and blur is not applied.
                loadImageOptionsBuilder =
                        new LoadImageOptions.LoadImageOptionsBuilder()
                                .setDefaultImageResId(R.drawable.preview_pic_holder).setCornerOptions(new CornerOptions.CornerOptionsBuilder(12.0f).setShape(15).build()).setLoadListener(new PreviewImageLoadListener(viewHolder.imageView))
                                .setOverrideSize(this.imageWidth, this.imageHeight)
                                .setUrlOriginal(false);
            }
            // The signature is added to whichever builder was chosen above.
            if (ResourceUtil.isLocalPath(url)) {
                loadImageOptionsBuilder = loadImageOptionsBuilder.setSignature(this.wallpaperKey);
            }
            LoadImageOptions imageOptions = loadImageOptionsBuilder.build();
            ImageLoaderHelper.loadImage(viewHolder.imageView.getContext(), url, imageOptions);
        }
    }

    final class PreviewViewHolder extends RecyclerView.ViewHolder {

        BorderClickableImageView imageView;

        PreviewViewHolder(View itemv) {
            super(itemv);
            this.imageView = (BorderClickableImageView) itemv.findViewById(R.id.pregallery_item_image);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    this.imageView.getLayoutParams();
            // The size is taken when the holder is created. Holders created before setData get a
            // width and height of 0, and recycled holders keep their old size after a later
            // setData changes it.
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            this.imageView.setLayoutParams(layoutParams);
            this.imageView.setOnClickListener(PreviewAdapter.this);
        }
    }
}
