/*
 * Tabbed font ranking page built on MultiPageBaseStatActivity. loadTabs first calls
 * selectDefaultPage so that currentPosition is known. It then builds four fragments, each with its
 * own StatParams derived from the page stat context under a distinct page name, the
 * toolbar-and-tab top padding, and a flag telling it to load data on creation. Only two of them
 * become tabs: hot and newest overseas, charge and free elsewhere. onTabsReady sets the title from
 * an intent extra or a default string. reportPageSelected reports page entry using the StatParams
 * stored in the selected tab's entry.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.FontBestFragment;
import com.nearme.themespace.fragments.FontFreeFragment;
import com.nearme.themespace.fragments.FontNewFragment;
import com.nearme.themespace.fragments.HotRankFontFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.List;

public class FontRankProductActivity extends MultiPageBaseStatActivity
{
    @Override
    protected final void selectDefaultPage()
    {
        Intent intent = getIntent();
        // Starts at 0 so a missing intent selects the first tab.
        int selectIndex = 0;
        if (intent != null)
        {
            selectIndex = intent.getIntExtra("cur_index", 0);
            // Only indices 0 and 1 are accepted because two tabs are added; any other value, such
            // as 3, falls back to 0.
            if (selectIndex == 0 || selectIndex == 1)
            {
                this.currentPosition = selectIndex;
                return;
            }
        }
        this.currentPosition = 0;
    }

    @Override
    protected final void onTabsReady()
    {
        String title;
        Intent intent = getIntent();
        String defaultTitle = getString(R.string.ranking_font);
        if (intent != null)
        {
            // If the intent lacks this extra, the result is null and the default title is used
            // below.
            title = intent.getStringExtra("extra.activity.title");
        } else
        {
            title = defaultTitle;
        }
        setTitle(title != null ? title : defaultTitle);
    }

    @Override
    protected final void loadTabs()
    {
        // Must run before the fragment arguments are built, because each load flag compares
        // against currentPosition.
        selectDefaultPage();
        String chargeTabTitle = getString(R.string.rank_charge_tab_text);
        String freeTabTitle = getString(R.string.rank_free_tab_text);
        String latestTabTitle = getString(R.string.rank_newest_tab_txt);
        String hotTabTitle = getString(R.string.rank_hot_tab_text);
        // One padding value, taken from the combined toolbar and tab layout height, is passed to
        // every fragment.
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height);
        BaseFragment fontBestFragment = new FontBestFragment();
        Bundle bestFragmentArgs = new Bundle();
        // This same StatParams object is stored in the tab entry later, so the page-entry report
        // uses this page name.
        StatParams bestFragmentReportParams = new StatParams(this.mPageStatContext);
        bestFragmentReportParams.pageInfo.pageName = "3101";
        BaseFragment.setPageStatContext(bestFragmentArgs, bestFragmentReportParams);
        // Only the fragment whose flag is true loads data on creation; the others wait.
        bestFragmentArgs.putBoolean("extra_boolean_load_data_view_oncraete", this.currentPosition == 0);
        BaseFragment.setPaddingTop(bestFragmentArgs, paddingTop);
        fontBestFragment.setArguments(bestFragmentArgs);
        BaseFragment fontFreeFragment = new FontFreeFragment();
        Bundle freeFragmentArgs = new Bundle();
        StatParams freeFragmentReportParams = new StatParams(this.mPageStatContext);
        freeFragmentReportParams.pageInfo.pageName = "3102";
        BaseFragment.setPageStatContext(freeFragmentArgs, freeFragmentReportParams);
        freeFragmentArgs.putBoolean("extra_boolean_load_data_view_oncraete", this.currentPosition == 1);
        BaseFragment.setPaddingTop(freeFragmentArgs, paddingTop);
        fontFreeFragment.setArguments(freeFragmentArgs);
        BaseFragment fontNewFragment = new FontNewFragment();
        Bundle newFragmentArgs = new Bundle();
        StatParams newFragmentReportParams = new StatParams(this.mPageStatContext);
        newFragmentReportParams.pageInfo.pageName = "3100";
        BaseFragment.setPageStatContext(newFragmentArgs, newFragmentReportParams);
        newFragmentArgs.putBoolean("extra_boolean_load_data_view_oncraete", this.currentPosition == 0);
        BaseFragment.setPaddingTop(newFragmentArgs, paddingTop);
        fontNewFragment.setArguments(newFragmentArgs);
        BaseFragment fontHotFragment = new HotRankFontFragment();
        Bundle hotFragmentArgs = new Bundle();
        StatParams hotFragmentReportParams = new StatParams(this.mPageStatContext);
        hotFragmentReportParams.pageInfo.pageName = "7102";
        BaseFragment.setPageStatContext(hotFragmentArgs, hotFragmentReportParams);
        hotFragmentArgs.putBoolean("extra_boolean_load_data_view_oncraete", this.currentPosition == 1);
        BaseFragment.setPaddingTop(hotFragmentArgs, paddingTop);
        fontHotFragment.setArguments(hotFragmentArgs);
        // The order of additions sets the tab indices: position 0 is the hot tab overseas and the
        // charge tab elsewhere.
        if (AppUtil.isOversea())
        {
            this.tabItems.add(new TabFragmentPagerAdapter.TabEntry(fontHotFragment, hotTabTitle, hotFragmentReportParams));
            this.tabItems.add(new TabFragmentPagerAdapter.TabEntry(fontNewFragment, latestTabTitle, newFragmentReportParams));
        } else
        {
            this.tabItems.add(new TabFragmentPagerAdapter.TabEntry(fontBestFragment, chargeTabTitle, bestFragmentReportParams));
            this.tabItems.add(new TabFragmentPagerAdapter.TabEntry(fontFreeFragment, freeTabTitle, freeFragmentReportParams));
        }
    }

    /**
     * Selection needs no extra work here; statistics are handled in reportPageSelected.
     */
    @Override
    protected final void onTabSelected(int position)
    {
    }

    @Override
    protected final void reportPageSelected(int position)
    {
        List<TabFragmentPagerAdapter.TabEntry> entryList = this.tabItems;
        // Positions outside the tab list, such as 2 when there are two tabs, are ignored, and so
        // are entries with no stat context.
        if (entryList != null && position >= 0 && position < entryList.size())
        {
            TabFragmentPagerAdapter.TabEntry entry = this.tabItems.get(position);
            if (entry != null && entry.statContext != null)
            {
                StatisticsUtil2.reportPageEnter(getApplicationContext(), entry.statContext.toParams());
            }
        }
    }
}
