/*
 * Builds the tab pages of a multi-page card screen from intent data and hands them to the tab base
 * class. loadTabs fills pageItems either with fixed wallpaper tabs or with pages parsed from a
 * module JSON string. It then creates one fragment in tabItems for each type-0 page. getTabPage
 * maps a tab position back to its page by counting only type-0 entries, and page stats and the
 * search source are looked up through it. The search menu item opens SearchActivity with a source
 * taken from the selected tab.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.cards.CardCacheManager;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.CardListArgs;
import com.nearme.themespace.fragments.CategoryFragment;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.upgrade.helper.DialogHelper;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.ResourceInfo;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同一个Activity,如果需要显示多个卡片Fragment,由这个父类。
 */
public class MultiPageCardActivity extends MultiPageBaseStatActivity {

    private MenuItem hideMenuItem;

    /**
     * Read from the key_module_search extra in loadTabs. When false, the search entry is hidden in
     * onCreateOptionsMenu.
     */
    private boolean isModuleSearch;

    /**
     * Filled from the wallpaper string resource or from the module JSON.
     */
    protected String title;

    /**
     * JSON field names read from the module object and from each view object in loadTabs.
     */
    public final String viewsKey = "views";
    public final String titleKey = "title";
    public final String pathKey = "path";
    public final String pageTypeKey = "pageType";
    public final String nameKey = "name";
    public final String focusKey = "focus";
    public final String itemKey = "key";
    public final String searchNavTypeKey = "searchNavType";


    /**
     * searchNavType of the selected page, copied in onTabSelected and mapped to the search type
     * and the card loader source.
     */
    private int searchFrom;
    /**
     * Cached search hint string. It is built once from ThemeMainActivity's words and reused while
     * it is not empty.
     */
    private String recommendWords;

