/*
 * Builds a tabbed ring-ranking screen from a JSON string passed in the launching intent's "module"
 * extra. loadTabs reads the title and the "views" array into ResourceInfo entries in rankItems,
 * reusing that type's fields: filePath holds the path, version the focus flag, fileName the tab
 * label and url the key. It then calls selectDefaultPage and adds one PathCardsFragment per entry
 * to tabItems. rankItems is the shared state: reportPageSelected looks up the entry at a tab index
 * to report page entry statistics. onTabsReady sets the screen title, falling back to a string
 * resource.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.CardListArgs;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.ResourceInfo;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingRankProductActivity extends MultiPageBaseStatActivity
{
    protected String title;

    /**
     * JSON field names that loadTabs reads from the module object and from each entry of its
     * "views" array.
     */
    public final String viewsKey = "views";
    public final String titleKey = "title";
    public final String pathKey = "path";
    public final String pageTypeKey = "pageType";
    public final String nameKey = "name";
    public final String focusKey = "focus";
    public final String keyKey = "key";

    /**
     * Tab descriptors in JSON order, so index i is tab i and also each item's state value; only
     * loadTabs adds to it.
     */
    private ArrayList<ResourceInfo> rankItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DialogHelper.showForbidDialog(this);
    }

    @Override
    protected final void onTabSelected(int position)
    {
    }

    @Override
    protected final void reportPageSelected(int title)
    {
        // Bounds check on the tab index: with 3 entries, positions 0 to 2 report, while -1 or 3
        // return without reporting.
        if (title < 0) {
            return;
        }
        if (title > rankItems.size() - 1) {
            return;
        }

        StatParams pageItem;

        if (rankItems.get(title) != null) {
            pageItem = rankItems.get(title).resourceItem;
            if (pageItem != null) {
                StatisticsUtil2.reportPageEnter(getApplicationContext(), pageItem.toParams());
            }
        }

    }

    @Override
    protected final void onTabsReady()
    {
        // title comes from the JSON in loadTabs; when it is missing or empty, for example after a
        // parse failure, the ranking_ring string is used instead.
        if (!StringUtil.isNotEmpty(title)) {
            title = getString(R.string.ranking_ring);
        }
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.more:
                // The "more" item sends a stat event with typeCode 7, then opens ThemeMainActivity
                // with module tab "40"; the super call still runs afterwards.
                Map maps = new HashMap<>();
                maps.put("typeCode", 7);
                StatisticsUtil2.sendStat(RingRankProductActivity.this, "10002", "850", maps, 2);
                Intent intent = new Intent();
                intent.setClass(RingRankProductActivity.this, ThemeMainActivity.class);
                intent.putExtra("theme_main_activity_module_tab", "40");
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void loadTabs() {
        // 获取铃声张榜中所有tab
        String moduleJsonStr = "";
        // Without the extra the string stays empty, the JSONObject constructor throws
        // JSONException, and the catch shows the blank page.
        if (getIntent() != null && getIntent().hasExtra("module")) {
            moduleJsonStr = getIntent().getStringExtra("module");
        }

        JSONObject json = null;
        JSONArray tabsJsonArr = null;
        try {
            json = new JSONObject(moduleJsonStr);
            title = json.getString(titleKey);
            tabsJsonArr = json.getJSONArray(viewsKey);

            int tabsCount = tabsJsonArr.length();
            // An empty array shows the blank page but does not return; the tab loop below then
            // adds nothing.
            if (tabsCount == 0) {
                showBlankPage();
            }

            for (int i = 0; i < tabsCount; i++) {
                // getString and getInt throw when a field is missing or has the wrong type;
                // entries added before the failing one stay in rankItems and still become tabs.
                JSONObject jsonTab = (JSONObject) tabsJsonArr.get(i);
                ResourceInfo item = new ResourceInfo();
                item.state = i;
                item.filePath = jsonTab.getString(pathKey);
                item.type = jsonTab.getInt(pageTypeKey);
                item.version = jsonTab.getInt(focusKey);
                item.fileName = jsonTab.getString(nameKey);
                item.url = String.valueOf(jsonTab.getInt(keyKey));

                // Each tab gets its own stat context named by its key; reportPageSelected and the
                // tab's fragment both use it.
                item.resourceItem = new StatParams(mPageStatContext);
                item.resourceItem.pageInfo.pageName = item.url;
                rankItems.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showBlankPage();
        }

        // Must run before the fragment loop, because currentPosition decides which fragment loads
        // its data on creation.
        selectDefaultPage();

        PathCardsFragment fragment = null;
        ResourceInfo item;
        CardListArgs args;

        // tool bar 高度
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height);

        for (int i = 0; i < rankItems.size(); i++) {
            fragment = new PathCardsFragment();
            item = rankItems.get(i);
            if (item != null) {
                args = new CardListArgs(new Bundle());
                // Only the fragment at currentPosition is told to load data on creation; the
                // others get false.
                args.setPageKey(item.url)
                        .setPagePath(item.filePath)
                        .setLoadDataOnCreate(currentPosition == i)
                        .setShowFloat(false)
                        .setInPagerGroup()
                        .setTabTag("")
                        .setNeedExposureOnNotMainTab();
                BaseFragment.setPaddingTop(args.getBundle(), headerHeight);
                BaseFragment.setPageStatContext(args.getBundle(), item.resourceItem);
                fragment.setArguments(args.getBundle());

                tabItems.add(new TabFragmentPagerAdapter.TabEntry(fragment, rankItems.get(i) != null ? rankItems.get(i).fileName : "",
                        item.resourceItem));
            }

        }
    }

    @Override
    protected final void selectDefaultPage() {
        // Picks the first entry whose focus value, stored in version, is 1: focus values [0, 1, 1]
        // give position 1, and with no match or no entries it falls back to 0.
        for (int i = 0; i < rankItems.size(); i++) {

            if (rankItems.get(i) != null && rankItems.get(i).version == 1) {
                currentPosition = i;
                return;
            }
        }
        currentPosition = 0;
    }
}
