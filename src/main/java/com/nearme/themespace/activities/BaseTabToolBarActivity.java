/*
 * Base for screens that show fragments in tabs under a centred toolbar. onCreate runs in a fixed
 * order: it sets the layout and finds the views. The subclass's loadTabs then fills tabItems and
 * may choose currentPosition, and only after that is the pager adapter built and linked to the tab
 * layout. On each page change, the previous tab's fragment is told it is hidden, the new one is
 * refreshed and reported for statistics, and currentPosition is updated before the subclass's
 * onTabSelected runs.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseCardsFragment;
import com.nearme.themespace.fragments.BaseProductFragment;
import com.nearme.themespace.fragments.FavoriteFragment;
import com.nearme.themespace.fragments.PurchasedFragment;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ThemeViewPager;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.ArrayList;
import java.util.List;

public abstract class  BaseTabToolBarActivity extends BaseGoToTopActivity {
    protected Toolbar toolbar;
    protected ThemeViewPager viewPager;
    protected NearTabLayout tabLayout;
    /**
     * True while the pager is at rest or a page was just selected; it is false only while a scroll
     * reports a non-zero offset.
     */
    protected boolean pageIdle = true;
    protected BlankButtonPage blankPage;
    /**
     * Filled by loadTabs, and its order is the order of the tabs and pages.
     */
    protected final List<TabFragmentPagerAdapter.TabEntry> tabItems = new ArrayList<>();
    /**
     * Index of the visible tab; a subclass may set it in loadTabs to open on another tab.
     */
    protected int currentPosition = 0;

    protected abstract void loadTabs();

    protected abstract void onTabSelected(int position);

    /**
     * Hook that runs last in onCreate, after the pager, the tabs and the page listener are in
     * place.
     */
    protected void onTabsReady() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overridable so a subclass can supply another layout, which must still contain the views
        // looked up below.
        setContentLayout();

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.color_small_tab_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setIsTitleCenterStyle(true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout.setEnabled(true);
        tabLayout.setVisibility(View.VISIBLE);

        blankPage = findViewById(R.id.content_list_blank_page);
        if (blankPage != null) {
            blankPage.setVisibility(View.GONE);
        }

        loadTabs();

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getFragmentManager(), tabItems, viewPager);

        viewPager.setAdapter(adapter);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(currentPosition, false);
        tabLayout.setupWithViewPager(viewPager);
        onTabSelected(currentPosition);
        // More than four tabs selects tab mode 0; four or fewer selects mode 1.
        if (tabItems.size() > 4) {
            tabLayout.setTabMode(0);
        } else {
            tabLayout.setTabMode(1);
        }
        // Keeping as many off-screen pages as there are tabs keeps every tab's fragment alive, so
        // stopFragment and refreshFragment can reach them.
        viewPager.setOffscreenPageLimit(tabItems.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(positionOffset == 0 && positionOffsetPixels == 0) {
                    pageIdle = true;
                } else {
                    pageIdle = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                pageIdle = true;
                reportPageSelected(position);
                // Must run before currentPosition is overwritten, since currentPosition still
                // holds the index of the tab being left.
                stopFragment(currentPosition);
                refreshFragment(position);
                currentPosition = position;
                onTabSelected(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageIdle = true;
            }
        });

        // The listener was added after setCurrentItem, so onPageSelected does not report the
        // opening page; it is reported here, but only when it is tab 0.
        if (currentPosition == 0) {
            reportPageSelected(0);
        }
        onTabsReady();
    }

    protected void setContentLayout() {
        setContentView(R.layout.base_activity_layout_with_tab_toolbar);
    }

    private void reportPageSelected(int position) {
        if (position >= 0 && position < tabItems.size()) {
            final TabFragmentPagerAdapter.TabEntry currentTabEntry = tabItems.get(position);
            if (currentTabEntry != null &&
                    currentTabEntry.statContext != null && !(this instanceof FavoriteActivity)) {
                StatisticsUtil2.reportPageEnter(ThemeApp.appContext, currentTabEntry.statContext.pageInfo.fillMap(null, false));
            }
        }
    }

    protected void refreshFragment(int position) {
        // Out-of-range positions and null entries are ignored, and exceptions from the fragment
        // calls are printed rather than thrown, so a tab switch cannot crash here.
        if (position < 0 || position > tabItems.size() - 1) {
            return;
        }

        TabFragmentPagerAdapter.TabEntry tabEntry = tabItems.get(position);
        if(tabEntry == null) {
            return;
        }

        try {
            Fragment fragment = tabEntry.getFragment();
            if (fragment != null) {
                // Card fragments are marked visible and told their data is ready, while favorite
                // and purchased fragments are shown and asked to load only if needed; other
                // fragment types are left alone.
                if (fragment instanceof BaseCardsFragment) {
                    ((BaseCardsFragment) fragment).onFragmentVisible();
                    ((BaseProductFragment) fragment).onDataReady();
                } else if (fragment instanceof FavoriteFragment) {
                    ((FavoriteFragment) fragment).onShow();
                    ((FavoriteFragment) fragment).loadIfNeeded();
                } else if (fragment instanceof PurchasedFragment) {
                    ((PurchasedFragment) fragment).onShow();
                    ((PurchasedFragment) fragment).loadIfNeeded();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void stopFragment(int position) {
        if (position < 0 || position > tabItems.size() - 1) {
            return;
        }

        TabFragmentPagerAdapter.TabEntry tabEntry = tabItems.get(position);
        if(tabEntry == null) {
            return;
        }

        try {
            Fragment fragment = tabEntry.getFragment();
            if (fragment != null) {
                if (fragment instanceof BaseCardsFragment) {
                    ((BaseCardsFragment) fragment).onFragmentInvisible();
                } else if (fragment instanceof FavoriteFragment) {
                    ((FavoriteFragment) fragment).onHide();
                } else if (fragment instanceof PurchasedFragment) {
                    ((PurchasedFragment) fragment).onHide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected final void showBlankPage() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(2);
    }

    /**
     * Needs an entry at currentPosition, so with an empty tab list this throws.
     */
    public final Fragment getCurrentFragment() {
        return tabItems.get(currentPosition).getFragment();
    }

}
