/*
 * Shows purchased resources in two tabs, theme and font, each a PurchasedFragment for resource
 * type 1 or 5. loadTabs fills tabItems, and each tab carries its own StatParams with product type
 * 0 or 4. doStatistic reports the stats of the tab at currentPosition.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.FavoriteListAdapter;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.PurchasedFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 已购页面
 * 
 */
public class PurchasedActivity extends BaseTabToolBarActivity implements
		FavoriteListAdapter.SelectionCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mPageStatContext.pageInfo.moduleName = "50";
		 mPageStatContext.pageInfo.pageName = "5012";
	}

	@Override
	protected final void loadTabs() {
		// Both fragments get the tab layout's total height as top padding, so their content starts
		// below the tabs.
		final int padding = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_now);
		// 主题在线
		StatParams theme = new StatParams(mPageStatContext);
		theme.pageInfo.moduleName = "50";
		theme.pageInfo.pageName = "5012";
		theme.pageInfo.productType = "0";
		tabItems.add(new TabFragmentPagerAdapter.TabEntry(createTabFragment(1, padding),
				getString(R.string.tab_theme), theme));
		
		StatParams font = new StatParams(mPageStatContext);
		font.pageInfo.moduleName = "50";
		font.pageInfo.pageName = "5012";
		font.pageInfo.productType = "4";
		tabItems.add(new TabFragmentPagerAdapter.TabEntry(createTabFragment(5, padding),
				getString(R.string.font), font));
	}

    private static PurchasedFragment createTabFragment(int resType, int padding) {
        PurchasedFragment fragment = new PurchasedFragment();
        final Bundle args = new Bundle();
        args.putInt("rec_page_type", resType);
        // True for both types used here, so each tab loads its data when its view is created.
        args.putBoolean("extra_boolean_load_data_view_oncraete",
        		resType == 1 || resType == 5);
		BaseFragment.setPaddingTop(args, padding);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	protected final void onTabSelected(int position) {
	}

	@Override
	protected final void onTabsReady() {
		setTitle(R.string.purchased_resource);
	}

	@Override
	public final void onSelectionChanged(FavoriteListAdapter adapter) {
	}

	@Override
	protected void doStatistic() {
		// Returns without reporting while tabs are missing or currentPosition lies outside them.
		if (tabItems == null || currentPosition < 0 || currentPosition >= tabItems.size()) {
			return;
		}

		TabFragmentPagerAdapter.TabEntry entry = tabItems.get(currentPosition);
        if (entry == null || entry.statContext == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        Map<String, String> jumpData = entry.statContext.pageInfo.fillMap(map, false);
        StatisticsUtil2.reportPageEnter(getApplicationContext(), jumpData);
	}
}
