/*
 * Shows download history as one DownloadHistoryFragment tab per type. loadContent picks where the
 * tabs come from. Offline, it adds three fixed tabs. Online on a fresh start, it asks NetConfig
 * for configuration and builds tabs in onLoaded. After recreation, it builds them straight from
 * NetManager's module function list. addTab gives each tab its own statistics context keyed by its
 * type, and createTabFragment passes the type and header height to the fragment. curIndex survives
 * recreation through the saved-state bundle.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nearme.themespace.R;
import com.nearme.themespace.adapter.BaseFragmentPagerAdapter2;
import com.nearme.themespace.fragments.BaseFragment;
import com.nearme.themespace.fragments.DownloadHistoryFragment;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.DensityUtil2;

import java.lang.ref.WeakReference;

public class DownloadHistoryActivity extends BaseTabToolBarActivity implements NetConfig.ConfigListener {

    private final String tag = "DownloadHistoryActivity";
    /**
     * Stays null until initStateContext runs, which is why doStatistic checks it before sending
     * the page-show event.
     */
    private StatContext statContext;

    private Bundle savedState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate so curIndex already holds the saved value during the base
            // class's setup.
            curIndex = savedInstanceState.getInt("cur_index", 0);
        }
        // Only null versus non-null matters here: loadContent uses it to choose between a fresh
        // config request and reusing the config NetConfig already holds.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // A negative 3 dp top margin pulls the tab bar up; dpToPx(-3.0) yields a negative pixel
        // count.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        lp.topMargin = DensityUtil2.dpToPx(-3.0);
        tabLayout.setLayoutParams(lp);
    }

    @Override
    protected final void loadContent() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            if (savedState == null) {
                // Registers this activity through a WeakReference, so the listener reference does
                // not keep it from being collected; results come back through onLoaded or
                // onConfigUpdated.
                NetConfig.getInstance().requestConfig(this.toString(), new WeakReference<NetConfig.ConfigListener>(this));
            } else {
                addTabsFromConfig();
            }
        } else {
            // No network: show the default tabs without asking for configuration.
            addDefaultTabs();
        }
    }

    @Override
    protected final void onTabChanged(int selectPos) {
        // do nothing
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Wrapped so that a failing write only logs a warning and does not break state saving.
            outState.putInt("cur_index", curIndex);
        } catch (Throwable t) {
            LogUtil2.w(tag, "onSaveInstanceState, t=" + t);
        }
    }

    private void addDefaultTabs() {
        // Every tab fragment gets the full toolbar-plus-tab height so its content receives
        // matching top padding.
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_now);
        // Order here is theme (0), wallpaper (1), font (4), unlike addTabsFromConfig, where font
        // comes before wallpaper.
        addTab(headerHeight, 0, R.string.tab_theme);
        addTab(headerHeight, 1, R.string.wallpaper_plural);
        addTab(headerHeight, 4, R.string.font);
    }

    @Override
    protected void doStatistic() {
        super.doStatistic();
        if (statContext != null) {
            StatUtil.onPageShow(statContext.map());
        }
    }

    @Override
    protected void initStateContext(StatParams pageContext) {
        super.initStateContext(pageContext);
        // Builds on the activity's page context, then sets this screen's module and page ids for
        // the page-show event.
        this.statContext = new StatContext(mPageStatContext);
        statContext.mCurPage.moduleId = "50";
        statContext.mCurPage.pageId = "5002";
    }

    private void addTabsFromConfig() {

        String functions = NetManager.getInstance().getModuleFunctions();
        // An empty functions string leaves nothing to follow, so the three default tabs are shown.
        if (TextUtils.isEmpty(functions)) {
            addDefaultTabs();
            refreshTabs();
            return;
        }

        int headerHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_tab_layout_total_height_now);
        // A string of only commas, such as ",,", splits to an empty array because trailing empty
        // strings are dropped, so the length check below can fire.
        String[] moduleFunctions = functions.split(",");
        if (moduleFunctions == null || moduleFunctions.length == 0) {
            addDefaultTabs();
            refreshTabs();
            return;
        }
        // Clears entries added earlier so that calling this method again does not duplicate tabs.
        i_clear();
        // server function codes differ from the tab resource types
        if (NetManager.getInstance().containsFunction(moduleFunctions, 1)) {
            addTab(headerHeight, 0, R.string.tab_theme);
        }
        if (NetManager.getInstance().containsFunction(moduleFunctions, 5)) {
            addTab(headerHeight, 4, R.string.font);
        }
        if (NetManager.getInstance().containsFunction(moduleFunctions, 8)) {
            addTab(headerHeight, 1, R.string.wallpaper_plural);
        }
        if (NetManager.getInstance().containsFunction(moduleFunctions, 12)) {
            addTab(headerHeight, 12, R.string.dynamic_wallpaper);
        }
        if (NetManager.getInstance().containsFunction(moduleFunctions, 11)) {
            addTab(headerHeight, 11, R.string.ring);
        }
        if (NetManager.getInstance().containsFunction(moduleFunctions, 10)) {
            addTab(headerHeight, 10, R.string.search_result_title_vedioRing);
        }
        // Each exit from this method calls refreshTabs after fragmentItems is filled.
        refreshTabs();
    }

    private void i_clear() {
        fragmentItems.clear();
    }

    /**
     * pageId follows res: 0→5022, 4→5023, 1→5024, 12→5025, 11→5026, 10→5027; any other value
     * leaves pageId as the StatContext constructor set it. type is res as text, for example "12".
     */
    private void addTab(int headerHeight, int res, int titleId) {
        StatContext pageContext = new StatContext(mPageStatContext);
        pageContext.mCurPage.moduleId = "50";
        if (res == 0) {
            pageContext.mCurPage.pageId = "5022";
        } else if (res == 4) {
            pageContext.mCurPage.pageId = "5023";
        } else if (res == 1) {
            pageContext.mCurPage.pageId = "5024";
        } else if (res == 11) {
            pageContext.mCurPage.pageId = "5026";
        } else if (res == 12) {
            pageContext.mCurPage.pageId = "5025";
        } else if (res == 10) {
            pageContext.mCurPage.pageId = "5027";
        }
        pageContext.mCurPage.type = String.valueOf(res);

        pageContext.mPrePage.moduleId = "50";
        pageContext.mPrePage.pageId = "12003";
        fragmentItems.add(new BaseFragmentPagerAdapter2.FragmentEntry(
                createTabFragment(res, headerHeight),
                getString(titleId),
                pageContext));
    }

    /**
     * Static, so the fragment gets everything it needs through its argument bundle, which Android
     * restores when the fragment is recreated.
     */
    private static DownloadHistoryFragment createTabFragment(int resType, int headerHeight) {
        DownloadHistoryFragment tabFragment = new DownloadHistoryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("rec_page_type", resType);
        arguments.putBoolean("hideBtn", true);
        arguments.putBoolean("showMantle", true);
        arguments.putBoolean("extra_boolean_load_data_view_oncraete", false);
        BaseFragment.addPaddingTopForClip(arguments, headerHeight);
        tabFragment.setArguments(arguments);
        return tabFragment;
    }

    @Override
    public final void onLoaded() {
        // Configuration has arrived: build the tabs from the module function list.
        addTabsFromConfig();
    }

    @Override
    public final void onConfigUpdated() {
        // On a config update, the current tabs are discarded and the three default tabs are shown,
        // not the configured set.
        i_clear();
        addDefaultTabs();
        refreshTabs();
    }
}
