/*
 * Hosts one fragment chosen by class name from the launch intent, under a toolbar whose title also
 * comes from the intent. The static builders write those extras. onCreate turns the class name
 * into a fragment with createFragment, which also names pageStat for known types, then
 * initFragmentArgs fills the fragment's argument bundle and the fragment is added to main_content.
 * A name createFragment does not match, or a missing intent, finishes the activity at once.
 * pageStat is shared state: createFragment or initFragmentArgs sets it, it is placed in the
 * bundle, and doStatistic reports it.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.ChosenFontsFragment;
import com.nearme.themespace.fragments.ChosenRingsFragment;
import com.nearme.themespace.fragments.ChosenThemesFragment;
import com.nearme.themespace.fragments.FontNewFragment;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.fragments.ThemeNewFragment;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;

public class SinglePagerCardActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Top padding passed to the fragment: the status bar height when the status bar is
     * transparent, plus 65dp.
     */
    private int contentTopOffset;
    private NearAppBarLayout appBarLayout;
    ViewGroup mainContent;
    /**
     * Page stats for the hosted fragment; null until createFragment or initFragmentArgs sets it,
     * and doStatistic reports nothing while it is null.
     */
    protected StatParams pageStat;

    /**
     * The title extra is added only when non-empty; onCreate uses an empty title when it is
     * absent.
     */
    public static Intent createFragmentIntent(Context context, Class<? extends Fragment> fragmentClass, String title) {
        Intent intent = new Intent(context, SinglePagerCardActivity.class);
        intent.putExtra("SinglePagerCardActivity.Fragment.class", fragmentClass.getName());
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra.activity.title", title);
        }
        return intent;
    }

    /**
     * Only beforePosition 0 writes a fragment class, the page path and the int pageKey; for any
     * other value the intent has no fragment class, so onCreate finishes.
     */
    public static Intent createPathCardsIntent(Context context, String keyValue, int paramPageKey, String title, int beforePosition) {
        Intent intent = new Intent(context, SinglePagerCardActivity.class);
        if (beforePosition == 0) {
            intent.putExtra("SinglePagerCardActivity.Fragment.class", PathCardsFragment.class.getName());
            intent.putExtra("key.cardList.of.pagepath", keyValue);
            intent.putExtra("pageKey", paramPageKey);
        } else if (beforePosition == 1) {
            String key = String.valueOf(paramPageKey);
            switch (key) {
                default:
            }

        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("extra.activity.title", title);
        }
        return intent;
    }

    /**
     * Matches the exact class name, and null or an unknown name returns null, which makes onCreate
     * finish. PathCardsFragment gets no pageStat here because initFragmentArgs builds it from the
     * intent's pageKey.
     */
    protected Fragment createFragment(String fragmentClassName) {
        if (null != fragmentClassName) {
            if (fragmentClassName.equals(ChosenThemesFragment.class.getName())) {
                pageStat = new StatParams(mPageStatContext);
                pageStat.pageInfo.pageName = "7300";
                return new ChosenThemesFragment();
            } else if (fragmentClassName.equals(ChosenFontsFragment.class.getName())) {
                pageStat = new StatParams(mPageStatContext);
                pageStat.pageInfo.pageName = "7400";
                return new ChosenFontsFragment();
            } else if (fragmentClassName.equals(ChosenRingsFragment.class.getName())) {
                pageStat = new StatParams(mPageStatContext);
                pageStat.pageInfo.pageName = "7500";
                return new ChosenRingsFragment();
            } else if (fragmentClassName.equals(ThemeNewFragment.class.getName())) {
                pageStat = new StatParams(mPageStatContext);
                pageStat.pageInfo.pageName = "1100";
                return new ThemeNewFragment();
            } else if (fragmentClassName.equals(FontNewFragment.class.getName())) {
                pageStat = new StatParams(mPageStatContext);
                pageStat.pageInfo.pageName = "3100";
                return new FontNewFragment();
            } else if (fragmentClassName.equals(PathCardsFragment.class.getName())) {
                return new PathCardsFragment();
            }
        }
        return null;
    }

    @Override
    protected void doStatistic() {
        super.doStatistic();
        if (pageStat != null) {
            StatisticsUtil2.reportPageEnter(this, pageStat.toParams());
        }
    }

    /**
     * Needs createFragment to have run first, since for classes other than PathCardsFragment it
     * only stores the pageStat made there. pageKey arrives as an int extra and is stored as a
     * String, so 1024 becomes "1024", which also names the page stat.
     */
    protected void initFragmentArgs(Bundle input) {
        Intent intent = getIntent();
        if (intent != null && input != null) {
            String cls = intent.getStringExtra("SinglePagerCardActivity.Fragment.class");
            if (cls == null) {
                pageStat = new StatParams(mPageStatContext);
                BaseFragment.setPageStatContext(input, pageStat);
                return;
            } else {
                if (cls.equals(PathCardsFragment.class.getName())) {
                    String keyValue = intent.getStringExtra("key.cardList.of.pagepath");
                    int paramPageKey = intent.getIntExtra("pageKey", 0);
                    input.putString("key.cardList.of.pagepath", keyValue);
                    input.putString("pageKey", String.valueOf(paramPageKey));
                    pageStat = new StatParams(mPageStatContext);
                    pageStat.pageInfo.pageName = String.valueOf(paramPageKey);
                }
                BaseFragment.setPageStatContext(input, pageStat);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
        } else {
            Fragment fragment;
            // The fragment is created before any layout, so an unknown class finishes the activity
            // without inflating views.
            fragment = this.createFragment(intent.getStringExtra("SinglePagerCardActivity.Fragment.class"));
            if (fragment == null) {
                this.finish();
            } else {
                this.setContentView(R.layout.base_toolbar_layout);
                toolbar = (Toolbar) findViewById(R.id.toolbar);
                this.setSupportActionBar(this.toolbar);
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                appBarLayout = findViewById(R.id.appBarLayout);
                mainContent = findViewById(R.id.main_content);
                // With a transparent status bar, the app bar is pushed below it and the fragment's
                // offset grows by the same height, matching invertStatusBarColor.
                if (ThemeApp.sTransparentStatusBar) {
                    int statusHeight = StatusBarUtil.getStatusBarHeight(this);
                    appBarLayout.setPadding(0, statusHeight, 0, 0);
                    contentTopOffset += statusHeight;
                }
                // Showing main_content is posted to run later on the UI thread instead of during
                // onCreate.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mainContent.setVisibility(View.VISIBLE);
                    }
                });
                // For example, a 72px status bar plus 65dp at density 3 (195px) gives 267px.
                contentTopOffset += DensityUtil.dpToPx(65.0D);
                String title = intent.getStringExtra("extra.activity.title");
                if (title == null) {
                    title = "";
                }

                this.setTitle(title);
                if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
                    NetConfig.getInstance().requestConfig(this.toString(), null);
                }

                // The padding goes in before initFragmentArgs adds the page keys and stats, and
                // the bundle is handed over together with the fragment.
                Bundle bundle = new Bundle();
                BaseFragment.setPaddingTop(bundle, contentTopOffset);
                initFragmentArgs(bundle);
                StatusBarUtil.addFragment(this, R.id.main_content, fragment, bundle);
            }
        }
    }


    @Override
    public void invertStatusBarColor(Context context) {
        if (ThemeApp.sTransparentStatusBar) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            this.setStatusTextColor(context, true);
        }
    }

    @Override
    protected final boolean needClickGoTop() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
