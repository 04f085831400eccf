/*
 * Ring category screen built on AbstractCategoryActivity. Cached categories come from the
 * wallpaper table under type 7, and fresh ones come from requestBellCategory through
 * categoryCallback. Fetched items are saved back under the same type 7, and statistics use module
 * 42 and page 4201.
 */
package com.nearme.themespace.activities;

import android.widget.BaseAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.CategoryListAdapter;
import com.nearme.themespace.db.WallpaperTableHelper;
import com.nearme.themespace.media.RingItemList;
import com.nearme.themespace.model.ItemExtra;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.util.StatUtils;

import java.util.List;

public class RingCategoryActivity extends AbstractCategoryActivity {
    @Override
    protected final void initBeforeLayout() {
        setTitle(R.string.ring_category_text);
    }

    @Override
    protected final void initViews() {
        mStatMap.put("module_id", "42");
        mStatMap.put("page_id", "4201");
    }

    @Override
    protected final List<ItemExtra> getCachedItems() {
        // Type 7 is the same key appendItems writes, so a cache read returns what was last saved.
        return WallpaperTableHelper.queryWallpapers(this, 7);
    }

    @Override
    protected final List<ItemExtra> parseResult(Object result) {
        List<ItemExtra> items = null;
        // Any result that is null or not a RingItemList yields null.
        if (result != null && result instanceof RingItemList) {
            final RingItemList list = (RingItemList) result;
            items = list.getRingItems();
        }
        return items;
    }

    @Override
    protected final BaseAdapter createAdapter(List<ItemExtra> extras) {
        mStatMap.put("module_id", "42");
        mStatMap.put("page_id", "4201");
        // The adapter receives mStatMap with module 42 and page 4201 already set.
        return new CategoryListAdapter(this, extras, mStatMap);
    }

    @Override
    protected final void requestFromNetwork() {
        final ThemeRequestHelper helper = new ThemeRequestHelper(this);
        helper.requestBellCategory(categoryCallback);
    }

    @Override
    protected final void appendItems(List<ItemExtra> itemExtras) {
        WallpaperTableHelper.saveWallpapers(this, itemExtras, 7);
    }

    @Override
    protected void doStatistic() {
        mStatMap.put("module_id", "42");
        mStatMap.put("page_id", "4201");
        // Sends this screen's statistic before the base class's statistic.
        StatUtils.onStatistic(getApplicationContext(), mStatMap);
        super.doStatistic();
    }
}
