/*
 * Builds the tabs of a view-pager group from the fragment arguments, either from a JSON string of
 * views or from a list of ViewLayer objects, and turns each entry into a TabEntry whose child
 * fragment gets its own CardListArgs bundle. onCreate caches the arguments and a map from Chinese
 * titles to string resources, which later steps read. createTabs records selectedPosition;
 * onViewCreated then applies it, and refreshCurrentCards falls back to it. setupHeader inflates
 * the title bar and returns the top padding for the content. A search hint set before the title
 * bar exists is held in pendingTitleAction and replayed at the end of onCreateView.
 */
package com.nearme.themespace.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter.TabEntry;
import com.nearme.themespace.model2.ViewLayer;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.TitleBarView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.ResourceInfo;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseGroupFragment extends BaseViewPagerFragment<List<Object>> {

    /**
     * JSON field names read from each element of the views array in createTabs; focus is stored in
     * ResourceInfo.version and key in ResourceInfo.url.
     */
    protected final String viewsKey = "views";
    protected final String nameKey = "name";
    protected final String pathKey = "path";
    protected final String focusKey = "focus";
    protected final String pageTypeKey = "pageType";
    protected final String keyKey = "key";

    /**
     * Maps built-in Chinese tab names to string resources so that other locales can show
     * translated titles; filled in onCreate.
     */
    private Map<String, Integer> titleResMap;
    private Bundle arguments;
    private TitleBarView titleBarView;
    /**
     * Deferred search-hint update, set when setTitleBarText runs before the title bar exists;
     * cleared once it has run or when the view is destroyed.
     */
    private Runnable pendingTitleAction;
    protected int paddingTopDp = 114;// 设置每个子列表页的paddingTop
    /**
     * Tab chosen by createTabs; it stays -1 until tabs are built, and onViewCreated then skips
     * setCurrentTab.
     */
    private int selectedPosition = -1; // 0-base
    private String TAG = "BaseGroupFragment";
    /**
     * Parsed entries of the JSON tab list, with fields reused: state holds the index, version the
     * focus flag, url the key and type the pageType.
     */
    private ArrayList<ResourceInfo> pageInfos = new ArrayList<ResourceInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments may return null; an empty Bundle keeps later reads such as new
        // CardListArgs(arguments) and arguments.getBoolean working.
        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        titleResMap = new HashMap<String, Integer>();
        titleResMap.put("热门", R.string.title_hot);
        titleResMap.put("排行", R.string.ranking);
        titleResMap.put("精选", R.string.top_selected);
        titleResMap.put("分类", R.string.category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (arguments != null) {
            CardListArgs args = new CardListArgs(arguments);
            int marginTop = args.getContentMarginTop();
            // A margin of 0 means none was passed, so the padding set by the super class is kept.
            if (marginTop != 0) {
                contentView.setPadding(
                        contentView.getPaddingLeft(),
                        marginTop,
                        contentView.getPaddingRight(),
                        contentView.getPaddingBottom()
                );
            }
        }
        // 有可能外部调用本方法时titleBar还未创建。
        if (pendingTitleAction != null) {
            // Runs after super.onCreateView so that a title bar created by then receives the hint;
            // nulling it prevents a second run.
            pendingTitleAction.run();
            pendingTitleAction = null;
        }
        return contentView;
    }

    /**
     * 设置标题栏的搜索提示
     *
     * @param text  提示文本
     * @param resId 提示资源
     */
    public final void setTitleBarText(final String text, final int resId) {
        if (titleBarView != null) {
            pendingTitleAction = null;
            titleBarView.updateSearchHint(text, resId);
        } else {
            // Only the latest call is kept; the Runnable checks titleBarView again because it may
            // still be absent when replayed.
            pendingTitleAction = new Runnable() {
                @Override
                public void run() {
                    if (titleBarView != null) {
                        titleBarView.updateSearchHint(text, resId);
                    }
                }
            };
        }
    }

    @Override
    protected final int setupHeader(View contentView, ViewGroup contentLayoutView) {
        // Returned height is how far the content sits below the header: the status bar height when
        // the status bar is transparent, plus tab_bar_height, or 0 when the layout has no title
        // stub.
        int contentPaddingTop = 0;
        ViewStub titleStub = (ViewStub) contentView.findViewById(R.id.search_title_bar_view);
        if (titleStub != null) {
            titleBarView = (TitleBarView) titleStub.inflate();
            if (titleBarView != null) {
                if (ThemeApp.sTransparentStatusBar) {
                    int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
                    // Pads the content layout by the status bar height so the title bar is drawn
                    // below a transparent status bar.
                    contentLayoutView.setPadding(
                            contentLayoutView.getPaddingLeft(),
                            statusBarHeight,
                            contentLayoutView.getPaddingRight(),
                            contentLayoutView.getPaddingBottom()
                    );
                    contentPaddingTop += statusBarHeight;
                }
                contentPaddingTop += getActivity().getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
            }
        }
        return contentPaddingTop;
    }

    @Override
    protected final List<TabEntry> createTabs() {
        // The string from getTabJson is parsed as JSON directly; when it is empty, the tabs are
        // built from the layers data instead.
        String requestUrl = new CardListArgs(arguments).getTabJson();
        if (!TextUtils.isEmpty(requestUrl)) {
            String result = requestUrl;
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Expects an object whose views array holds items with path, pageType, focus,
                    // name and an integer key; bad JSON or a missing field stops parsing, and the
                    // entries added so far are kept.
                    JSONObject json = new JSONObject(result);
                    JSONArray array = json.getJSONArray(viewsKey);
                    int len = array.length();
                    JSONObject jsonItem;
                    for (int i = 0; i < len; i++) {
                        jsonItem = (JSONObject) array.get(i);
                        ResourceInfo item = new ResourceInfo();
                        item.state = i;
                        item.filePath = jsonItem.getString(pathKey);
                        item.type = jsonItem.getInt(pageTypeKey);
                        item.version = jsonItem.getInt(focusKey);
                        item.fileName = jsonItem.getString(nameKey);
                        // The key is read as an int and stored as its decimal string; for example
                        // 2200 becomes "2200", which createTabItem matches for the category page.
                        item.url = String.valueOf(jsonItem.getInt(keyKey));
                        pageInfos.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 默认选中focus=1的页面
                int selectedPosition = 0; // 0-base
                for (int i = 0; i < pageInfos.size(); i++) {
                    if (pageInfos.get(i) != null && pageInfos.get(i).version == 1) {
                        selectedPosition = i;
                        break;
                    }
                }
                this.selectedPosition = selectedPosition;
                List<TabEntry> fragments = new ArrayList<TabEntry>();
                for (int i = 0; i < pageInfos.size(); i++) {
                    ResourceInfo info = pageInfos.get(i);
                    if (info != null) {
                        String tabName = info.fileName;
                        // JSON tabs use "20" as both module tab and tab tag; only the selected tab
                        // is created with load-data-on-create set.
                        fragments.add(createTabItem("20", info.filePath, tabName, info.url, info.type,
                                selectedPosition == i, "20", i));
                    }
                }
                return fragments;

            } else {
                return new ArrayList<TabEntry>();
            }

        } else {
            return buildLocalTabs();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies the tab chosen in createTabs; -1 means createTabs has not set a position.
        if (selectedPosition != -1) {
            setCurrentTab(selectedPosition);
        }
    }

    // Build TabEntry list from the layers data in the arguments.
    private List<TabEntry> buildLocalTabs() {
        CardListArgs args = new CardListArgs(arguments);
        List<ViewLayer> viewLayers = (ArrayList<ViewLayer>) args.getLayersData();
        if (viewLayers == null) {
            return new ArrayList<TabEntry>();
        }
        String tabTag = args.getTabTag();

        // A current page passed in the arguments overrides focus; -1 lets the first layer with
        // focus 1 be chosen, and later focused layers are then ignored.
        int selectedPosition = args.getCurrentPage();
        String tab = args.getTabOrDefault("");

        List<TabEntry> items = new ArrayList<TabEntry>();
        int len = viewLayers.size();

        // Becomes false if the locale is Chinese or if any layer's title has no entry in
        // titleResMap, so resource titles are used only when every tab can be translated.
        boolean useLocalTitile = true; // 是否使用本地内置多语言
        for (int i = 0; i < len; i++) {
            ViewLayer layer = viewLayers.get(i);
            // Check whether selected the item which should be first selected
            boolean updateSelectedPageNeeded =
                    (selectedPosition == -1 && layer.getFocus() == 1)
                            || selectedPosition == i;
            if (updateSelectedPageNeeded) {
                selectedPosition = i; // 调整需要选中的item
            }
            String language = getActivity().getResources().getConfiguration().locale
                    .getLanguage();
            int displayType = layer.getDisplayType();
            String tabTitle;
            if (displayType > 0) {
                // A positive display type is used directly as a string resource id for the title.
                tabTitle = ThemeApp.appContext.getString(displayType);
            } else {
                tabTitle = layer.getName();
            }
            if (language.contains("zh") || titleResMap.get(tabTitle) == null || titleResMap.get(tabTitle).equals("")) {
                useLocalTitile = false;
            }
        }

        for (int i = 0; i < len; i++) {
            ViewLayer layer = viewLayers.get(i);
            int displayTitle = layer.getDisplayType();
            // Layers with their own display type keep it; the others take a resource from
            // titleResMap only when every title was found there.
            boolean useLocalTitileRes = displayTitle == 0 && useLocalTitile;

            if (useLocalTitileRes && layer.getName() != null) {
                displayTitle = titleResMap.get(layer.getName());
            }

            String tabTitle = layer.getName();

            // If the resource lookup throws, the layer name stays as the title.
            if (displayTitle > 0) {
                try {
                    tabTitle = ThemeApp.appContext.getResources().getString(displayTitle);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            TabEntry tab2Add = createTabItem(tab, layer.getPath(), tabTitle, layer.getKey() + "",
                    layer.getPageType(), selectedPosition == -1 && i == 0 || selectedPosition == i, tabTag, i);
            items.add(tab2Add);
        }

        // Falls back to tab 0 so that onViewCreated always has a position to apply after local
        // tabs are built.
        this.selectedPosition = (selectedPosition == -1) ? 0 : selectedPosition;

        return items;
    }

    private TabEntry createTabItem(String tab, String pagePath, String title,
                                    String key, int pageType, boolean lazyLoad, String tabTag,
                                    int cardListPagePosition) {
        // Each child gets a fresh bundle; the two boolean flags are copied from the group's own
        // arguments, with defaults of true and false.
        Bundle cardListBundle = new CardListArgs(new Bundle())
                .setTab(tab)
                .setPageKey(key)
                .setPagePath(pagePath)
                .setCardListPagePosition(cardListPagePosition)
                .setPageType(pageType)
                .setLoadDataOnCreate(lazyLoad)
                .setInPagerGroup()
                .putExtraString("isMainTab", "true")
                .setTabTag(tabTag)
                .setNeedSetCardListBg(arguments.getBoolean("key.need.set_cardlist.bg", true))
                .setFootMargin(arguments.getBoolean("key.cardlist.foot.margin", false))
                .getBundle();

        // pageType 0 becomes a PathCardsFragment and pageType 1 with key "2200" a
        // CategoryFragment; any other combination returns null.
        if (pageType == 0) {
            BaseFragment f = new PathCardsFragment();
            StatParams statParams = new StatParams();
            statParams.pageInfo.moduleName = tab;
            statParams.pageInfo.pageName = key;
            // 114dp converted to pixels plus the status bar height, stored under the key that
            // BaseLoadingFragment reads as the list's top padding.
            int topMargin = DensityUtil.dip2px(paddingTopDp)
                    + StatusBarUtil.getStatusBarHeight(ThemeApp.appContext);
            cardListBundle.putInt("extra.paddingtop.clipping_false", topMargin);
            BaseFragment.setPageStatContext(cardListBundle, statParams);
            f.setArguments(cardListBundle);
            return new TabEntry(f, title, statParams);
        } else if (pageType == 1) {
            switch (key) {
                // 分类
                case "2200":// 本地pageType=1
                    BaseFragment f = new CategoryFragment();
                    StatParams statParams2 = new StatParams();
                    statParams2.pageInfo.moduleName = tab;
                    statParams2.pageInfo.pageName = key;
                    cardListBundle.putBoolean("extra_boolean_load_data_view_oncraete", lazyLoad);
                    cardListBundle.putString("extra.path", "/card/theme/v1/categories?type=4");
                    // 设置padding top
                    int paddingTop = DensityUtil.dip2px(98.0);
                    BaseFragment.setPaddingTop(cardListBundle, paddingTop);
                    BaseFragment.setPageStatContext(cardListBundle, statParams2);
                    f.setArguments(cardListBundle);
                    return new TabEntry(f, title, statParams2);
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending hint so it is not replayed into the title bar of a later view.
        pendingTitleAction = null;
    }

    @Override
    protected final void onTabSelected() {
        // When the host is not ThemeMainActivity, the cast fails and only a debug log is written,
        // so no order is recorded.
        try {
            ((ThemeMainActivity) getActivity()).getCurrentModule().setOrder(super.currentPosition);
        } catch (ClassCastException e) {
            TSpaceLog.logDebug(TAG, "getActivity() is not the instance of ThemeMainActivity");
        }
    }
    
    /**
     * 当前Fragment回到顶部
     */
    public final boolean refreshCurrentCards() {
        // Uses the pager's current position, or the tab chosen in createTabs when none has been
        // recorded yet.
        int pagerIdx = super.currentPosition != -1 ? super.currentPosition : selectedPosition;
        if (pagerAdapter != null && pagerIdx != -1) {
            // Returns false when there is no adapter, no position, or no fragment at that index.
            BaseCardsFragment f = (BaseCardsFragment) pagerAdapter.getFragment(pagerIdx);
            if (f != null) {
                f.backToTop();
                return true;
            }
        }
        return false;
    }
}
