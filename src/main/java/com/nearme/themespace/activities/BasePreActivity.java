/*
 * Base for full-screen preview screens. onCreate sets a black status bar, inflates the subclass
 * layout, lets the subclass build its views and then reads the product passed as the product_info
 * extra. The back arrow, gesture close and system Back all route to onBackPressed, which dismisses
 * any set-as view, finishes and plays a slide-down exit animation.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.ui.BasePreLayout;
import com.nearme.themespace.ui.OverScrollViewPager;
import com.nearme.themespace.ui.WallpaperSetAsManager;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;

public abstract class BasePreActivity extends BaseActivity
        implements BasePreLayout.OnBackArrowClickListener, OverScrollViewPager.GestureCloseCallback {

    protected BasePreActivity self;
    protected ProductDetailsInfo productInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black));

        // A subclass must return a positive layout id; otherwise the problem is logged and finish
        // is requested.
        if (getLayoutResId2() <= 0) {
            TSpaceLog.logDebug("BasePreActivity", "getLayoutResId() <= 0 getLayoutResId() must be implemented!");
            finish();
        }

        setContentView(getLayoutResId2());
        self = this;

        // initViews runs before readProductInfo, so productInfo is still null while the views are
        // created.
        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            readProductInfo(intent);
        } else {
            onBackPressed();
        }
    }

    protected void readProductInfo(Intent intent) {
        // Stays null when the intent carries no such extra.
        productInfo = intent.getParcelableExtra("product_info");
    }

    @Override
    public void invertStatusBarColor(Context activity) {
        // Hides the status bar; when the system is flagged as above version 30, the layout is also
        // made stable full-screen with a transparent status bar, the colour call being limited to
        // Lollipop and later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
        }
    }

    protected abstract int getLayoutResId2();

    protected abstract void initViews();

    @Override
    public final void onClose() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        WallpaperSetAsManager.getInstance().dismissSetAsView((ViewGroup) null);
        finish();
        overridePendingTransition(R.anim.activity_anim_none, R.anim.activity_anim_exit_down);
    }

    @Override
    public final void onBackArrowClick() {
        onBackPressed();
    }

}
