/*
 * Shows the wallpapers of one category as tabbed pages. onCreate reads the category id and name
 * from the intent, and loadCategories makes a single request for products and subcategories. From
 * the reply it builds one WallpaperCategoryListView per page: an "all" page first when products
 * came back, then one page per subcategory. It then wires the same list into action bar tabs and
 * the view pager. currentIndex is shared by the page-change override, state save and restore,
 * data-change refresh and go-to-top. destroyed3, set in onDestroy, turns late request callbacks
 * into no-ops.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calvofen.support.widget.ColorViewPager;
import com.calvofen.support.widget.k;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabPagerAdapter;
import com.nearme.themespace.adapter.TabPagerAdapter.PageItem;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.network.WireUtils;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ColorLoadingTextView;
import com.nearme.themespace.ui.WallpaperCategoryListView;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.oppo.cdo.domain.api.dto.response.CategoryProductsDto;
import com.oppo.cdo.domain.api.dto.response.GiftItem;
import com.oppo.cdo.domain.api.dto.response.SubCategoryDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WallpaperListActivity extends BaseGoToTopActivity implements BaseDataLoadService.DataChangedListener {
	int categoryId;
	int currentIndex = 0;
	String categoryName;
	boolean destroyed3 = false;

	/**
	 * Set while a category request is in flight, so repeated calls to loadCategories start no
	 * second request until a callback clears it.
	 */
	protected AtomicBoolean loadingFlag = new AtomicBoolean(false);
	List<PageItem> categoryViews = new ArrayList<PageItem>();
	k pageChangeListener;
	LinearLayout contentView;
	ColorLoadingTextView loadingView;
	BlankButtonPage blankPage;


	ColorViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_list_activity_layout);
		Intent intent = getIntent();
		categoryId = intent.getIntExtra("category_id", -1);
		categoryName = intent.getStringExtra("wallpaper_category_name");
		// A missing id (default -1) or name closes the page before any view is looked up.
		if (categoryId == -1 || categoryName == null) {
			finish();
			return;
		}
		contentView = (LinearLayout) findViewById(R.id.content_view);
		contentView.setBackgroundColor(getResources().getColor(
				R.color.navigation_bar_default_color));
		loadingView = (ColorLoadingTextView) findViewById(R.id.wallpaper_progress_view);
		blankPage = (BlankButtonPage) findViewById(R.id.wallpaper_list_blank_page);
		blankPage.setOnBlankPageClickListener(new BlankButtonPage.OnBlankPageClickListener() {
			
			@Override
			public void onPageClick() {
				loadCategories();
				}
			
			@Override
			public void onButtonClick() {
				WireUtils.openConnectivityCheck(WallpaperListActivity.this);
			}
		});
		loadCategories();
		// Paired with the unregister in onDestroy.
		BaseDataLoadService.registerListener(this, false);
		setTitle(categoryName);
		mStatMap.put("page_id", "2201");
	}
	
	@Override
	protected void doStatistic() {
		mStatMap.put("page_id", "2201");
		mStatMap.put("type", "1");
		mStatMap.put("category_id", String.valueOf(categoryId));
		StatUtils.onStatMap(getApplicationContext(), mStatMap);
		super.doStatistic();
	}
	
	protected final void loadCategories() {
		if (!loadingFlag.get()) {
			loadingFlag.set(true);
			loadingView.setVisibility(View.VISIBLE);
			blankPage.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			
			ThemeRequestHelper helper = new ThemeRequestHelper(getApplicationContext());
			helper.requestCategoryPictures(0, 99, categoryId, 0, new TaskCallback() {
				
				@Override
				public void onResult(Object obj) {
					// Results arriving after onDestroy are dropped, so no views are built on a
					// destroyed page.
					if (!destroyed3) {
						CategoryProductsDto data = (CategoryProductsDto) obj;
						if (data != null) {
							boolean noRecItems = true;
							boolean noGroups = true;
							
							List<GiftItem> recItems = data.getProducts();
							// The "all" page gets the products already returned, so it needs no
							// second request. Subcategory pages start empty and load when shown.
							if (recItems != null && recItems.size() > 0) {
								noRecItems = false;
								mStatMap.put("category_name", getString(R.string.all));
								WallpaperCategoryListView categoryView = new WallpaperCategoryListView(
										WallpaperListActivity.this, categoryId, 0, mStatMap);
								categoryView.onProductsLoaded(data);
								categoryViews.add(new PageItem(categoryView,
										getString(R.string.all)));
							}
							
							List<SubCategoryDto> groups = data.getSubCategories();
							if (groups != null) {
								// noGroups clears only when the list has at least one entry; a
								// null or empty list leaves it true.
								for (SubCategoryDto group : groups) {
									noGroups = false;
									mStatMap.put("category_name", group.getName());
									WallpaperCategoryListView categoryView = new WallpaperCategoryListView(
											WallpaperListActivity.this, categoryId, group.getId(), mStatMap);
									categoryViews.add(new PageItem(categoryView, group.getName()));
								}
							}
							
							// A reply with neither products nor subcategories shows the blank page
							// with status 2.
							if (noGroups && noRecItems) {
								showBlankPage();
								blankPage.setStatus(2);
							} else {
							
								viewPager = (ColorViewPager) findViewById(R.id.view_pager);
								// The override uses its int argument as an index into
								// categoryViews. It records it as currentIndex, loads that page if
								// it is still empty and sends stats with its sub id and tab title.
								pageChangeListener = new k(
										WallpaperListActivity.this, viewPager) {

									@Override
									public void b(int arg0) {
										super.b(arg0);
										currentIndex = arg0;
										if (categoryViews.size() > arg0 && categoryViews.get(arg0) != null) {
											final WallpaperCategoryListView view = (WallpaperCategoryListView)categoryViews.get(arg0).getView();
											if (view != null && view.isEmpty()) {
												view.getProductList();
											}
											
											if (view != null) {
												mStatMap.put("page_id", "2201");
												mStatMap.put("type", "1");
												mStatMap.put("category_id", String.valueOf(categoryId));
												mStatMap.put("category_sub_id", String.valueOf(view.getWallpaperSecondaryTagId()));
												mStatMap.put("category_name", categoryName);
												
												if(categoryViews != null && currentIndex < categoryViews.size()) {
													PageItem pageItem = categoryViews.get(currentIndex);
													mStatMap.put("category_sub_name", pageItem.getTitle());
												}
												StatUtils.onStatMap(getApplicationContext(), mStatMap);
											}
										}
									}
									
								};
								List<PageItem> pageItems = categoryViews;
								
								final color.support.v7.app.ActionBar actionBar = getSupportActionBar();
								actionBar.c();
								actionBar.b(true);
								actionBar.a(true);
        			if (pageItems != null) {
        				// Tabs are added in the same order as categoryViews, so tab positions
        				// match pager positions.
        				for (PageItem pageItem : pageItems) {
								actionBar.a(actionBar.e().a(pageItem.getTitle()).a(pageChangeListener));
        				    }
        			    }

								viewPager.setOnPageChangeListener(pageChangeListener);
								TabPagerAdapter adapter = new TabPagerAdapter(categoryViews);
								viewPager.setAdapter(adapter);
								// currentIndex may hold a value restored from saved state rather
								// than 0.
								viewPager.setCurrentItem(currentIndex);
								
								loadingView.setVisibility(View.GONE);
								blankPage.setVisibility(View.GONE);
								contentView.setVisibility(View.VISIBLE);
							}
							
							// 没有推荐页时，当前页需要主动加载
							if (noRecItems && !noGroups) {
								if (currentIndex < categoryViews.size() && categoryViews.get(currentIndex) != null) {
									WallpaperCategoryListView categoryView = (WallpaperCategoryListView) categoryViews
											.get(currentIndex).getView();
									if (categoryView != null && categoryView.isEmpty()) {
										categoryView.getProductList();
									}
								}
							}

						} else {
							// A null reply shows the blank page with status 6.
							showBlankPage();
							blankPage.setStatus(6);
						}
						// The flag is cleared only on the live path; after destroy it stays set
						// and no further load starts.
						loadingFlag.set(false);
					}
				}
				
				@Override
				public void onProgress(int progress) {
					// The flag is cleared even after destroy, and the progress value is shown
					// directly as the blank page status.
					loadingFlag.set(false);
					if (destroyed3) {
						return;
					}
					showBlankPage();
					blankPage.setStatus(progress);
				}
				
			});
			
		}
	}

	final void showBlankPage() {
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		blankPage.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		// Set first so any callback still pending does nothing. The list is then nulled, which is
		// why onDataChanged and doGoToTop check it for null.
		this.destroyed3 = true;
		for (PageItem item : categoryViews) {
			if (item != null) {
				WallpaperCategoryListView listView = (WallpaperCategoryListView) item.getView();
				if (listView != null) {
					listView.release();
				}
			}
		}
		categoryViews.clear();
		categoryViews = null;
		
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}
		BaseDataLoadService.unregisterListener(this, false);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// The tab index survives recreation; any exception is logged instead of thrown.
			outState.putInt("cur_index", currentIndex);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			ThemeLog.logWarn("WallpaperListActivity", "onSaveInstanceState, e="+e);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
	        // Missing keys default to the first tab.
	        int index = savedInstanceState.getInt("cur_index", 0);
	        currentIndex = index;
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Throwable e) {
			ThemeLog.logWarn("WallpaperListActivity", "onRestoreInstanceState, e="+e);
		}
	}
	
	@Override
	public final void onDataChanged() {
		// The bounds check covers a currentIndex restored from a larger list than the one rebuilt
		// so far.
		if (categoryViews != null && categoryViews.size() > currentIndex && categoryViews.get(currentIndex) != null) {
			WallpaperCategoryListView categoryView = (WallpaperCategoryListView) categoryViews
					.get(currentIndex).getView();
			if (categoryView != null && categoryView.getAdapter() != null) {
				categoryView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	protected final void doGoToTop() {
		if (categoryViews != null && categoryViews.size() > currentIndex && categoryViews.get(currentIndex) != null) {
			WallpaperCategoryListView categoryView = (WallpaperCategoryListView) categoryViews
					.get(currentIndex).getView();
			// Only a page that already has items is refreshed.
			if (categoryView != null && !categoryView.isEmpty()) {
				categoryView.refresh();
			}
		}		
	}
}
