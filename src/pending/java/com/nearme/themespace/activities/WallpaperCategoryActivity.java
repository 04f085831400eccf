/*
 * Runs the wallpaper category page on top of the shared category screen. It serves cached items
 * from the wallpaper table with argument 1, requests the category list from the network and
 * converts a CategoryListDto reply into items. Those items are saved back to the table under the
 * same argument. The same module_id and page_id values are put into the stat map in initViews,
 * createAdapter and doStatistic, so each path that reaches the map carries them.
 */
package com.nearme.themespace.activities;

import android.widget.BaseAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.CategoryListAdapter;
import com.nearme.themespace.db.WallpaperTableHelper;
import com.nearme.themespace.model.ItemExtra;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.util.StatUtils;
import com.oppo.cdo.domain.api.dto.response.CategoryListDto;

import java.util.List;

public class WallpaperCategoryActivity extends AbstractCategoryActivity {

	@Override
	protected final void initBeforeLayout() {
		setTitle(R.string.wallpaper_classify_text);
	}
	
	@Override
	protected final void initViews() {
		mStatMap.put("module_id", "22");
		mStatMap.put("page_id", "2200");
	}


	@Override
	protected final List<ItemExtra> getCachedItems() {
		return WallpaperTableHelper.queryWallpapers(this, 1);
	}

	@Override
	protected final BaseAdapter createAdapter(List<ItemExtra> products) {
		mStatMap.put("module_id", "22");
		mStatMap.put("page_id", "2200");
		return new CategoryListAdapter(this, products, mStatMap);
	}

	@Override
	protected final List<ItemExtra> parseResult(Object obj) {
		// Null and any reply that is not a CategoryListDto give null, so no items are built from
		// them.
		if (obj != null && obj instanceof CategoryListDto) {
			return convertToItems(((CategoryListDto) obj).getCategories(), 1);
		}
		return null;
	}

	@Override
	protected final void requestFromNetwork() {
		new ThemeRequestHelper(this).requestCategoryList(mCallback);		
	}

	@Override
	protected final void appendItems(List<ItemExtra> products) {
		WallpaperTableHelper.saveWallpapers(this, products, 1);		
	}
	
	@Override
	protected void doStatistic() {
		mStatMap.put("module_id", "22");
		mStatMap.put("page_id", "2200");
		// The map is sent here before the superclass statistic runs, so both see the module and
		// page ids just put.
		StatUtils.onStatMap(getApplicationContext(), mStatMap);
		super.doStatistic();
	}

}
