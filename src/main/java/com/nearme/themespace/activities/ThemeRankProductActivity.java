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
    	selectDefaultPage();
        int barHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height);
        // 付费榜
        ThemeBestFragment themeBestFragment = new ThemeBestFragment();
        Bundle bundle1 = new Bundle();
        StatParams statParams1 = new StatParams(mPageStatContext);
		statParams1.pageInfo.pageName = "1101";
		BaseFragment.setPageStatContext(bundle1, statParams1);
		bundle1.putBoolean("extra_boolean_load_data_view_oncraete", currentPosition == 0);
		BaseFragment.setPaddingTop(bundle1, barHeight);
        themeBestFragment.setArguments(bundle1);

        // 免费榜
        ThemeFreeFragment themeFreeFragment = new ThemeFreeFragment();
        Bundle bundle2 = new Bundle();
        StatParams statParams2 = new StatParams(mPageStatContext);
        statParams2.pageInfo.pageName = "1102";
		BaseFragment.setPageStatContext(bundle2, statParams2);
		bundle2.putBoolean("extra_boolean_load_data_view_oncraete", currentPosition == 1);
		BaseFragment.setPaddingTop(bundle2, barHeight);
		themeFreeFragment.setArguments(bundle2);
		
        //最热榜
        HotRankThemeFragment themeHotFragment = new HotRankThemeFragment();
        Bundle bundle3 = new Bundle();
        StatParams statParams3 = new StatParams(mPageStatContext);
        statParams3.pageInfo.pageName = "7101";
        BaseFragment.setPageStatContext(bundle3, statParams3);
        bundle3.putBoolean("extra_boolean_load_data_view_oncraete",currentPosition == 0);
        BaseFragment.setPaddingTop(bundle3, barHeight);
        themeHotFragment.setArguments(bundle3);
		
        // 最新榜
        ThemeNewFragment themeNewFragment = new ThemeNewFragment();
        Bundle bundle4 = new Bundle();
        StatParams statParams4 = new StatParams(mPageStatContext);
        statParams4.pageInfo.pageName = "1100";
		BaseFragment.setPageStatContext(bundle4, statParams4);
		bundle4.putBoolean("extra_boolean_load_data_view_oncraete", currentPosition == 1);
		BaseFragment.setPaddingTop(bundle4, barHeight);
		themeNewFragment.setArguments(bundle4);
		if(AppUtil.isOversea()){
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeHotFragment, getString(R.string.rank_hot_tab_text), statParams3));
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeNewFragment, getString(R.string.rank_newest_tab_txt), statParams4));
		}else{
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeBestFragment, getString(R.string.rank_charge_tab_text),  statParams1));
			tabItems.add(new TabFragmentPagerAdapter.TabEntry(themeFreeFragment, getString(R.string.rank_free_tab_text), statParams2));
		}
    }

}
