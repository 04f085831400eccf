/*
 * Builds a wallpaper screen with tabs for featured, ranking, an optional category tab and topics,
 * each a fragment with its own stat params and arguments, shown in a ViewPager linked to a tab
 * layout. The starting tab comes from the "cur_index" intent extra. Only that tab's fragment is
 * told to load data on creation; the others load when selected through the page listener, which
 * also reports a page-enter stat and records the index. currentIndex is shared by the listener,
 * saved state and onResume, which moves the pager back to the last tab.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.ArtSubscribeHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.BaseProductFragment;
import com.nearme.themespace.fragments.CategoryFragment;
import com.nearme.themespace.fragments.HotWallpaperFragment;
import com.nearme.themespace.fragments.TopicListFragment;
import com.nearme.themespace.fragments.WallpaperDownRankFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.OverseasUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常规桌面壁纸Tab
 */
public class WallpaperActivity extends BaseGoToTopActivity {

    private NearAppBarLayout appBarLayout;

    private NearTabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Entries are kept in tab order, and a position in this list is the pager position used by the
     * listener and reportPageStat.
     */
    List<TabFragmentPagerAdapter.TabEntry> tabInfoList = new ArrayList<>();
    /**
     * Written on page selection and on restore, and read when saving state and on resume.
     */
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatisticsUtil2.applyCtaStatus(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent there is no starting tab or title, so the screen closes before any
        // layout is set.
        if (intent == null) {
            finish();
            return;
        }
        currentIndex = intent.getIntExtra("cur_index", 0);
        setContentView(R.layout.rank_product_activity_layout);

        // Local copy of the requested start index, used for the load flags and the first
        // selection; the field itself is later changed by the listener.
        final int currentIndex = this.currentIndex;
        /** 精选  */
        final HotWallpaperFragment hot = new HotWallpaperFragment();
        StatParams hotStatParams = new StatParams(mPageStatContext);
        hotStatParams.pageInfo.pageName = "2400";
        Bundle hotArgs = new Bundle();
        // True only for the tab the screen opens on, so just that fragment loads during creation;
        // for example, cur_index 1 makes only the ranking flag true. The other tabs wait for
        // onDataReady from the listener.
        hotArgs.putBoolean("extra_boolean_load_data_view_oncraete", (currentIndex == 0));
        // Every tab gets the same top padding: 98 dp converted to pixels.
        BaseFragment.setPaddingTop(hotArgs, DensityUtil.dip2px(98.0));
        BaseFragment.setPageStatContext(hotArgs, hotStatParams);
        hot.setArguments(hotArgs);
        tabInfoList.add(new TabFragmentPagerAdapter.TabEntry(hot, getResources().getString(R.string.title_hot), hotStatParams));

        /** 榜单 */
        final WallpaperDownRankFragment downRank = new WallpaperDownRankFragment();
        final StatParams rankStatParams = new StatParams(mPageStatContext);
        rankStatParams.pageInfo.pageName = "2102";
        final Bundle rankArgs = new Bundle();
        rankArgs.putBoolean("extra_boolean_load_data_view_oncraete", (currentIndex == 1));
        BaseFragment.setPaddingTop(rankArgs, DensityUtil.dip2px(98.0));
        BaseFragment.setPageStatContext(rankArgs, rankStatParams);
        downRank.setArguments(rankArgs);
        tabInfoList.add(new TabFragmentPagerAdapter.TabEntry(downRank, getResources().getString(R.string.ranking), rankStatParams));

        /** 分类 */
        OverseasUtil.init();
        Context appContext = ThemeApp.appContext;
        boolean isOversea = OverseasUtil.isOversea();
        // Because && binds tighter than ||, the category tab is added when not overseas, or when
        // overseas with art subscription not disabled and the category tab not hidden. When it is
        // skipped, the topic tab sits at position 2.
        if (!isOversea || !ArtSubscribeHelper.isDisableArtSubscription() && !ArtSubscribeHelper.isCategoryTabHidden()) {
            final CategoryFragment categoryFragment = new CategoryFragment();
            StatParams categoryStatParams = new StatParams(mPageStatContext);
            categoryStatParams.pageInfo.pageName = "2200";
            Bundle categoryArgs = new Bundle();
            categoryArgs.putBoolean("extra_boolean_load_data_view_oncraete", (currentIndex == 2));
            categoryArgs.putString("extra.path", "/card/theme/v1/categories?type=4");
            BaseFragment.setPaddingTop(categoryArgs, DensityUtil.dip2px(98.0));
            BaseFragment.setPageStatContext(categoryArgs, categoryStatParams);
            categoryFragment.setArguments(categoryArgs);
            tabInfoList.add(new TabFragmentPagerAdapter.TabEntry(categoryFragment, getResources().getString(R.string.category), categoryStatParams));
        }

        /** 专题 */
        final TopicListFragment topicListFragment = new TopicListFragment();
        StatParams topicStatParams = new StatParams(mPageStatContext);
        topicStatParams.pageInfo.pageName = "2300";
        Bundle topicArgs = new Bundle();
        topicArgs.putInt("TopicListActivity.resource.type", 4);
        topicArgs.putBoolean("extra_boolean_load_data_view_oncraete", (currentIndex == 3));
        BaseFragment.setPaddingTop(topicArgs, DensityUtil.dip2px(98.0));
        BaseFragment.setPageStatContext(topicArgs, topicStatParams);
        topicListFragment.setArguments(topicArgs);
        tabInfoList.add(new TabFragmentPagerAdapter.TabEntry(topicListFragment, getResources().getString(R.string.top_selected), topicStatParams));

        tabLayout = (NearTabLayout) findViewById(R.id.tab_layout);
        // The tab mode depends on the tab count: more than four entries use mode 0, otherwise mode
        // 1.
        if (tabInfoList.size() > 4) {
            tabLayout.setTabMode(0);
        } else {
            tabLayout.setTabMode(1);
        }
        viewPager = (ViewPager) findViewById(R.id.abstract_product_online_activity_tab_view);
        appBarLayout = (NearAppBarLayout) findViewById(R.id.abl);
        toolbar = (Toolbar) findViewById(R.id.tb);

        toolbar.setIsTitleCenterStyle(true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout.setEnabled(true);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Reports the page stat, then calls onDataReady if the entry's fragment is a
            // BaseProductFragment, so a tab not loaded at creation fetches its data, and finally
            // records the position.
            public final void onPageSelected(int position) {
                reportPageStat(position);
                BaseProductFragment fragment = null;
                if (tabInfoList != null && position < tabInfoList.size()) {
                    if (tabInfoList.get(position) != null) {
                        Fragment f = tabInfoList.get(position).getFragment();
                        if (f instanceof BaseProductFragment) {
                            fragment = (BaseProductFragment) f;
                        }
                    }
                }

                if (null != fragment) {
                    fragment.onDataReady();
                }
                WallpaperActivity.this.currentIndex = position;
            }

            public final void onPageScrollStateChanged(int state) {
            }
        };
        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getFragmentManager(),
                tabInfoList, viewPager);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the tab count keeps every created tab fragment alive, so switching back
        // does not recreate it.
        viewPager.setOffscreenPageLimit(tabInfoList.size());
        // The listener is added before setCurrentItem, so moving to a non-zero start tab fires
        // onPageSelected, which loads and reports that tab.
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentIndex, false);
        toolbar.setDividerColor(R.color.tablayout_indicator_background);
        // The pager already sits at item 0, so selecting 0 changes nothing and fires no
        // onPageSelected; the stat for that tab is reported here instead.
        if (currentIndex == 0) {
            reportPageStat(0);
        }
        String extraT = intent.getStringExtra("extra.activity.title");
        setTitle(extraT);
    }

    /**
     * 改变状态栏为半透明
     */
    @Override
    public void invertStatusBarColor(Context context) {
        // In night mode the status bar is left unchanged.
        if (ThemeApp.isNightMode()) {
            return;
        }
        // Acts only when the app-wide transparent status bar flag is set; the
        // system-bar-background window flag is added so the transparent colour set on Lollipop and
        // later takes effect.
        if (ThemeApp.sTransparentStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            setStatusTextColor(context, true);
        }
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the tab so that restore and onResume reopen it; any failure, including one from
		// the superclass, is logged to file and swallowed.
		try {
			outState.putInt("cur_index", currentIndex);
			super.onSaveInstanceState(outState);
		} catch (Throwable t) {
			TSpaceLog.logToFile("WallpaperActivity", "onSaveInstanceState, t="+t); 
		}	
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			// This runs after onCreate, so the fragments were already set up for the intent's
			// index; the restored value takes effect when onResume moves the pager.
			currentIndex = savedInstanceState.getInt("cur_index", 0);
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable t) {
			TSpaceLog.logToFile("WallpaperActivity", "onRestoreInstanceState, t="+t); 
		}		
	}

    @Override
    protected void onResume() {
        super.onResume();
        // viewPager stays null when onCreate finished early because the intent was missing.
        if (null != viewPager) {
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Returns without reporting for a position past the list or a null entry; otherwise it fills a
     * fresh map from the entry's page info and reports a page enter for this activity. It is
     * called by the listener and once at start for tab 0.
     */
    final void reportPageStat(int position) {
        if (tabInfoList == null || position >= tabInfoList.size() || (tabInfoList.get(position)) == null) {
            return;
        }
        StatParams statContext = tabInfoList.get(position).statContext;
        if (statContext != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            StatisticsUtil2.reportPageEnter(this, statContext.pageInfo.fillMap(params, false));
        }
    }
}
