/*
 * Builds a two-tab ranking pager, hottest themes at index 0 and hottest fonts at index 1, under
 * the title the intent passes. Before adding any tab, loadTabs resolves which tab shows first from
 * the "cur_index" extra. addTab compares its index with that choice, so only the shown fragment
 * loads on creation. Each tab gets its own stat params with its page id, and selecting a tab
 * reports a page enter with that tab's stat context.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.HotRankFontFragment;
import com.nearme.themespace.fragments.HotRankThemeFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;

/**
 * The hot ranking that a "/rank?tp=hot" link opens: the hottest themes and the hottest fonts, one
 * tab each, under the title the link passes.
 */
public class HotRankProductActivity extends MultiPageBaseStatActivity {

    @Override
    protected final void selectDefaultPage() {
        Intent intent = getIntent();
        currentPosition = intent == null ? 0 : intent.getIntExtra("cur_index", 0);
        // Any index other than the two tabs, for example 5 or -1, falls back to the theme tab.
        if (currentPosition != 0 && currentPosition != 1) {
            currentPosition = 0;
        }
    }

    @Override
    protected final void reportPageSelected(int position) {
        // A null list or a position outside it reports nothing.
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
        String title = intent == null ? null : intent.getStringExtra("extra.activity.title");
        // A missing or empty title falls back to the hot rank string.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.title_hot_rank) : title);
    }

    @Override
    protected final void onTabSelected(int position) {
    }

    @Override
    protected final void loadTabs() {
        // This must run before the addTab calls, because each call reads currentPosition to decide
        // whether its fragment loads on creation.
        selectDefaultPage();
        int barHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height);
        addTab(new HotRankThemeFragment(), "7101", getString(R.string.tab_theme), 0, barHeight);
        addTab(new HotRankFontFragment(), "7102", getString(R.string.font), 1, barHeight);
    }

    /** The tab at index loads on creation only when it is the one shown first. */
    private void addTab(BaseFragment fragment, String pageId, String title, int index, int barHeight) {
        Bundle bundle = new Bundle();
        // The tab's stat params are built from the page's stat context, then given the tab's own
        // page name, "7101" for themes or "7102" for fonts.
        StatParams statParams = new StatParams(mPageStatContext);
        statParams.pageInfo.pageName = pageId;
        BaseFragment.setPageStatContext(bundle, statParams);
        bundle.putBoolean("extra_boolean_load_data_view_oncraete", currentPosition == index);
        BaseFragment.setPaddingTop(bundle, barHeight);
        fragment.setArguments(bundle);
        tabItems.add(new TabFragmentPagerAdapter.TabEntry(fragment, title, statParams));
    }
}
