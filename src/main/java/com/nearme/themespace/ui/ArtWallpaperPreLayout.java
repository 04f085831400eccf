/*
 * Full-screen wallpaper preview: a single image behind a two-page pager, with an indicator, a back
 * arrow and an action button. bindData loads the first available image. The load callback crops
 * the image, attaches the pager adapter and reveals the pager, button and indicator, so those
 * controls appear only after a successful load. Layout params are routed to the image and the
 * pager rather than to this view. onClick starts the set-as or download-install flow for free
 * items, or opens the detail page for paid ones.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.ArtWallpaperFullViewPagerAdapter;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.WallpaperUtil;

/**
 * 壁纸类的全屏预览
 */
public class ArtWallpaperPreLayout extends BasePreLayout {

    private ColorButton button;
    private ImageView contentImage;
    private OverScrollViewPager outsidePager;
    private ProductDetailsInfo productInfo;
    private StatParams listener;
    // 壁纸程序的版本号， 添加签名
    private String wallpaperAppInfo = "" + ApkUtil.getVersionCode(ThemeApp.appContext, "com.coloros.wallpapers");

    public ArtWallpaperPreLayout(Context context) {
        this(context, null);
    }

    public ArtWallpaperPreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtWallpaperPreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The adapter exists from construction but is attached to the pager only once the image
        // loads.
        this.pagerAdapter = new ArtWallpaperFullViewPagerAdapter();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentImage = (ImageView) findViewById(R.id.art_wallpaper_pre_content_view);
        outsidePager = (OverScrollViewPager) findViewById(R.id.art_wallpaper_pre_outside_view);
        outsidePager.setOverScrollMode(OVER_SCROLL_NEVER);
        outsidePager.setOnPageChangeListener(this);
        button = (ColorButton) findViewById(R.id.art_wallpaper_pre_btn);
        bottomTab = (PageBottomTabView) findViewById(R.id.art_wallpaper_pre_viewpager_indicator);

        // The page count is fixed at two, so each tab is half of 252dp: 378 px at density 3.
        int perWidth = DensityUtil.dpToPx(252) / 2;
        bottomTab.setTabWidth(perWidth);
        bottomTab.setPageInfo(2, 0);
        button.setOnClickListener(this);

        backArrow = (TextView) findViewById(R.id.art_wallpaper_pre_back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void setGestureCallBack(OverScrollViewPager.GestureCloseCallback gestureCallback) {
        outsidePager.setGestureCloseCallback(gestureCallback);
    }

    /**
     * 显示内容
     */
    public final void bindData(String detailImg, String detailImg3, ProductDetailsInfo productInfo, StatParams listener) {
        this.listener = listener;
        final ImageView view = contentImage;
        // detailImg wins when present and detailImg3 is the fallback; with both null nothing loads
        // and the controls stay as inflated.
        if (detailImg != null || detailImg3 != null) {
            String url = detailImg == null ? detailImg3 : detailImg;
            // The override size is the screen width with a height of 0, and a load listener
            // receives the bitmap instead of a target view.
            LoadImageOptions.LoadImageOptionsBuilder builder = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.color.resource_image_default_background_color)
                    .setUrlOriginal(false)
                    .setOverrideSize(PhoneParamsUtils.screenWidth, 0)
                    .setLoadListener(new BitmapLoadListener(view));
            // The wallpaper app's version code is added as the signature only when url is a local
            // path.
            LoadImageOptions options = (ResourceUtil.isLocalPath(url) ? builder.setSignature(wallpaperAppInfo) : builder).build();
            ImageLoaderHelper.loadImage(view.getContext(), url, options);
        }
        this.productInfo = productInfo;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        return (FrameLayout.LayoutParams) contentImage.getLayoutParams();
    }

    /**
     * An overload, not an override: calls whose argument is statically FrameLayout.LayoutParams
     * land here and resize the image and pager together, leaving this view's params untouched.
     */
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        contentImage.setLayoutParams(layoutParams);
        outsidePager.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Same flow as the theme and font preview: free items (below 0.00001) open set-as for
        // appType 1 or a download-install controller otherwise, and paid items jump to the detail
        // link.
        if (v != null && id == R.id.art_wallpaper_pre_btn) {
            Context context = getContext();
            if (productInfo != null && context instanceof Activity) {
                if (productInfo.price < 0.00001) {
                    // 免费，开始下载和安装
                    if (productInfo.appType == 1) {
                        WallpaperSetAsManager.getInstance().showSetAsView((Activity) context, 2, listener, productInfo);
                    } else {
                        gestureCallback = new ArtDownloadInstallController((Activity) context, productInfo, listener, 2);
                        gestureCallback.showDialogIfNeeded();
                    }
                } else {
                    // 跳转到详情页，进行下载、应用
                    String resType = ArtTopicView.getResTypeName(productInfo.appType);
                    String appUrl = "oap://theme/detail?rtp=" + resType.toLowerCase() + "&id=" + productInfo.masterId + "&t=" + productInfo.appType;
                    OapsJumper.jump(context, appUrl, "", listener);
                }
            }
        } else if (id == R.id.art_wallpaper_pre_back_arrow) {
            // When a back-arrow listener is set, it is called instead of finishing the activity.
            if (backArrowListener != null){
                backArrowListener.onBackArrowClick();
            } else {
                finishActivity();
            }
        }
    }

    /**
     * Bound to the image view passed by bindData; it shows the result and reveals the remaining
     * controls.
     */
    private final class BitmapLoadListener implements LoadCallback {
        private ImageView target;

        public BitmapLoadListener(final ImageView target) {
            this.target = target;
        }

        @Override
        public boolean onBitmapLoaded(String url, Bitmap bitmap) {
            // A non-null bitmap is passed through WallpaperUtil.cropToScreen before it is shown; a
            // null bitmap changes nothing, and true is returned either way.
            if (target != null && bitmap != null) {
                Bitmap mBitmap = WallpaperUtil.cropToScreen(getContext(), bitmap, false);
                target.setImageBitmap(mBitmap);
                outsidePager.setVisibility(View.VISIBLE);
                outsidePager.setAdapter(pagerAdapter);
                button.setVisibility(View.VISIBLE);
                bottomTab.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public boolean onLoadFailed(String path, Exception e) {
            return false;
        }

        @Override
        public void onFinish() {

        }
    }
}
