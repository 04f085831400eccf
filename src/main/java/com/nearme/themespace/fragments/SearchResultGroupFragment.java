/*
 * Hosts the search result tabs in a view pager. createTabs builds the mix, theme and font tabs,
 * then ring (outside oversea builds only), then wallpaper. Each tab gets its own copy of the group
 * arguments, a top padding, and a flag that is true only for the selected tab. updateArguments
 * later pushes new arguments to every child and reselects the recorded tab.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;
import android.view.View;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter.TabEntry;
import com.nearme.themespace.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGroupFragment extends BaseViewPagerFragment<List<Object>> {
	/**
	 * A tab's index is its position in this list, and each add method compares the selected index
	 * with the list size before adding.
	 */
	private List<TabEntry> tabs = new ArrayList<TabEntry>();
	/**
	 * Set once createTabs has run; until then updateArguments only stores the new bundle.
	 */
	private boolean dataLoaded;
	/**
	 * Never null after onCreate, because missing arguments are replaced with an empty Bundle.
	 */
	private Bundle arguments;
	/** The tab shown: from last_selected_index, else the first. */
	private int selectedIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dataLoaded = false;
		
		arguments = getArguments();
		if (arguments == null) {
			arguments = new Bundle();
		} 
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Switches tab only when the argument is present; createTabs has already fallen back to
		// index 0.
		int selectedIndex = arguments.getInt("last_selected_index", -1);
        if (selectedIndex != -1) {
        	this.selectedIndex = selectedIndex;
            this.setCurrentTab(this.selectedIndex);
        }
	}

	@Override
	protected final List<TabEntry> createTabs() {
		int selectedIndex = arguments.getInt("last_selected_index", -1);
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
		this.selectedIndex = selectedIndex;
		
		// Oversea builds get four tabs: mix 0, theme 1, font 2 and wallpaper 3. Otherwise ring is
		// index 3 and wallpaper is 4. So a stored index of 3 opens wallpaper in one case and ring
		// in the other.
		if (AppUtil.isOversea()) {
			this.addMixTab(selectedIndex);
			this.addThemeTab(selectedIndex);
			this.addFontTab(selectedIndex);
			this.addWallpaperTab(selectedIndex);
		} else {
			this.addMixTab(selectedIndex);
			this.addThemeTab(selectedIndex);
			this.addFontTab(selectedIndex);
			
			SearchResultRingFragment fragment = new SearchResultRingFragment();
			// Copies the group arguments so each tab's flag and padding do not leak into the
			// shared bundle.
			Bundle bundle = new Bundle(arguments);
			bundle.putBoolean("extra_boolean_load_data_view_oncraete", selectedIndex == tabs.size());
	        // The ring tab uses 39 dp top padding; the other tabs use 61 dp.
	        bundle.putInt("extra.paddingtop.clipping_false", DensityUtil.dipToPx(39.0));
	        fragment.setArguments(bundle);
	        
	        TabEntry entry = new TabEntry(fragment, ThemeApp.appContext.getResources().getString(R.string.search_result_title_ring), BaseSearchResultChildFragment.createStatParams(fragment));
			tabs.add(entry);
			
			this.addWallpaperTab(selectedIndex);
		}
		
		dataLoaded = true;
		return tabs;
	}

	private void addMixTab(int selectedIndex) {
		SearchResultMixFragment fragment = new SearchResultMixFragment();
		Bundle bundle = new Bundle(arguments);
		bundle.putBoolean("extra_boolean_load_data_view_oncraete", selectedIndex == tabs.size());
		bundle.putInt("extra.paddingtop.clipping_false", DensityUtil.dipToPx(61.0));
		fragment.setArguments(bundle);
		
		// Only the mix tab is marked visible as soon as it is created.
		fragment.onFragmentVisible();
		
		TabEntry entry = new TabEntry(fragment, ThemeApp.appContext.getResources().getString(R.string.search_result_title_mix), BaseSearchResultChildFragment.createStatParams(fragment));
		tabs.add(entry);
	}
	
	private void addThemeTab(int selectedIndex) {
		SearchResultThemeFragment fragment = new SearchResultThemeFragment();
		Bundle bundle = new Bundle(arguments);
		bundle.putBoolean("extra_boolean_load_data_view_oncraete", selectedIndex == tabs.size());
		bundle.putInt("extra.paddingtop.clipping_false", DensityUtil.dipToPx(61.0));
		fragment.setArguments(bundle);
		
		TabEntry entry = new TabEntry(fragment, ThemeApp.appContext.getResources().getString(R.string.search_result_title_theme), BaseSearchResultChildFragment.createStatParams(fragment));
		tabs.add(entry);
	}
	
	private void addFontTab(int selectedIndex) {
		SearchResultFontFragment fragment = new SearchResultFontFragment();
		Bundle bundle = new Bundle(arguments);
		bundle.putBoolean("extra_boolean_load_data_view_oncraete", selectedIndex == tabs.size());
		bundle.putInt("extra.paddingtop.clipping_false", DensityUtil.dipToPx(61.0));
		fragment.setArguments(bundle);
		
		TabEntry entry = new TabEntry(fragment, ThemeApp.appContext.getResources().getString(R.string.search_result_title_font), BaseSearchResultChildFragment.createStatParams(fragment));
		tabs.add(entry);
	}
	
	private void addWallpaperTab(int selectedIndex) {
		SearchResultWallpaperFragment fragment = new SearchResultWallpaperFragment();
		Bundle bundle = new Bundle(arguments);
		bundle.putBoolean("extra_boolean_load_data_view_oncraete", selectedIndex == tabs.size());
		bundle.putInt("extra.paddingtop.clipping_false", DensityUtil.dipToPx(61.0));
		fragment.setArguments(bundle);
		
		TabEntry entry = new TabEntry(fragment, ThemeApp.appContext.getResources().getString(R.string.search_result_title_wallpaper), BaseSearchResultChildFragment.createStatParams(fragment));
		tabs.add(entry);
	}
	
	/**
	 * Replaces the stored arguments. Once tabs exist, each child receives the new bundle and
	 * whether it is the selected tab. The selected index itself is not read again from the new
	 * bundle.
	 */
	public final void updateArguments(Bundle args) {
		this.arguments = args;
		
		if (dataLoaded) {
			for (int i = 0; i < tabs.size(); i++) {
				// Every tab built here is a BaseSearchResultChildFragment, so the cast holds.
				BaseSearchResultChildFragment fragment = (BaseSearchResultChildFragment) tabs.get(i).getFragment();
				fragment.updateArgs(this.arguments, selectedIndex == i);
			}
			
			this.setCurrentTab(selectedIndex);
		}
	}
	
	/**
	 * Returns the index last taken from the arguments, or 0.
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}
}
