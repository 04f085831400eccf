/*
 * Builds the tab pages of a category screen from a JSON string passed in the "module" intent
 * extra. loadTabs reads the screen title and the "views" array, and for each entry creates a
 * CategoryFragment whose arguments carry the entry's path, the tab layout's top padding and a
 * StatParams built from the page context. It then adds the fragment to tabItems under the entry's
 * name. An entry whose focus is 1 becomes currentPosition, and any parse failure falls back to the
 * blank page.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.CategoryFragment;
import com.nearme.themespace.stat.StatParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BaseTabToolBarActivity {
    protected final String titleKey = "title";
    protected final String viewsKey = "views";
    protected final String keyKey = "key";
    protected final String focusKey = "focus";
    protected final String nameKey = "name";
    protected final String pathKey = "path";

    @Override
    protected final void loadTabs() {
        // With the empty default, a missing extra makes the JSONObject constructor throw, so
        // control reaches the catch and the blank page is shown.
        String tabArrStr = "";
        if (getIntent() != null && getIntent().hasExtra("module")) {
            tabArrStr = getIntent().getStringExtra("module");
        }
        try {
            JSONObject jsonObj = new JSONObject(tabArrStr);
            setTitle(jsonObj.getString(titleKey));
            JSONArray tabArr = jsonObj.getJSONArray(viewsKey);
            int tabCount = tabArr.length();
            if (tabCount == 0) {
                showBlankPage();
            }
            int tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height);
            for (int i = 0; i < tabCount; i++) {
                JSONObject tabObj = (JSONObject) tabArr.get(i);
                Bundle bundle = new Bundle();
                // Each tab gets its own StatParams, so the key written as pageName below is set
                // per tab rather than on mPageStatContext itself.
                StatParams tempContext = new StatParams(mPageStatContext);
                CategoryFragment desFragment = new CategoryFragment();
                bundle.putString("extra.path", tabObj.getString(pathKey));
                // optInt yields 0 when "key" is absent or not numeric, and pageName then stays as
                // built from the page context; a key of 12 gives pageName "12".
                int key = tabObj.optInt(keyKey);
                if (key != 0) {
                    tempContext.pageInfo.pageName = String.valueOf(key);
                }
                // Only the focused tab is flagged to load its data on creation. If several entries
                // have focus 1, the last of them ends up as currentPosition.
                bundle.putBoolean("extra_boolean_load_data_view_oncraete", tabObj.getInt(focusKey) == 1);
                if (tabObj.getInt(focusKey) == 1) {
                    /* 1 表示选中默认的tab */
                    currentPosition = i;
                }
                BaseFragment.setPaddingTop(bundle, tabLayoutHeight);
                BaseFragment.setPageStatContext(bundle, tempContext);
                desFragment.setArguments(bundle);
                TabFragmentPagerAdapter.TabEntry page = new TabFragmentPagerAdapter.TabEntry(desFragment, tabObj.getString(nameKey),
                        tempContext);
                tabItems.add(page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showBlankPage();
        }

    }

    @Override
    protected final void onTabSelected(int position) {
        // 空实现
    }
}
