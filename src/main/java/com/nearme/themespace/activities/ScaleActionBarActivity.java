/*
 * Shows a ListView beneath a toolbar-based app bar. onCreate inflates the layout and installs the
 * toolbar as the action bar. It computes the bar height as 63dp with a centred title or 60dp
 * otherwise, plus the status bar height when the status bar is transparent. That height becomes
 * the blank page's top margin and the list's top padding, so content starts below the bar but can
 * scroll under it. setListViewHeader adds a header once onCreate has run. invertStatusBarColor
 * makes the status bar transparent and lets the layout draw behind it.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatusBarUtil;

public class ScaleActionBarActivity extends BaseActivity {

    private BlankButtonPage blankPage;
    private ColorLoadingTextView loadingView;
    private ListView listView;
    private View headerView;
    private NearAppBarLayout appBarLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the no-action-bar style
        // applies to the window, leaving the toolbar as the only action bar.
        setTheme(R.style.NoActionBarAppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scale_action_bar_layout);
        listView = (ListView) findViewById(R.id.lv);
        // An empty footer of about 24.67dp leaves space below the last row.
        View footerView = new View(this);
        footerView.setMinimumHeight(DensityUtil.dpToPx(24.67));
        listView.addFooterView(footerView);
        loadingView = (ColorLoadingTextView) findViewById(R.id.progress_view);
        blankPage = (BlankButtonPage) findViewById(R.id.blank_page);
        appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
        toolbar = (Toolbar) findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int actionBarSize;
        if (toolbar.isTitleCenterStyle()) {
            actionBarSize = DensityUtil.dpToPx(63.0);
        } else {
            actionBarSize = DensityUtil.dpToPx(60.0);
        }

        // With a transparent status bar the app bar reaches under it: padding pushes the toolbar
        // content down, and the list and blank page offsets grow by the same amount, for example
        // 60dp plus the status bar height.
        if (ThemeApp.sTransparentStatusBar) {
            final int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            actionBarSize += statusBarHeight;
            appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        appBarLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams blankPageLayoutParams = (RelativeLayout.LayoutParams) blankPage.getLayoutParams();
        if (blankPageLayoutParams != null) {
            blankPageLayoutParams.topMargin = actionBarSize;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        } else {
            ViewCompat.setNestedScrollingEnabled(listView, true);
        }
        // With clipToPadding off, rows scroll up into the padded area under the app bar instead of
        // being cut off at the padding edge.
        listView.setPadding(listView.getPaddingLeft(), actionBarSize, listView.getPaddingRight(), listView.getPaddingBottom());
        listView.setClipToPadding(false);
    }

    /**
     * Uses listView, so it works only after onCreate has set it.
     */
    public void setListViewHeader(View headerView) {
        this.headerView = headerView;
        listView.addHeaderView(this.headerView);
    }

    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // These flags let the window content draw behind the status bar, which is then made
            // transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(context, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
