/*
 * Shows one wallpaper full screen for the product passed in the intent and closes with a fade on
 * tap. The picture source is chosen in this order: a locally installed resource from ProductCache,
 * then the first hdPicUrls entry (expanded to a full URL when online), then a local preview path
 * derived from masterId.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.ui.SlidingWallpaperView;
import com.nearme.themespace.util.UrlUtil;

public class WallpaperFullScreenPreviewActivity extends BaseActivity {

    private final String tag = "WallpaperFullScreenPreviewActivity";

    private ProductDetailsInfo productInfo;

    private boolean isFromOnline;

    private String picturePath;

    private SlidingWallpaperView slidingWallpaperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ThemeApp.sTransparentStatusBar) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.sliding_wallpaper_view_layout);
        Intent intent = this.getIntent();
        if (intent != null) {
            productInfo = (ProductDetailsInfo) intent
                    .getParcelableExtra("product_info");
            isFromOnline = intent.getBooleanExtra("is_from_online", false);
            // With no product the screen finishes and picturePath stays null.
            if (productInfo == null) {
                this.finish();
            } else if (productInfo.hdPicUrls == null || productInfo.hdPicUrls.isEmpty()) {
                //找不到图片,找了本地的
                String imagePath = ThemePaths.getPreviewPath(productInfo.masterId, 0, 1);
                picturePath = imagePath;
            } else {
                // Online entries are expanded through UrlUtil; offline entries are used as they
                // are.
                if (isFromOnline) {
                    picturePath = UrlUtil.getFullUrl(productInfo.hdPicUrls.get(0));
                } else {
                    picturePath = productInfo.hdPicUrls.get(0);
                }
            }
        }
        slidingWallpaperView = (SlidingWallpaperView) this
                .findViewById(R.id.sliding_wallpaper_view);
        if (productInfo == null) {
            // Nothing to show: the screen only closes.
            finish();
            return;
        }
        // An installed resource takes precedence over the network picture; if its cache entry is
        // null, nothing is loaded.
        if (ProductCache.getInstance().hasLocalResource(
                productInfo.masterId)) {
            LocalProductInfo localProductInfo = ProductCache
                    .getInstance().get(
                            String.valueOf(productInfo.masterId));
            if (localProductInfo != null) {
                slidingWallpaperView
                        .setLocalPicPath(localProductInfo.localPath);
            }
        } else {
            // Loads the chosen picture, passing the thumbnail URL as well.
            slidingWallpaperView.loadImage(picturePath,
                    productInfo.thumbnailUrl);
        }
        slidingWallpaperView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The view's loaded state is reset before the activity is torn down.
        slidingWallpaperView.resetLoaded();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fullscreen_alpha_in,
                R.anim.fullscreen_alpha_out);
    }
}