    /**
     * Every parsed page in tab order, including entries of other types that get no tab.
     */
    private ArrayList<ResourceInfo> pageItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.showForbidDialog(this);
    }

    @Override
    protected final void reportPageSelected(int position) {
        // Positions outside pageItems are ignored. The bound uses pageItems.size() while
        // getTabPage counts only type-0 pages, so a position inside the list can still find no
        // page and report nothing.
        if (position < 0 || position > pageItems.size() -1) {
            return;
        }
        if (getTabPage(position) != null) {
            ResourceInfo resourceInfo = getTabPage(position);
            if (resourceInfo != null && resourceInfo.resourceItem != null) {
                StatisticsUtil2.reportPageEnter(getApplicationContext(), resourceInfo.resourceItem.toParams());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.icon_multipage_card_activity, menu);
        hideMenuItem = menu.findItem(R.id.hideGray);
        if (!isModuleSearch && hideMenuItem != null) {
            hideMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.hideGray:
                // searchFrom values 2 to 5 are passed on unchanged; any other value gives search
                // type 1.
                Intent intent = new Intent(this, SearchActivity.class);
                int searchType = 1;
                switch (searchFrom) {
                    case 2:
                        searchType = 2;
                        break;
                    case 3:
                        searchType = 3;
                        break;
                    case 4:
                        searchType = 4;
                        break;
                    case 5:
                        searchType = 5;
                        break;
                    default:
                }
                intent.putExtra("key_search_from", searchType);
                intent.putExtra("is_from_main_activity", true);
                // Words are built only when none are cached. Keys and values are joined as
                // key:value; pairs, so keys 1 and 2 with words a and b give 1:a;2:b;.
                if (StringUtil.isEmpty(recommendWords)) {
                    SparseArray<String> sparseArray = ThemeMainActivity.getSearchWords();
                    if (sparseArray != null && sparseArray.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        int size = sparseArray.size();
                        for (int i = 0; i < size; i++) {
                            int key = sparseArray.keyAt(i);
                            sb.append(key);
                            sb.append(":");
                            sb.append(sparseArray.get(key));
                            sb.append(";");
                        }
                        recommendWords = sb.toString();
                    }
                }
                intent.putExtra("recommend_words", recommendWords);
                startActivity(intent);

                // searchFrom values 2 to 5 pass through unchanged, with case 5 keeping the initial
                // 5; any other value gives 1.
                int cardFrom = 5;
                switch (searchFrom) {
                    case 2:
                        cardFrom = 2;
                        break;
                    case 3:
                        cardFrom = 3;
                        break;
                    case 4:
                        cardFrom = 4;
                        break;
                    case 5:
                        break;
                    default:
                        cardFrom = 1;
                }
                CardCacheManager.startLoader(cardFrom);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected final void onTabsReady() {
        // The intent title is used only when loadTabs left title empty. With neither, the title is
        // set to an empty string.
        if (StringUtil.isEmpty(title) && getIntent() != null) {
            title = getIntent().getStringExtra("extra.activity.title");
        }
        setTitle(StringUtil.isNotEmpty(title) ? title : "");
    }

    @Override
    protected final void loadTabs() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        //获取本类型是否要显示搜索结果页的入口
        isModuleSearch = getIntent().getBooleanExtra("key_module_search", false);

        // Wallpaper tabs are fixed: hot (state 0), ranking (1), category (2, domestic only) and
        // selected (3, or 2 overseas). version is 1 only on the page whose state equals the
        // cur_index extra, so cur_index 1 flags the ranking page.
        if (intent.getBooleanExtra("for.wallpaper.local", false)) {
            //壁纸中的配置
            title = getResources().getString(R.string.tab_wallpaper);
            currentPosition = intent.getIntExtra("cur_index", 0);
            this.mPageStatContext.pageInfo.moduleName = "3";
            ResourceInfo resourceInfo = new ResourceInfo();
            resourceInfo.state = 0;
            resourceInfo.filePath = "/card/wallpaper/hot";
            resourceInfo.type = 0;
            resourceInfo.version = (currentPosition == resourceInfo.state) ? 1 : 0;
            resourceInfo.fileName = getResources().getString(R.string.title_hot);
            resourceInfo.url = "2400";
            // Each page gets its own StatParams built from the activity stat context, with
            // pageName set to the page's url code.
            resourceInfo.resourceItem = new StatParams(mPageStatContext);
            resourceInfo.resourceItem.pageInfo.pageName = resourceInfo.url;
            pageItems.add(resourceInfo);

            resourceInfo = new ResourceInfo();
            resourceInfo.state = 1;
            resourceInfo.filePath = "/card/wallpaper/rank";
            resourceInfo.type = 0;
            resourceInfo.version = (currentPosition == resourceInfo.state) ? 1 : 0;
            resourceInfo.fileName = getResources().getString(R.string.ranking);
            resourceInfo.url = "2102";
            resourceInfo.resourceItem = new StatParams(mPageStatContext);
            resourceInfo.resourceItem.pageInfo.pageName = resourceInfo.url;
            pageItems.add(resourceInfo);

            DeviceFeatures.getInstance();
            Context context = ThemeApp.appContext;
            boolean isOversea = DeviceFeatures.isOversea();
            //国内开启分类页
            if (!isOversea) {
                resourceInfo = new ResourceInfo();
                resourceInfo.state = 2;
                resourceInfo.filePath = "/card/theme/v1/categories?type=4";
                resourceInfo.type = 0;
                resourceInfo.version = (currentPosition == resourceInfo.state) ? 1 : 0;
                resourceInfo.fileName = getResources().getString(R.string.category);
                resourceInfo.url = "2200";
                resourceInfo.resourceItem = new StatParams(mPageStatContext);
                resourceInfo.resourceItem.pageInfo.pageName = resourceInfo.url;
                pageItems.add(resourceInfo);
            }


            // state follows the page's tab index, which is 2 when the category tab is skipped.
            resourceInfo = new ResourceInfo();
            if (!isOversea) {
                resourceInfo.state = 3;
            } else {
                //国外没有分类页
                resourceInfo.state = 2;
            }
            resourceInfo.filePath = HttpRequestHelper.defaultPagePath;
            resourceInfo.type = 0;
            resourceInfo.version = (currentPosition == resourceInfo.state) ? 1 : 0;
            resourceInfo.fileName = getResources().getString(R.string.top_selected);
            //一下是壁纸Tab页 精选的url
            resourceInfo.url = "2300";
            resourceInfo.resourceItem = new StatParams(mPageStatContext);
            resourceInfo.resourceItem.pageInfo.pageName = resourceInfo.url;
            pageItems.add(resourceInfo);

        } else {
            // A missing module extra gives an empty string, which JSONObject rejects, so the catch
            // shows the blank page.
            String moduleJson = intent.hasExtra("module") ? intent.getStringExtra("module") : "";
            try {
                JSONObject jsonModule = new JSONObject(moduleJson);
                title = jsonModule.getString(titleKey);
                JSONArray viewsJson = jsonModule.getJSONArray(viewsKey);
                int count = viewsJson.length();
                // An empty views array shows the blank page but does not stop the method, and
                // pageItems stays empty.
                if (count == 0) {
                    showBlankPage();
                }
                for (int i = 0; i < count; i++) {
                    JSONObject viewJson = (JSONObject) viewsJson.get(i);
                    ResourceInfo resourceInfo = new ResourceInfo();
                    // state is the view's index in the JSON array. focus goes into version, and
                    // searchNavType goes into count with a default of 1.
                    resourceInfo.state = i;
                    // Paths arrive URL-encoded and are decoded as UTF-8.
                    resourceInfo.filePath = URLDecoder.decode(viewJson.getString(pathKey), "UTF-8");
                    resourceInfo.type = viewJson.getInt(pageTypeKey);
                    resourceInfo.version = viewJson.getInt(focusKey);
                    resourceInfo.fileName = viewJson.getString(nameKey);
                    resourceInfo.url = String.valueOf(viewJson.getInt(itemKey));
                    if (viewJson.has(searchNavTypeKey)) {
                        resourceInfo.count = viewJson.getInt(searchNavTypeKey);
                    } else {
                        resourceInfo.count = 1;
                    }
                    resourceInfo.resourceItem = new StatParams(mPageStatContext);
                    resourceInfo.resourceItem.pageInfo.pageName = resourceInfo.url;
                    pageItems.add(resourceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showBlankPage();
            }
            // Only the JSON branch picks the start page from focus; the wallpaper branch keeps
            // cur_index from the intent.
            selectDefaultPage();
        }

        // Fragment top padding is the combined toolbar and tab height minus 4dp.
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_now)
                - DensityUtil.dpToPx(4.0);
        for (int index = 0; index < pageItems.size(); index++) {
            ResourceInfo item = pageItems.get(index);
            if (item == null) {
                continue;
            }
            // Only type-0 pages become tabs; for other types the switch below creates nothing.
            if (pageItems.get(index).type == 0) {
                switch (pageItems.get(index).url) {
                    case "2200":
                        //分类
                        CategoryFragment categoryFragment = new CategoryFragment();
                        Bundle args = new Bundle();
                        // A category tab loads on create when its page is flagged: by the
                        // cur_index match in the wallpaper branch, or by focus 1 in the JSON
                        // branch.
                        boolean loadCache = pageItems.get(index).version == 1;
                        args.putBoolean("extra_boolean_load_data_view_oncraete", loadCache);
                        args.putString("extra.path", "/card/theme/v1/categories?type=4");
                        BaseFragment.setPaddingTop(args, paddingTop);
                        BaseFragment.setPageStatContext(args, pageItems.get(index).resourceItem);
                        categoryFragment.setArguments(args);
                        tabItems.add(new TabFragmentPagerAdapter.TabEntry(categoryFragment, pageItems.get(index) != null
                                ? pageItems.get(index).fileName : "", pageItems.get(index).resourceItem));
                        break;
                    default:
                        //其他.
                        PathCardsFragment fragment = new PathCardsFragment();
                        CardListArgs cardListArgs = new CardListArgs(new Bundle());
                        // Path pages load on create only when their tab is the current position.
                        // Other tabs load later.
                        cardListArgs.setPageKey(item.url).setPagePath(item.filePath).setLoadDataOnCreate(currentPosition == tabItems.size()).setShowFloat(false)
                                .setInPagerGroup().setTabTag("").setNeedExposureOnNotMainTab();

                        BaseFragment.setPaddingTop(cardListArgs.getBundle(), paddingTop);
                        BaseFragment.setPageStatContext(cardListArgs.getBundle(), pageItems.get(index).resourceItem);
                        fragment.setArguments(cardListArgs.getBundle());
                        tabItems.add(new TabFragmentPagerAdapter.TabEntry(fragment, pageItems.get(index) != null
                                ? pageItems.get(index).fileName : "", pageItems.get(index).resourceItem));
                        break;
                }
            } else if (!StringUtil.isEmpty(pageItems.get(index).url)) {
                switch (pageItems.get(index).url) {
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected final void onTabSelected(int position) {
        // A position with no type-0 page leaves searchFrom unchanged.
        ResourceInfo page = getTabPage(position);
        if (page != null) {
            searchFrom = page.count;
        }

    }

    /**
     * Walks pageItems counting only non-null type-0 entries, which matches the tabs added in
     * loadTabs. With types [0, 3, 0], position 1 returns the third item; positions past the last
     * tab return null.
     */
    private ResourceInfo getTabPage(int position) {
        int tab = 0;
        for (ResourceInfo item : pageItems) {
            if (item != null && item.type == 0) {
                if (tab == position) {
                    return item;
                }
                tab++;
            }
        }
        return null;
    }

    /**
     * 将focus为1的页设为初始页,没有则为第一页。
     */
    @Override
    protected final void selectDefaultPage() {
        // The first tab page with focus 1 wins. If none has it, the first tab is used.
        int tab = 0;
        // With focus values [0, 1, 1] on three tab pages, currentPosition becomes 1.
        for (ResourceInfo item : pageItems) {
            if (item != null && item.type == 0) {
                if (item.version == 1) {
                    currentPosition = tab;
                    return;
                }
                tab++;
            }
        }
        currentPosition = 0;
        return;
    }
}
