/*
 * Builds the main bottom tabs from the home structure. loadTabModules takes the cached modules,
 * drops modules and view layers that cannot be shown, and falls back to a built-in list when the
 * result lacks a "50" module or holds only that one. toTabs maps each module key onto one of the
 * fixed MainTab instances in the static registry, setting its fragment class, cards, flags and
 * position, and createFragment turns a tab into CardListArgs. Because the registry instances are
 * shared, each toTabs call overwrites what the previous one set, and createFragment reads whatever
 * was set last.
 */
package com.nearme.themespace.model2;

import android.content.Context;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.fragments.ArtFragment;
import com.nearme.themespace.fragments.BaseGroupFragment;
import com.nearme.themespace.fragments.CardListArgs;
import com.nearme.themespace.fragments.LocalFragment;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.stat.StatIdFilter;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MainTab {
    /**
     * One instance per known module key, filled in the static block; a lookup with any other key
     * returns null, so such modules never become tabs.
     */
    private static HashMap<String, MainTab> tabs = new HashMap<>();
    private ArrayList<ViewLayer> cards;
    private Class fragmentClass;
    private int index;
    /**
     * Starts at -100 and changes only through setOrder.
     */
    private int order = -100;
    public final String key;
    public final int titleResId;
    private TabFlags tabFlags;
    public final int iconResId;

    static {
        tabs.put("10", new MainTab("10", R.string.tab_theme, R.drawable.ic_theme_animated_selector));
        tabs.put("20", new MainTab("20", R.string.tab_wallpaper, R.drawable.ic_photo_animated_selector));
        tabs.put("30", new MainTab("30", R.string.font, R.drawable.ic_font_selector));
        tabs.put("40", new MainTab("40", R.string.ring, R.drawable.ic_notice_animated_selector));
        tabs.put("50", new MainTab("50", R.string.me, R.drawable.ic_me_animated_selector));
        tabs.put("70", new MainTab("70", R.string.tab_homepage, R.drawable.ic_home_animated_selector));
        tabs.put("710", new MainTab("710", R.string.category, R.drawable.ic_class_animated_selector));
        tabs.put("711", new MainTab("711", R.string.tab_art_plus, R.drawable.ic_art_plus_animated_selector));
    }

    /**
     * Returns the path of the first layer of the first "70" module in the filtered list, or null
     * when there is no such module, it has no layers, or its first layer is null. The search stops
     * at that first "70" module even when its layer is unusable.
     */
    public static String getHomeCardPath() {
        ArrayList<HomeModule> arrayList = loadTabModules();
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                HomeModule structureModule = arrayList.get(i);
                if (structureModule != null) {
                    String moduleKey = String.valueOf(structureModule.getKey());
                    if ("70".equals(moduleKey)) {
                        ArrayList<ViewLayer> viewLayers = structureModule.getViewLayers();
                        if (viewLayers != null && viewLayers.size() > 0) {
                            ViewLayer viewLayer = viewLayers.get(0);
                            if (viewLayer != null) {
                                return viewLayer.getPath();
                            }
                        }
                        return null;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Default tab key: "10" when AppUtil reports an oversea build, "70" otherwise.
     */
    public static String getDefaultTabKey() {
        return AppUtil.isOversea() ? "10" : "70";
    }

    /**
     * Filters the cached list in place while indexing forward; after each removal the index is
     * decremented so the element that slid into that slot is checked next. When the list comes
     * from HomeCache's in-memory structure, these removals change that structure too.
     */
    public static synchronized ArrayList<HomeModule> loadTabModules() {
        ArrayList<HomeModule> modules = HomeCache.getCachedModules();
        if (modules != null) {
            modules.size();
        }
        boolean cacheValid = false;
        if (modules != null) {
            for (int i = 0; i < modules.size(); i++) {
                HomeModule structureModule = modules.get(i);
                // Null modules and modules whose key StatIdFilter.isNormalId rejects are removed
                // outright.
                if (structureModule != null && StatIdFilter.isNormalId(structureModule.getKey())) {
                    ArrayList<ViewLayer> viewLayers = structureModule.getViewLayers();
                    String moduleKey = String.valueOf(structureModule.getKey());
                    // Modules "50" and "711" may have no layers; every other module needs at least
                    // one.
                    if ((viewLayers != null && viewLayers.size() > 0) || moduleKey.equals("50") || moduleKey.equals("711")) {
                        if (viewLayers != null) {
                            for (int j = 0; j < viewLayers.size(); j++) {
                                ViewLayer viewLayer = viewLayers.get(j);
                                // Layers with a pageType other than 0 or 1 are dropped, and
                                // pageType 0 always stays. A pageType 1 layer stays only when
                                // StatIdFilter.isSpecialId accepts its key and it is not key 2200
                                // on an oversea build where ServerConfig.isOppo() or isRealme()
                                // holds. For example, a pageType 1 layer with key 2200 on such a
                                // build is removed even when its id is special.
                                if (viewLayer != null && (viewLayer.getPageType() == 0 || viewLayer.getPageType() == 1)) {
                                    if (viewLayer.getPageType() == 1
                                            && ((AppUtil.isOversea() && (ServerConfig.isOppo() || ServerConfig.isRealme())
                                                    && String.valueOf(viewLayer.getKey()).equals("2200"))
                                                    || !StatIdFilter.isSpecialId(viewLayer.getKey()))) {
                                        viewLayers.remove(j);
                                        j--;
                                    }
                                } else {
                                    viewLayers.remove(j);
                                    j--;
                                }
                            }
                            // A module other than "50" or "711" that has no layers left after this
                            // filtering is removed as well.
                            if (viewLayers.size() == 0 && !moduleKey.equals("50") && !moduleKey.equals("711")) {
                                modules.remove(i);
                                i--;
                            }
                        }
                    } else {
                        modules.remove(i);
                        i--;
                    }
                } else {
                    modules.remove(i);
                    i--;
                }
            }
        }
        // The cached structure is only usable if it contains the "50" tab besides other tabs
        if (modules != null && modules.size() > 0
                && (modules.size() != 1 || !String.valueOf(modules.get(0).getKey()).equals("50"))) {
            // Scans for a "50" module: [70, 50] passes, [50] alone was already excluded by the
            // condition above, and [70, 10] finds none.
            Iterator<HomeModule> it = modules.iterator();
            while (it.hasNext()) {
                HomeModule module = it.next();
                TSpaceLog.logDebug("TabModule", "checkCacheValid:module key =" + module.getKey() + ",module name=" + module.getName());
                if (module != null && String.valueOf(module.getKey()).equals("50")) {
                    cacheValid = true;
                    break;
                }
            }
        }
        // Any rejected list, including one emptied by the filtering above or a null one, is
        // replaced by the built-in defaults below.
        if (cacheValid) {
            return modules;
        }
        DeviceFeatures.getInstance();
        Context context = ThemeApp.appContext;
        boolean oversea = DeviceFeatures.isOversea();
        // The default modules use fixed keys and server paths, and each createModule call yields a
        // module with one card titled from a string resource.
        HomeModule homeModule = createModule("70", "7000", R.string.tab_homepage, "/card/theme/v3/home");
        HomeModule themeModule = createModule("10", "12000", R.string.tab_theme, "/card/theme/v4/theme");
        HomeModule wallpaperModule = createModule("20", "12004", R.string.tab_wallpaper, "/card/theme/v2/wallpaper");
        HomeModule fontModule = createModule("30", "12001", R.string.font, "/card/theme/v3/font");
        createModule("40", "4000", R.string.ring, "/card/theme/v4/ring");
        HomeModule categoryModule = new HomeModule();
        categoryModule.setKey(parseIntSafe("710"));
        ArrayList<ViewLayer> categoryCards = new ArrayList<>();
        categoryCards.add(createCard("12000", R.string.tab_theme, "/card/theme/v1/categories?type=2"));
        categoryCards.add(createCard("12004", R.string.tab_wallpaper, "/card/theme/v1/categories?type=4"));
        categoryCards.add(createCard("12001", R.string.font, "/card/theme/v1/categories?type=3"));
        // The ring category card is added only when DeviceFeatures reports a non-oversea device,
        // and that is also the only case in which categoryModule is used.
        if (!oversea) {
            categoryCards.add(createCard("4000", R.string.ring, "/card/theme/v1/categories?type=5"));
        }
        categoryModule.setViewLayers(categoryCards);
        // The "711" and "50" modules carry no layers; toTabs gives them ArtFragment and
        // LocalFragment without setting cards.
        HomeModule artModule = new HomeModule();
        artModule.setKey(parseIntSafe("711"));
        HomeModule meModule = new HomeModule();
        meModule.setKey(parseIntSafe("50"));
        HomeModule structureModule5 = new HomeModule();
        structureModule5.setKey(parseIntSafe("711"));
        ArrayList<HomeModule> defaultModules = new ArrayList<>();
        // Oversea order is home, theme, font, wallpaper, me; otherwise it is home, category, art,
        // me. This order becomes the tab index order in toTabs.
        if (oversea) {
            defaultModules.add(homeModule);
            defaultModules.add(themeModule);
            defaultModules.add(fontModule);
            defaultModules.add(wallpaperModule);
            defaultModules.add(meModule);
        } else {
            defaultModules.add(homeModule);
            defaultModules.add(categoryModule);
            defaultModules.add(artModule);
            defaultModules.add(meModule);
        }
        return defaultModules;
    }

    private static HomeModule createModule(String configKey, String cardKey, int titleRes, String cardPath) {
        HomeModule structureModule = new HomeModule();
        structureModule.setKey(parseIntSafe(configKey));
        ArrayList<ViewLayer> arrayList = new ArrayList<>();
        structureModule.setViewLayers(arrayList);
        arrayList.add(createCard(cardKey, titleRes, cardPath));
        return structureModule;
    }

    /**
     * Card titles are read from string resources through ThemeApp.appContext, which must already
     * be set.
     */
    private static ViewLayer createCard(String cardKey, int titleRes, String cardPath) {
        ViewLayer viewLayer = new ViewLayer();
        viewLayer.setKey(parseIntSafe(cardKey));
        viewLayer.setName(ThemeApp.appContext.getString(titleRes));
        viewLayer.setPath(cardPath);
        return viewLayer;
    }

    /**
     * Returns null for a null or empty list. Modules whose key is not in the registry are skipped
     * without using an index, so for [70, 999, 50] the "70" tab gets index 0 and the "50" tab gets
     * index 1. A key that appears twice adds the same instance twice, and the later pass
     * overwrites its state.
     */
    public static List<MainTab> toTabs(List<HomeModule> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<MainTab> arrayList = new ArrayList<>();
        int tabIndex = 0;
        for (int position = 0; position < list.size(); position++) {
            HomeModule structureModule = list.get(position);
            if (structureModule != null) {
                TabFlags tabFlags = new TabFlags();
                MainTab mainTab = tabs.get(String.valueOf(structureModule.getKey()));
                if (mainTab != null) {
                    // enabled is true only for the "711" tab; every other mapped tab gets false.
                    if ("50".equals(mainTab.key)) {
                        mainTab.fragmentClass = LocalFragment.class;
                        tabFlags.enabled = false;
                    } else if ("711".equals(mainTab.key)) {
                        mainTab.fragmentClass = ArtFragment.class;
                        tabFlags.enabled = true;
                    } else {
                        ArrayList<ViewLayer> viewLayers = structureModule.getViewLayers();
                        // One layer makes a single card page (PathCardsFragment) and more layers
                        // make a grouped page (BaseGroupFragment). With no layers, cards and
                        // fragmentClass keep what an earlier call left, which is null on the first
                        // call.
                        if (viewLayers != null && viewLayers.size() != 0) {
                            if (viewLayers.size() == 1) {
                                mainTab.cards = viewLayers;
                                tabFlags.enabled = false;
                                mainTab.fragmentClass = PathCardsFragment.class;
                            } else {
                                mainTab.cards = viewLayers;
                                tabFlags.enabled = false;
                                mainTab.fragmentClass = BaseGroupFragment.class;
                            }
                        }
                    }
                }
                if (mainTab != null) {
                    mainTab.tabFlags = tabFlags;
                    // index counts only the tabs actually added, and createFragment uses it to
                    // decide whether to show the float.
                    mainTab.index = tabIndex;
                    arrayList.add(mainTab);
                    tabIndex++;
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns 0 when the text is not a valid int, so "710" gives 710 and "abc" gives 0.
     */
    private static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private MainTab(String key, int titleResId, int iconResId) {
        this.key = key;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public final TabFlags getTabFlags() {
        return this.tabFlags;
    }

    public final Class getFragmentClass() {
        return this.fragmentClass;
    }

    public final ArrayList<ViewLayer> getCards() {
        return this.cards;
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    /**
     * Always sets both the tab tag and the tab to the key, then fills page data by fragment class.
     * A PathCardsFragment gets its first card's key and path and loads on create, an ArtFragment
     * gets only its first card's key, and any other class, null included, receives the whole card
     * list.
     */
    public final CardListArgs createFragment() {
        Bundle bundle = new Bundle();
        CardListArgs tab = new CardListArgs(bundle).setTabTag(this.key).setTab(this.key);
        if (this.fragmentClass == PathCardsFragment.class) {
            ViewLayer viewLayer = (this.cards == null || this.cards.size() <= 0) ? null : this.cards.get(0);
            if (viewLayer != null) {
                // The float is shown only for the tab at index 0 that has exactly one card.
                tab.setPageKey(String.valueOf(viewLayer.getKey())).setTab(this.key).setPagePath(viewLayer.getPath()).setLoadDataOnCreate(true).setShowFloat(this.index == 0 && this.cards != null && this.cards.size() == 1).putExtraString("isMainTab", "true");
            }
        } else if (this.fragmentClass == ArtFragment.class) {
            ViewLayer viewLayer2 = (this.cards == null || this.cards.size() <= 0) ? null : this.cards.get(0);
            if (viewLayer2 != null) {
                tab.setPageKey(String.valueOf(viewLayer2.getKey()));
            }
        } else {
            tab.setLayersData(this.cards);
        }
        return tab;
    }
}
