/*
 * A FrameLayout list item that shows a wallpaper's preview image, with an overlay showing download
 * progress and status. bindProduct loads the preview only when a different product object is
 * bound. As a product status listener, the item ignores events for other package names and for the
 * time the overlay is disabled. It turns matching download and install events into progress, text
 * and a fade in or out of the overlay. Terminal download statuses and detaching from the window
 * disable the overlay until setDisplayDownloadEnable(true) is called again.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.nearx.uikit.utils.ViewCompatUtils;
import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.ImageQuality;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.util.DeviceUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.wallpaper.core.WallpaperLayoutConfig;
import com.nearme.themespace.wallpaper.core.WallpaperProductListeners;

public class WallpaperPreviewItemView extends FrameLayout implements WallpaperProductListeners.ProductStatusListener {
    private Animation hideAnimation;
    private ImageView contentView;
    private Animation showAnimation;
    private ViewGroup downloadContainer;
    private TextView downloadText;
    private NearCircleProgressBar progressBar;
    private ProductDetailsInfo bindData;
    private ImageOptions imageOptions;
    private int index;
    /**
     * Gate for the overlay: while false, status events are ignored and setDownloadVisible refuses
     * to show it.
     */
    private boolean displayDownloadEnable = false;

    public WallpaperPreviewItemView(@NonNull Context context) {
        this(context, null);
    }

    public WallpaperPreviewItemView(@NonNull Context context,
                                    @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperPreviewItemView(@NonNull Context context,
                                    @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        // Loads the fade animations with the application context; the progress max of 100 matches
        // the percentage computed in onDownloadStatusChanged.
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_wp_preview_item, this);
        ViewCompatUtils.setForceDarkAllowed(this, false);
        contentView = findViewById(R.id.iv_content);
        showAnimation = AnimationUtils.loadAnimation(AppUtil.getAppContext(), R.anim.alpha_in);
        hideAnimation = AnimationUtils.loadAnimation(AppUtil.getAppContext(), R.anim.alpha_out);
        downloadContainer = findViewById(R.id.rv_downloading_container);
        downloadText = findViewById(R.id.tv_download_content);
        progressBar = findViewById(R.id.pb_download_progress);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setCircleColor(Color.WHITE);
        // The background ring is white at roughly half opacity (alpha 0x80).
        progressBar.setBgCircleColor(Color.parseColor("#80FFFFFF"));


        // Previews skip the disk cache, use a placeholder that matches dark mode, and are sized to
        // the configured preview width with rounded corners of radius 10 on all corners;
        // low-performance devices get low image quality.
        imageOptions = new ImageOptions.Builder()
                .setDiskCacheable(false)
                .placeholder(ViewCompatUtils.isDarkMode(getContext())
                        ? R.drawable.wp_preview_placeholder_dark
                        : R.drawable.wp_preview_placeholder)
                .size(WallpaperLayoutConfig.previewItemWidth, 0)
                .roundCorner(new com.nearme.imageloader.RoundCornerOptions.Builder(10f)
                        .cornerFlags(com.nearme.imageloader.RoundCornerOptions.CORNER_ALL)
                        .scaleRadius(true)
                        .build())
                .quality(DeviceUtil.isLowPerformance(ThemeApp.instance)
                        ? ImageQuality.LOW
                        : ImageQuality.HIGH)
                .build();
    }

    /**
     * Returns early when the overlay is already in the requested state, and refuses to show it
     * while disabled, although hiding is always allowed; clearing the old animation first stops a
     * fade-in and a fade-out from overlapping.
     */
    private void setDownloadVisible(boolean visible) {
        int newVisibility = visible ? VISIBLE : GONE;
        if (newVisibility == downloadContainer.getVisibility()) {
            return;
        }
        if (!displayDownloadEnable && visible) {
            return;
        }
        downloadContainer.setVisibility(newVisibility);
        downloadContainer.clearAnimation();
        downloadContainer.startAnimation(visible ? showAnimation : hideAnimation);
    }
    /**
     * The index is stored even when the product is null; the image reloads only when a different
     * object is bound, so binding the same instance again costs nothing.
     */
    public final void bindProduct(int index, ProductDetailsInfo productInfo) {
        this.index = index;
        if (productInfo == null) {
            return;
        }

        if (bindData != productInfo) {
            bindData = productInfo;
            if (bindData != null) {
                ImageLoadHelper.loadImage(WallpaperLayoutConfig.getPreviewUrl(bindData),
                        contentView, imageOptions);
            }
        }
    }

    public ProductDetailsInfo getBindData() {
        return bindData;
    }

    public int getIndex() {
        return index;
    }

    public void setDisplayDownloadEnable(boolean enable) {
        displayDownloadEnable = enable;
        if (!enable) {
            setDownloadVisible(false);
        }
    }

    private void setDownloadText(String s) {
        downloadText.setText(s);
    }

    /**
     * The same group tag for every item, so all items are grouped together by the listener
     * registry.
     */
    @Override
    public String getGroupTag() {
        return "wp_bind_status_tag";
    }

    /**
     * Events are matched against this package name; it is null until a product is bound.
     */
    @Override
    public String getKey() {
        if (bindData == null) {
            return null;
        }
        return bindData.packageName;
    }

    @Override
    public final void onDownloadStatusChanged(int status, DownloadInfoData data) {
        if (bindData == null || !displayDownloadEnable) {
            return;
        }

        if (data == null) {
            return;
        }

        // With a null package name on the bound product, no event is filtered out.
        if (bindData.packageName != null && !bindData.packageName.equals(data.extra)) {
            return;
        }
        
        long cur = data.downloadedBytes;
        long total = data.totalBytes;
        int progress = 0;

        // Multiplying as long avoids int overflow; for example, 3,000 of 12,000 bytes gives 25,
        // and an unknown or zero total leaves the progress at 0.
        if (total > 0) {
            progress = (int) ((cur * 100) / total);
        }
        
        LogUtil2.d("wp_dt", index + " #onDownloadStatusChanged= " + status + ", progress = " + progress);
        progressBar.setProgress(progress);

        // Statuses 0 and 1 show the overlay with a loading text, 4 only swaps in the failure text,
        // 3 and 6 show the overlay, and 2 and 5 hide it and disable it, so later events are
        // ignored.
        switch (status) {
            case 0:
            case 1:
                setDownloadVisible(true);
                setDownloadText(getContext().getString(R.string.loading));
                break;
            case 4:
                setDownloadText(getContext().getString(R.string.download_failed));
                break;
            case 3:
            case 6:
                setDownloadVisible(true);
                break;
            case 2:
            case 5:
                setDownloadVisible(false);
                displayDownloadEnable = false;
                break;
        }
    }

    @Override
    public final void onInstallStatusChanged(int status, LocalProductInfo data, String intent) {
        if (bindData == null || !displayDownloadEnable) {
            return;
        }
        if (data == null) {
            return;
        }

        if (bindData.packageName != null && !bindData.packageName.equals(data.packageName)) {
            return;
        }

        // Install status 6 shows the overlay, 7 hides it, and 8 shows a failure message chosen by
        // the reason string.
        switch (status) {
            case 6:
                setDownloadVisible(true);
                break;
            case 7:
                setDownloadVisible(false);
                break;
            case 8:
                // A null reason is treated as empty, so it falls through to the generic message
                // followed by ": ".
                if (intent == null) {
                    intent = "";
                }
                if (intent.equals("install_fail_notenoughspace")) {
                    setDownloadText(getContext().getString(R.string.not_enough_space_toast_text));
                } else if (intent.equals("install_fail_invalidapk")) {
                    setDownloadText(getContext().getString(R.string.install_fail_toast_text));
                } else if (intent.equals("install_fail_filedamaged")) {
                    setDownloadText(getContext().getString(R.string.download_file_damaged_content));
                } else {
                    setDownloadText(getContext().getString(R.string.install_failed) + ": " + intent);
                }
                break;
        }
    }

    /**
     * Hides and disables the overlay, so a detached or recycled item stops reacting to status
     * events until it is enabled again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setDisplayDownloadEnable(false);
    }
}
