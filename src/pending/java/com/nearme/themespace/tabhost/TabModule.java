/*
 * Decides which bottom tabs are shown and builds the fragment arguments for each one. getModules
 * reads the cached module list, prunes unsupported modules and layers in place through
 * fadeInvalidCache, and falls back to makeDefaults when checkCacheValid rejects what remains.
 * toTabModules maps each surviving module onto a shared prototype from the static SupportModules
 * table, and setFragmentClass picks that prototype's fragment class and layers. getBundleWrapper
 * turns this state into a FragmentArgsBuilder. Because the prototypes are static, every
 * toTabModules call overwrites config and index on the same objects.
 */
package com.nearme.themespace.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.BrandUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.fragments.ArtFragment;
import com.nearme.themespace.fragments.BaseGroupFragment;
import com.nearme.themespace.fragments.FragmentArgsBuilder;
import com.nearme.themespace.fragments.LocalFragment;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.stat.TabStatHelper;
import com.nearme.themespace.ui.menu.MenuFragmentFactory;
import com.nearme.themespace.util.DeviceUtil3;
import com.nearme.themespace.util.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabModule {

    /**
     * selectedPage holds this value until setSelectedPage is called.
     */
    public static final int defaultSelectedPage = -100;

    /**
     * The key is compared with String.valueOf of the DTOs' int keys. name and icon are resource
     * ids, and both are 0 for "712".
     */
    public final String key;
    public final int name;
    public final int icon;

    /**
     * These are filled only for key "712" in setFragmentClass; every other tab keeps these initial
     * values.
     */
    public String nameStr = "";
    public String image = "";
    public String clickImage = "";
    public String contentId;
    public String odsId;

    /**
     * Position among the tabs toTabModules accepted, counting from 0. getBundleWrapper uses it to
     * decide the first-tab flag.
     */
    private int index;
    private TabConfig config;
    private Class fragmentCls;
    private ArrayList<ViewLayerDtoSerialize> layers;
    private int selectedPage = defaultSelectedPage;

    private static final String TAG = "TabModule";
    /**
     * Keys missing here are skipped by toTabModules even if they survive fadeInvalidCache and
     * TabStatHelper's checks.
     */
    private static HashMap<String, TabModule> SupportModules = new HashMap<>();

    static {
        SupportModules.put("10", new TabModule("10", R.string.tab_theme,
                R.drawable.ic_theme_animated_selector));
        SupportModules.put("20", new TabModule("20", R.string.tab_wallpaper,
                R.drawable.ic_photo_animated_selector));
        SupportModules.put("30", new TabModule("30", R.string.font,
                R.drawable.ic_font_selector));
        SupportModules.put("40", new TabModule("40", R.string.ring,
                R.drawable.ic_notice_animated_selector));
        SupportModules.put("50", new TabModule("50", R.string.me,
                R.drawable.ic_me_animated_selector));
        SupportModules.put("70", new TabModule("70", R.string.tab_homepage,
                R.drawable.ic_home_animated_selector));
        SupportModules.put("710", new TabModule("710", R.string.category,
                R.drawable.ic_class_animated_selector));
        SupportModules.put("711", new TabModule("711", R.string.tab_art_plus,
                R.drawable.ic_art_plus_animated_selector));
        SupportModules.put("712", new TabModule("712", 0, 0));
    }

    /**
     * Goes through getModules, so the cache is pruned as a side effect, or defaults are used. It
     * stops at the first module with key 70 and returns the path of its first layer. It returns
     * null when there is no such module, that module has no layers, or its first layer is null.
     */
    public static String getHomePathForPreload() {
        ArrayList<ModuleDtoSerialize> listModules = TabModule.getModules();
        if (listModules != null && listModules.size() > 0) {
            int homePageKey = 70;
            for (int i = 0; i < listModules.size(); i++) {
                ModuleDtoSerialize module = listModules.get(i);
                if (module != null && String.valueOf(homePageKey).equals(String.valueOf(module.getKey()))) {
                    ArrayList<ViewLayerDtoSerialize> list = module.getViewLayers();
                    if (list != null && list.size() > 0) {
                        ViewLayerDtoSerialize viewlayer = list.get(0);
                        return viewlayer != null ? viewlayer.getPath() : null;
                    } else {
                        return null;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Reads no module data; the answer depends only on AppUtil.isOversea.
     */
    public static String getHomeModuleForPreload() {
        String homePageKey = "70";
        if (AppUtil.isOversea()) {
            homePageKey = "10";
        }
        return homePageKey;
    }

    /**
     * synchronized, so two callers never run fadeInvalidCache on the returned lists at the same
     * time.
     */
    public static synchronized ArrayList<ModuleDtoSerialize> getModules() {
        ArrayList<ModuleDtoSerialize> listDto = ModuleStructCache.getCachedModules();

        if (listDto != null && listDto.size() > 0) {
            Log.d(TAG, "getModules:obtain modules from Struct success,size = " + listDto.size());
        } else {
            // 没有读到数据,数据为null或为空
            Log.d(TAG, "getModules:obtain modules from Struct fail");
        }

        // Pruning runs before validation, so a key-50 module only counts if it also passes
        // TabStatHelper.isModuleKeySupported.
        fadeInvalidCache(listDto);

        // 数据有效检查 即 判断数据中是否有tab 50（我的）这个tab
        if (checkCacheValid(listDto)) {
            Log.d(TAG, "getModules: Struct data is valid");
            return listDto;
        } else {
            // 使用默认的数据
            return makeDefaults();
        }
    }

    /**
     * 移除不支持的模块和页面
     */
    private static void fadeInvalidCache(ArrayList<ModuleDtoSerialize> listDto) {
        // Removes by index and steps the counter back after each removal, so the element shifted
        // into the freed slot is still checked. Modules are dropped when they are null, when their
        // key is unsupported, or when they end up with no layers. Keys 50 and 711 are exempt from
        // the no-layers rule.
        if (listDto != null) {
            for (int j = 0; j < listDto.size(); j++) {
                ModuleDtoSerialize module = listDto.get(j);
                if (module != null &&  TabStatHelper.isModuleKeySupported(module.getKey())) {
                    ArrayList<ViewLayerDtoSerialize> layers = module.getViewLayers();
                    String key = String.valueOf(module.getKey());
                    // Keys 50 and 711 pass even with null or empty layers. A null layer list then
                    // skips the inner filtering altogether.
                    if ((layers != null && layers.size() > 0) || key.equals("50") || key.equals("711")) {
                        if (layers != null) {
                            for (int k = 0; k < layers.size(); k++) {
                                ViewLayerDtoSerialize layer = layers.get(k);
                                // Only page types 0, 1 and 2 are kept. Type 1 layers get the extra
                                // checks below, and types 0 and 2 are kept without a layer-key
                                // check.
                                if (layer != null && (layer.getPageType() == 0
                                                      ||
                                                      layer.getPageType() == 1 ||
                                                      layer.getPageType() == 2)) {
                                    if (layer.getPageType() == 1) {

                                        // On oversea builds of either sub-brand, the type-1 layer
                                        // with key 2200 is removed even if TabStatHelper supports
                                        // it.
                                        if ((AppUtil.isOversea()&&(BrandUtils.isSubBrandPrimary() || BrandUtils.isSubBrandSecondary()))
                                                && String.valueOf(layer.getKey()).equals("2200")) {
                                            layers.remove(k);
                                            k--;
                                        } else if (!TabStatHelper.isLayerKeySupported(layer.getKey())) {
                                            layers.remove(k);
                                            k--;
                                        }
                                    }
                                } else {
                                    layers.remove(k);
                                    k--;
                                }
                            }
                            // Example: module 20 with a single layer of page type 3 loses that
                            // layer, is left with zero layers and is then removed. Module 50 in
                            // the same state would stay.
                            if (layers.size() == 0 && !key.equals("50") && !key.equals("711")) {
                                listDto.remove(j);
                                j--;
                            }
                        }
                    } else {
                        listDto.remove(j);
                        j--;
                    }
                } else {
                    listDto.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * True only if some module has key 50 and the list is not that module alone. [50] gives false,
     * [70, 50] gives true, and a null or empty list gives false.
     */
    private static boolean checkCacheValid(ArrayList<ModuleDtoSerialize> listDto) {
        if (listDto != null && listDto.size() > 0) {
            if (listDto.size() == 1 && String.valueOf(listDto.get(0).getKey()).equals("50")) return false;
            for (ModuleDtoSerialize md : listDto) {
                LogUtil2.debug(TAG, "checkCacheValid:module key =" + md.getKey() + ",module name=" + md.getName());
                if (md != null && String.valueOf(md.getKey()).equals("50")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the fallback tab list from fixed keys and paths, with names resolved from string
     * resources. Oversea themes get home, theme, font, wallpaper and profile tabs. Others get
     * home, category, art and profile tabs. Both lists include key 50, so they pass
     * checkCacheValid.
     */
    public static ArrayList<ModuleDtoSerialize> makeDefaults() {
        DeviceUtil3.init();
        Context context = ThemeApp.instance;
        boolean isOverseaTheme = DeviceUtil3.isOverseaTheme();

        ModuleDtoSerialize homeModule = getSingleDynamicTabModuleDto("70", "7000", R.string.tab_homepage,
                "/card/theme/v3/home");
        ModuleDtoSerialize themeModule = getSingleDynamicTabModuleDto("10", "12000", R.string.tab_theme,
                "/card/theme/v4/theme");
        ModuleDtoSerialize wallpaperModule = getSingleDynamicTabModuleDto("20", "12004", R.string.tab_wallpaper,
                "/card/theme/v2/wallpaper");
        ModuleDtoSerialize fontModule = getSingleDynamicTabModuleDto("30", "12001", R.string.font,
                "/card/theme/v3/font");
        ModuleDtoSerialize ringModule = getSingleDynamicTabModuleDto("40", "4000", R.string.ring,
                "/card/theme/v4/ring");

        // The category module gets several layers, so setFragmentClass maps it to
        // BaseGroupFragment.
        ModuleDtoSerialize classModule = new ModuleDtoSerialize();
        classModule.setKey(safeParseInt("710"));
        ArrayList<ViewLayerDtoSerialize> layers = new ArrayList<>();
        layers.add(getViewLayerDto("11021", R.string.tab_theme, "/card/theme/v1/categories?type=2"));
        layers.add(getViewLayerDto("11022", R.string.tab_wallpaper, "/card/theme/v1/categories?type=4"));
        layers.add(getViewLayerDto("11023", R.string.font, "/card/theme/v1/categories?type=3"));
        if(!isOverseaTheme) {
            layers.add(getViewLayerDto("11024", R.string.ring, "/card/theme/v1/categories?type=5"));
        }
        classModule.setViewLayers(layers);

        // The art and profile modules have no layers; fadeInvalidCache and setFragmentClass both
        // accept keys 711 and 50 without them.
        ModuleDtoSerialize artModule = new ModuleDtoSerialize();
        artModule.setKey(safeParseInt("711"));

        ModuleDtoSerialize profileModule = new ModuleDtoSerialize();
        profileModule.setKey(safeParseInt("50"));

        ModuleDtoSerialize diyDesignModule = new ModuleDtoSerialize();
        diyDesignModule.setKey(safeParseInt("711"));

        ArrayList<ModuleDtoSerialize> moduleDtoList = new ArrayList<>();

        if (isOverseaTheme) {
            moduleDtoList.add(homeModule);
            moduleDtoList.add(themeModule);
            moduleDtoList.add(fontModule);
            moduleDtoList.add(wallpaperModule);
            moduleDtoList.add(profileModule);
        } else {
            moduleDtoList.add(homeModule);
            moduleDtoList.add(classModule);
            moduleDtoList.add(artModule);
            moduleDtoList.add(profileModule);
        }

        return moduleDtoList;
    }

    /**
     * Produces a module with exactly one layer, which setFragmentClass later maps to
     * PathCardsFragment.
     */
    private static ModuleDtoSerialize getSingleDynamicTabModuleDto(String key, String tabKey, int result, String path) {
        ModuleDtoSerialize moduleDto = new ModuleDtoSerialize();
        moduleDto.setKey(safeParseInt(key));
        ArrayList<ViewLayerDtoSerialize> viewLayerDto = new ArrayList<>();
        moduleDto.setViewLayers(viewLayerDto);

        viewLayerDto.add(getViewLayerDto(tabKey, result, path));

        return moduleDto;
    }

    /**
     * The layer name is read through ThemeApp.instance, so the application instance must exist
     * before defaults are built.
     */
    private static ViewLayerDtoSerialize getViewLayerDto(String key, int resultId, String path) {
        ViewLayerDtoSerialize classViewLayerDto = new ViewLayerDtoSerialize();
        classViewLayerDto.setKey(safeParseInt(key));
        classViewLayerDto.setName(ThemeApp.instance.getString(resultId));
        classViewLayerDto.setPath(path);
        return classViewLayerDto;
    }




    /**
     * Returns null for a null or empty input. Modules that are null or whose key has no prototype
     * are skipped. index only advances for accepted modules, so accepted tabs are numbered 0, 1, 2
     * with no gaps.
     */
    public static List<TabModule> toTabModules(List<ModuleDtoSerialize> modulesSeris) {
        if (modulesSeris != null && modulesSeris.size() > 0) {
            List<TabModule> list = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < modulesSeris.size(); i++) {
                ModuleDtoSerialize module = modulesSeris.get(i);
                if (module != null) {
                    // Each call gets a fresh TabConfig, which setFragmentClass fills before it is
                    // attached to the prototype.
                    TabConfig config = new TabConfig();
                    TabModule tabModule = setFragmentClass(module, SupportModules.get(String.valueOf
                            (module.getKey())), config);
                    if (tabModule != null) {
                        tabModule.config = config;
                        tabModule.index = index;
                        list.add(tabModule);
                        index++;
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Keys 50 and 711 get fixed fragments before layers are looked at, and their layers field is
     * left as it was. Key 712 copies the operate fields and asks MenuFragmentFactory for the
     * class. Any other key picks PathCardsFragment for one layer and BaseGroupFragment for more.
     */
    private static TabModule setFragmentClass(ModuleDtoSerialize dto, TabModule tm, TabConfig config) {
        if (tm == null) {
            return null;
        }

        if ("50".equals(tm.key)) {
            tm.fragmentCls = LocalFragment.class;
            config.art = false;
            return tm;
        }

        if ("711".equals(tm.key)) {
            tm.fragmentCls = ArtFragment.class;
            config.art = true;
            return tm;
        }

        ArrayList<ViewLayerDtoSerialize> viewlayers = dto.getViewLayers();
        // Returns tm with fragmentCls and layers untouched, so it keeps whatever an earlier call
        // set; on first use both are still null.
        if (viewlayers == null || viewlayers.size() == 0) {
            return tm;
        }

        if ("712".equals(tm.key)) {
            tm.nameStr = dto.getName();
            tm.image = dto.getImage();
            tm.clickImage = dto.getClickImage();
            tm.layers = viewlayers;
            tm.contentId = dto.getContentId();
            tm.odsId = dto.getOdsId();
            tm.fragmentCls = MenuFragmentFactory.getFragmentClass(tm);
            config.art = false;
            return tm;
        }

        if (viewlayers.size() == 1) {
            tm.layers = viewlayers;
            config.art = false;
            tm.fragmentCls = PathCardsFragment.class;
        } else {
            tm.layers = viewlayers;
            config.art = false;
            tm.fragmentCls = BaseGroupFragment.class;
        }

        return tm;
    }

    /**
     * Any parse failure, including a null value, yields 0 instead of an exception.
     */
    private static int safeParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private TabModule(String key, int name, int icon) {
        this.key = key;
        this.name = name;
        this.icon = icon;
    }

    public TabConfig config() {
        return config;
    }

    public Class getFragmentCls() {
        return fragmentCls;
    }

    public ArrayList<ViewLayerDtoSerialize> getLayers() {
        return layers;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    /**
     * Module key and tab key are both this tab's key. Each branch reads only the first layer for
     * the page key. The single-page branch also passes that layer's path and marks the tab as a
     * main tab.
     */
    public FragmentArgsBuilder getBundleWrapper() {
        FragmentArgsBuilder bundle = new FragmentArgsBuilder(new Bundle()).setModuleKey(key)
                .setTabKey(key);
        if (fragmentCls == PathCardsFragment.class) {
            ViewLayerDtoSerialize layer = (layers != null && layers.size() > 0) ? layers.get(0) : null;
            if (layer != null) {
                bundle.setPageKey(String.valueOf(layer.getKey()))
                        .setTabKey(key)
                        .setPath(layer.getPath(), (Map) null)
                        .setSinglePage(true)
                        .setFirstTab((index == 0 && layers != null && layers.size() == 1))
                        .putString("key_is_main_tab", "true");
            }
        } else if (this.fragmentCls == ArtFragment.class) {
            ViewLayerDtoSerialize layer = (layers != null && layers.size() > 0) ? layers.get(0) : null;
            if (layer != null) {
                bundle.setPageKey(String.valueOf(layer.getKey()));
            }
        } else {
            ViewLayerDtoSerialize layer = (layers != null && layers.size() > 0) ? layers.get(0) : null;
            if (layer != null) {
                bundle.setPageKey(String.valueOf(layer.getKey()));
            }
            // Grouped tabs receive the whole layer list, and the first-tab flag depends only on
            // index.
            bundle.setViewLayers(layers).setFirstTab((index == 0));
        }
        return bundle;
    }
}
