/*
 * Lists the preinstalled wallpapers from a cursor held by a ThemeCursorAdapter, adds a small
 * spacer below the list and clears the adapter when the screen is destroyed.
 */
package com.nearme.themespace.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.AbstractCursorAdapter;
import com.nearme.themespace.adapter.ThemeCursorAdapter;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.util.Displaymanager;

/**
 * 默认本地壁纸列表界面
 */
public class SystemWallpaperActivity extends BaseActivity {

    // 适配器
    private AbstractCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_wallaper_activity_layout);
        ListView list = (ListView) findViewById(R.id.system_wallpaper_activity_list);
        // The cursor-backed adapter is cleared in onDestroy. The system wallpapers are the ones
        // with a resource name (index 0); the other cursor is not shown here.
        SparseArray<Cursor> wallpaperCursors = LocalThemeTableHelper.getWallpaperCursorSparseArray(this);
        // Only the cursor at index 0 is used, so the other one is closed here rather than left
        // open.
        if (wallpaperCursors.get(1) != null) {
            wallpaperCursors.get(1).close();
        }
        mAdapter = new ThemeCursorAdapter(SystemWallpaperActivity.this, wallpaperCursors.get(0), 1);
        setTitle(R.string.default_wallpaper);
        list.setAdapter(mAdapter);

        // 设置距离底部的高度
        View listFooter = new View(this);
        // An empty 18 dp footer keeps the last row clear of the bottom edge of the screen.
        listFooter.setMinimumHeight(Displaymanager.dpTpPx(18.0));
        list.addFooterView(listFooter);
    }

    @Override
    protected void onDestroy() {

        if (mAdapter != null) {
            mAdapter.clear();
        }
        super.onDestroy();
    }

}
