/*
 * Builds the theme ranking screen as a two-tab MultiPageBaseStatActivity. loadTabs first clamps
 * the starting tab from the intent. It then creates four ranking fragments, each with its own
 * StatParams page name, top padding and load-on-create flag. It adds either the hot and newest
 * pair or the paid and free pair to tabItems, depending on AppUtil.isOversea. reportPageSelected
 * sends a page-enter stat for the chosen tab's StatParams, and onTabsReady sets the title from the
 * intent or a default string.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.HotRankThemeFragment;
import com.nearme.themespace.fragments.ThemeBestFragment;
import com.nearme.themespace.fragments.ThemeFreeFragment;
import com.nearme.themespace.fragments.ThemeNewFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;

public class ThemeRankProductActivity extends MultiPageBaseStatActivity {

	@Override
    protected final void selectDefaultPage() {
		Intent intent = getIntent();
		// The start index defaults to 0. Any cur_index other than 0 or 1, for example 2 or -1,
		// falls back to 0, which keeps it within the two tabs that are added.
		currentPosition = 0;
		if (intent != null) {
			currentPosition = intent.getIntExtra("cur_index", 0);
			if(currentPosition != 0 && currentPosition != 1){
				currentPosition = 0;
			}
		}
	}

    @Override
    protected final void reportPageSelected(int position) {
        // The bounds and null checks mean an out-of-range position, or an entry without a stat
        // context, reports nothing.
        if (tabItems != null && position >= 0 && position < tabItems.size()) {
        	TabFragmentPagerAdapter.TabEntry entry = tabItems.get(position);
        	if (entry != null && entry.statContext != null) {
            	StatisticsUtil2.reportPageEnter(getApplicationContext(), entry.statContext.toParams());
            }
        }
    }
    

    @Override
    protected final void onTabsReady() {
    	Intent intent = getIntent();
        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("extra.activity.title");
        }
        // Only a missing extra falls back to the ranking string. An empty title string is kept as
        // it is.
        if (title == null) {
            title = getString(R.string.ranking_theme);
        }
        setTitle(title);
    }

    @Override
    protected final void onTabSelected(int position) {
    }

    @Override
    protected final void loadTabs() {
    	// selectDefaultPage runs first so that currentPosition is set before the load-on-create
    	// flags below are computed.
    	selectDefaultPage();
        // The same tab-layout height is used as top padding for every fragment.
        int barHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height);
        // 付费榜
        ThemeBestFragment themeBestFragment = new ThemeBestFragment();
        Bundle bestArgs = new Bundle();
        StatParams bestStatParams = new StatParams(mPageStatContext);
		bestStatParams.pageInfo.pageName = "1101";
		BaseFragment.setPageStatContext(bestArgs, bestStatParams);
		// A fragment loads on create only if its tab sits at the starting position: paid and hot
		// at 0, free and newest at 1. For example, cur_index 1 on an oversea build loads the
		// newest tab first.
		bestArgs.putBoolean("extra_boolean_load_data_view_oncraete", currentPosition == 0);
		BaseFragment.setPaddingTop(bestArgs, barHeight);
        themeBestFragment.setArguments(bestArgs);

        // 免费榜
        ThemeFreeFragment themeFreeFragment = new ThemeFreeFragment();
        Bundle freeArgs = new Bundle();
        StatParams freeStatParams = new StatParams(mPageStatContext);
        freeStatParams.pageInfo.pageName = "1102";
		BaseFragment.setPageStatContext(freeArgs, freeStatParams);
		freeArgs.putBoolean("extra_boolean_load_data_view_oncraete", currentPosition == 1);
		BaseFragment.setPaddingTop(freeArgs, barHeight);
		themeFreeFragment.setArguments(freeArgs);
		
        //最热榜
        HotRankThemeFragment themeHotFragment = new HotRankThemeFragment();
        Bundle hotArgs = new Bundle();
        StatParams hotStatParams = new StatParams(mPageStatContext);
        hotStatParams.pageInfo.pageName = "7101";
        BaseFragment.setPageStatContext(hotArgs, hotStatParams);
        hotArgs.putBoolean("extra_boolean_load_data_view_oncraete",currentPosition == 0);
        BaseFragment.setPaddingTop(hotArgs, barHeight);
        themeHotFragment.setArguments(hotArgs);
		
        // 最新榜
        ThemeNewFragment themeNewFragment = new ThemeNewFragment();
        Bundle newArgs = new Bundle();
        StatParams newStatParams = new StatParams(mPageStatContext);
        newStatParams.pageInfo.pageName = "1100";
		BaseFragment.setPageStatContext(newArgs, newStatParams);
		newArgs.putBoolean("extra_boolean_load_data_view_oncraete", currentPosition == 1);
		BaseFragment.setPaddingTop(newArgs, barHeight);
		themeNewFragment.setArguments(newArgs);
		// Each TabEntry keeps its StatParams, so reportPageSelected can report the page name
		// chosen above.
		if(AppUtil.isOversea()){
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeHotFragment, getString(R.string.rank_hot_tab_text), hotStatParams));
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeNewFragment, getString(R.string.rank_newest_tab_txt), newStatParams));
		}else{
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeBestFragment, getString(R.string.rank_charge_tab_text),  bestStatParams));
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeFreeFragment, getString(R.string.rank_free_tab_text), freeStatParams));
		}
    }

}
