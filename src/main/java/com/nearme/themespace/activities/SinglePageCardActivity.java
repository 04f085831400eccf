/*
 * Builds a single-tab card page that shows either wallpapers or video ringtones, chosen by the
 * launching intent's action. loadTabs reads the intent and fills cardTabs with one ResourceInfo
 * holding the page id, card path and stat context. It then logs a page-view event and turns that
 * entry into a fragment added to the inherited tabItems. onTabsReady settles the toolbar title
 * from activityTitle or the title extra. The search menu item is hidden unless the
 * key_module_search extra was true, and its handler opens SearchActivity keyed by currentTabType,
 * which onTabSelected copies from the selected tab's count.
 */
package com.nearme.themespace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.CardListArgs;
import com.nearme.themespace.fragments.CategoryFragment;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.ResourceInfo;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SinglePageCardActivity extends BaseTabToolBarActivity {
    /**
     * 1 selects the wallpaper page and 2 the video-ringtone page; loadTabs overwrites this default
     * on every run that gets past its null-intent check.
     */
    private int pageType = 1;
    /**
     * One entry per tab, as MultiPageCardActivity keeps its pages: url is the page id, filePath the
     * card path, fileName the tab title, version 1 the selected tab, count the search type and
     * resourceItem the tab's page stat.
     */
    private ArrayList<ResourceInfo> cardTabs = new ArrayList<>();
    /**
     * Search type of the selected tab, copied from its ResourceInfo.count by onTabSelected; while
     * it is still the default 0 the search handler falls to its default case and uses type 1.
     */
    private int currentTabType;
    /**
     * Set by loadTabs to the wallpaper or video-ringtone resource string, then shown by
     * onTabsReady.
     */
    protected String activityTitle;
    /**
     * Comes from the key_module_search extra; a missing extra reads as false and keeps the search
     * item hidden.
     */
    private boolean moduleSearch;
    /**
     * Only onCreateOptionsMenu assigns this, from the inflated menu; it stays null if the menu
     * lacks the item.
     */
    private MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config is requested only when NetConfig reports its cache invalid for Long.MAX_VALUE.
        // The request is tagged with this activity's toString().
        if (!NetConfig.getInstance().isCacheValid(Long.MAX_VALUE)) {
            NetConfig.getInstance().requestConfig(this.toString(), null);
        }
    }

    @Override
    protected void setContentLayout() {
        // its bars lie over the top of the list by the pages' padding (additionHeight below)
        setContentView(R.layout.single_page_card_activity_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.icon_multipage_card_activity, menu);
        // moduleSearch is set in loadTabs; if the menu is built before that, the false
        // default hides the item.
        searchMenuItem = menu.findItem(R.id.hideGray);
        if (!moduleSearch) {
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    protected final void onTabsReady() {
        // The extra is used only while activityTitle is empty. loadTabs always sets it, so
        // once that has run the resource title wins. An empty title clears the bar text.
        if (StringUtil2.isEmpty(activityTitle) && getIntent() != null) {
            activityTitle = getIntent().getStringExtra("extra.activity.title");
        }

        if (StringUtil2.isNotEmpty(activityTitle)) {
            setTitle(activityTitle);
        } else {
            setTitle("");
        }
    }

    @Override
    protected final void loadTabs() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        // Reads the extra once per loadTabs, before the action is examined, so both page kinds
        // honour it.
        moduleSearch = getIntent().getBooleanExtra("key_module_search", false);

        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }
        // Only the wallpaper action picks the wallpaper page. Any other action, including a null
        // one, builds the video-ringtone page, and of those only the video-ringtone action sets a
        // title here.
        if ("com.heytap.themestore.action.MORE_WALLPAPER_INDIVIDUATION"
                .equals(action)) {
            pageType = 1;
            setTitle(R.string.tab_wallpaper);
        } else {
            pageType = 2;
            if ("com.heytap.themestore.action.VIDEORING_INDIVIDUATION"
                    .equals(action)) {
                setTitle(R.string.class_tab_title_video_ringtone);
            }
        }

        String pageId = null;
        if (pageType == 2) {
            activityTitle =  getResources().getString(R.string.class_tab_title_video_ringtone);
            // Both branches pin the selection to the first tab, so the version test below always
            // marks this single tab as the selected one (version 1).
            currentPosition = 0;

            // Module name 3 is written to the shared page stat before it is copied into the tab's
            // own StatParams, so the copy carries it too.
            mPageStatContext.pageInfo.moduleName = "3";
            ResourceInfo cardTabInfo = new ResourceInfo();

            cardTabInfo.filePath = "/card/theme/videoring";

            cardTabInfo.type = 0;

            cardTabInfo.version = (currentPosition == 0 ? 1 : 0);
            cardTabInfo.fileName = getResources().getString(R.string.title_hot);

            cardTabInfo.url = "4400";
            // The tab keeps its own page stat built from the page one, carrying the tab's
            // pageId.
            StatParams pageCxt = new StatParams(mPageStatContext);
            pageCxt.pageInfo.pageName = cardTabInfo.url;
            cardTabInfo.resourceItem = pageCxt;
            cardTabs.add(cardTabInfo);
            pageId = cardTabInfo.url;
        } else {
            activityTitle =  getResources().getString(R.string.tab_wallpaper);
            currentPosition = 0;

            mPageStatContext.pageInfo.moduleName = "3";
            ResourceInfo cardTabInfo = new ResourceInfo();

            cardTabInfo.filePath = "/card/theme/v2/wallpaper";

            cardTabInfo.type = 0;

            cardTabInfo.version = (currentPosition == 0 ? 1 : 0);
            cardTabInfo.fileName = getResources().getString(R.string.title_hot);

            cardTabInfo.url = "2400";
            StatParams pageCxt = new StatParams(mPageStatContext);
            pageCxt.pageInfo.pageName = cardTabInfo.url;
            cardTabInfo.resourceItem = pageCxt;
            cardTabs.add(cardTabInfo);
            pageId = cardTabInfo.url;
        }
        // pageId is non-null after either branch, so event 1002/301 always records the opened page
        // id, "4400" or "2400".
        if (pageId != null) {
            Map<String, String> map = new HashMap<>();
            map.put("page_id", pageId);
            StatUtil.onEvent("1002", "301", map);
        }
        // currentPosition was set to 0 above, so this reads the first entry added to cardTabs.
        ResourceInfo cardTabInfo = cardTabs.get(currentPosition);
        if (cardTabInfo == null) {
            return;
        }
        // Top padding for the page content is the tab-bar height minus 4dp, scaled to three fifths
        // with integer arithmetic. For example, a 200px height and 4dp = 12px at density 3 give
        // (200 - 12) * 3 / 5 = 112px.
        int additionHeight = (getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_now) -  DensityUtil2.dpToPx(4.0)) * 3 / 5;
        String pageId1 = cardTabInfo.url;
        // Page "2200" shows the category list, every other page a card list
        char pageKind = 65535;
        // Matches on the id's hash first and confirms it with equals; pageKind keeps its start
        // value 65535 unless the id is "2200".
        switch (pageId1.hashCode()) {
            case 1539136:
                if (pageId1.equals("2200")) {
                    pageKind = 0;
                }
                break;
        }
        // In the card-list branch, the fragment gets the page key, card path, top padding and the
        // tab's stat context through one Bundle. It returns early so no category fragment is added
        // as well.
        if (pageKind != 0) {
            PathCardsFragment pathCardsFragment = new PathCardsFragment();
            CardListArgs fgArgsBuilder = new CardListArgs(new Bundle());
            // The card list loads on create.
            fgArgsBuilder.setPageKey(cardTabInfo.url)
                    .setPagePath(cardTabInfo.filePath).setLoadDataOnCreate(true);
            BaseFragment.setPaddingTop(fgArgsBuilder.getBundle(), additionHeight);
            BaseFragment.setPageStatContext(fgArgsBuilder.getBundle(), cardTabInfo.resourceItem);
            pathCardsFragment.setArguments(fgArgsBuilder.getBundle());
            tabItems.add(new TabFragmentPagerAdapter.TabEntry(pathCardsFragment, cardTabInfo.fileName, cardTabInfo.resourceItem));
            return;
        }

        // In the category branch, loading on create follows whether this tab is the selected one
        // (version 1), and the category path is a fixed string rather than the tab's filePath.
        CategoryFragment fragment = new CategoryFragment();
        Bundle categoryArgs = new Bundle();
        categoryArgs.putBoolean("extra_boolean_load_data_view_oncraete", cardTabs.get(currentPosition).version == 1);
        categoryArgs.putString("extra.path", "/card/theme/v1/categories?type=4");
        BaseFragment.setPaddingTop(categoryArgs, additionHeight);
        BaseFragment.setPageStatContext(categoryArgs, cardTabInfo.resourceItem);
        fragment.setArguments(categoryArgs);
        tabItems.add(new TabFragmentPagerAdapter.TabEntry(fragment, cardTabInfo.fileName, cardTabInfo.resourceItem));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Tab types 2, 3, 4, 10, 11 and 12 pass through; any other maps to 1. The same value goes
        // to key_search_from, sh_flag and CardCacheManager's loader.
        switch (itemId) {
            case R.id.hideGray:
                int tab;
                Intent intent = new Intent(this, SearchActivity.class);
                switch (currentTabType) {
                    case 2:
                        tab = 2;
                        intent.putExtra("key_search_from", 2);
                        break;
                    case 3:
                        intent.putExtra("key_search_from", 3);
                        tab = 3;
                        break;
                    case 4:
                        intent.putExtra("key_search_from", 4);
                        tab = 4;
                        break;
                    case 10:
                        intent.putExtra("key_search_from", 10);
                        tab = 10;
                        break;
                    case 11:
                        intent.putExtra("key_search_from", 11);
                        tab = 11;
                        break;
                    case 12:
                        intent.putExtra("key_search_from", 12);
                        tab = 12;
                        break;
                    default:
                        intent.putExtra("key_search_from", 1);
                        tab = 1;
                        break;
                }
                // The search activity is requested before the loader starts and the stat event is
                // sent.
                intent.putExtra("is_from_main_activity", true);
                startActivity(intent);
                int sourceKey;
                switch (currentTabType) {
                    case 2:
                        sourceKey = 2;
                        break;
                    case 3:
                        sourceKey = 3;
                        break;
                    case 4:
                        sourceKey = 4;
                        break;
                    case 10:
                        sourceKey = 10;
                        break;
                    case 11:
                        sourceKey = 11;
                        break;
                    case 12:
                        sourceKey = 12;
                        break;
                    default:
                        sourceKey = 1;
                        break;
                }
                CardCacheManager.startLoader(sourceKey);
                Map<String, String> map = new HashMap<>();
                map.put("sh_flag", String.valueOf(tab));
                // Overwrites extras and page name on the shared page stat context, so later events
                // from this activity also carry this search flag and tab page name.
                // tabItems.get(currentPosition) requires loadTabs to have added an entry at that
                // position.
                mPageStatContext.pageInfo.extras = map;
                mPageStatContext.pageInfo.pageName = tabItems.get(currentPosition).statContext.pageInfo.pageName;
                StatUtil.onEvent("2024", "401", mPageStatContext.toParams());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onTabSelected(int position) {
        // A position past the end of cardTabs leaves currentTabType unchanged; with the single tab
        // built here, only position 0 updates it.
        if (cardTabs != null && position < cardTabs.size()) {
            currentTabType = cardTabs.get(position).count;
        }
    }
}
