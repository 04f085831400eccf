/*
 * Tab pager over TabEntry items, each pairing a fragment with a title and stat parameters. On
 * construction it first removes fragments still registered in the manager under the tag built by
 * makeFragmentName for the container id and each tab index, and then copies the entries. Titles
 * and fragments are read by position, with a fallback for out-of-range positions. Every page is
 * reported as changed, so the pager rebuilds them all whenever the data set changes.
 */
package com.nearme.themespace.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.nearme.themespace.stat.StatParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 将页面内容按标签页(Page Tab)显示的分页适配器.
 */
public final class TabFragmentPagerAdapter extends TabPagerAdapterBase {

	private final List<TabEntry> tabs = new ArrayList<TabFragmentPagerAdapter.TabEntry>();
	private final FragmentManager fragmentManager;

	public TabFragmentPagerAdapter(FragmentManager fragmentManager,
			List<TabEntry> tabList, ViewGroup container) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		if (tabList != null) {
			// 移除之前残留的同名Fragment
			for (int i = 0; i < tabList.size(); i++) {
				// A leftover fragment under the same tag, for example one restored with saved
				// state, is removed before the new entries are used. commitAllowingStateLoss lets
				// this run even after the state has been saved.
				Fragment fragment = fragmentManager
						.findFragmentByTag(makeFragmentName(container.getId(), i));
				if (fragment != null) {
					fragmentManager.beginTransaction().remove(fragment)
							.commitAllowingStateLoss();
				}
			}
			this.tabs.addAll(tabList);
		}
	}

	private TabEntry getTab(int position) {
		// Out-of-range positions give null, which makes getPageTitle return "" and getFragment
		// return null.
		if (position >= 0 && position < tabs.size()) {
			return tabs.get(position);
		} else {
			return null;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		TabFragmentPagerAdapter.TabEntry tab = getTab(position);
		return tab != null ? tab.getTitle() : "";
	}

	@Override
	public Fragment getFragment(int position) {
		TabFragmentPagerAdapter.TabEntry tab = getTab(position);
		return tab != null ? tab.getFragment() : null;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as gone on notifyDataSetChanged, so the pager destroys
		// and recreates each one.
		return POSITION_NONE;
	}

	/**
	 * key-value类型的Tab实体，用于设置Tab页的数据
	 * 
	 * @see TabFragmentPagerAdapter
	 */
	public final static class TabEntry {
		private final Fragment fragment;
		private final String title;
		/**
		 * Public and final, and read directly, since it has no getter.
		 */
		public final StatParams statContext;

		/**
		 * @param fragment
		 *            Tab对应的Fragment
		 * @param title
		 *            Tab Title
		 * @param statContext
		 *            StatContext
		 */
		public TabEntry(Fragment fragment, String title, StatParams statContext) {
			this.fragment = fragment;
			this.title = title;
			this.statContext = statContext;
		}

		/**
		 * 获取Tab对应的Fragment
		 * 
		 * @return Fragment
		 */
		public Fragment getFragment() {
			return fragment;
		}

		/**
		 * 获取Tab Title
		 * 
		 * @return title
		 */
		public String getTitle() {
			return title;
		}

	}
}
