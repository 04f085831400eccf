/*
 * Full-screen preview of an art wallpaper, driven by intent extras. initViews finds the preview
 * layout and hooks its back arrow and gestures to this activity. readProductInfo then passes the
 * wallpaper URL, thumbnail URL, product info and statistics context to it. When the app uses a
 * transparent status bar, invertStatusBarColor lets the picture draw behind a clear status bar.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ui.ArtWallpaperPreLayout;

public class ArtWallpaperPreActivity extends BasePreActivity {

    private ArtWallpaperPreLayout layout;

    private String wallpaperUrl;
    private String thumbUrl;

    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        layout = findViewById(R.id.art_wallpaper_contain);
        layout.setOnClickBackArrowListener(this);
        layout.setGestureCallBack(this);
    }

    @Override
    protected final void readProductInfo(Intent intent) {
        // The base call runs first so that productInfo is filled before it is handed to the
        // layout.
        super.readProductInfo(intent);
        // Either URL extra may be absent and then arrives as null; bindData is called either way.
        wallpaperUrl = intent.getStringExtra("pic_url_wallpaper");
        thumbUrl = intent.getStringExtra("pic_url_thumb");

        packageName = intent.getStringExtra("package_name");

        layout.bindData(wallpaperUrl, thumbUrl, productInfo, this.mPageStatContext);
    }

    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            // The window needs this flag before it can paint the status bar colour itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays the content out under the status bar while
            // keeping stable insets, so the preview can fill the top edge.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor exists only from API 21, so older devices keep the flags but skip
            // the colour call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected final int getLayoutResId2() {
        return R.layout.art_wallpaper_pre_activity_layout;
    }
}
