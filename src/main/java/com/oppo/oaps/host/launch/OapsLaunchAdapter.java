/*
 * Turns a map of launch parameters into an Android activity start. handle() either answers a
 * "/support" query, saying whether a path is listed in allowedPaths, or passes the map to
 * openTarget(). openTarget() picks a target activity from the path that AuthParams yields and
 * fills the Intent with extras read through getString, getInt and getLong. Every launch goes
 * through startIntent, which records the enter id with ThemeLaunchStat and sets task flags. The
 * allowed set is filled once by the constructor, and openTarget checks ServerConfig.isDisabled()
 * again on each call.
 */
package com.oppo.oaps.host.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.AuthorProductListActivity;
import com.nearme.themespace.activities.FontCategoryResourceListActivity;
import com.nearme.themespace.activities.FontRankProductActivity;
import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.activities.MultiPageCardActivity;
import com.nearme.themespace.activities.PrefectureActivity;
import com.nearme.themespace.activities.RankProductListActivity;
import com.nearme.themespace.activities.RingCatProductsActivity;
import com.nearme.themespace.activities.SearchActivity;
import com.nearme.themespace.activities.SinglePagerCardActivity;
import com.nearme.themespace.activities.ThemeActivity;
import com.nearme.themespace.activities.ThemeCategoryResourceListActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.ThemeRankProductActivity;
import com.nearme.themespace.activities.TopicProductListActivity;
import com.nearme.themespace.activities.WallpaperCategoryResourceListActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.util.SafeHostWhiteList;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.stat.StatLog;
import com.oppo.oaps.host.b.a.LaunchHandler;
import com.oppo.oaps.host.params.AuthParams;
import com.oppo.oaps.host.params.TypeParams;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 默认支持的功能
 */
public final class OapsLaunchAdapter implements LaunchHandler {

    /**
     * Shared instance created in a static initializer, so the constructor's disabled check reads
     * ServerConfig once, when the class is first initialised.
     */
    public static OapsLaunchAdapter INSTANCE = new OapsLaunchAdapter();

    /**
     * Paths a "/support" query reports as handled; filled only by the constructor, and as a set,
     * repeated additions collapse into one entry.
     */
    private final Set<String> allowedPaths = new HashSet<String>();

    /**
     * Returns before adding anything when the config is disabled, leaving allowedPaths empty so
     * every "/support" query answers false.
     */
    private OapsLaunchAdapter() {
        if (ServerConfig.isDisabled()) {
            return;
        }
        // 创建默认支持的路径
        // 主页
        allowedPaths.add("/home");
        // 作品详情
        allowedPaths.add("/detail");
        allowedPaths.add("");
        allowedPaths.add("");
        // 专题
        allowedPaths.add("/topic");
        // 榜单
        allowedPaths.add("/rank");
        // 类别查询
        allowedPaths.add("/cats");
        // 搜索
        allowedPaths.add("/search");
        // 搜索
        allowedPaths.add("/searchd");
        // 作者
        allowedPaths.add("/designer");
        // 客币免单券
        allowedPaths.add("/coin/ticket");
        // 浏览器
        allowedPaths.add("/web");
        // 单页面
        allowedPaths.add("/page");
        // 多页面
        allowedPaths.add("/multipage");

    }

    /**
     * Hands out the live set rather than a copy, so changes made through it alter later "/support"
     * answers.
     */
    public Set<String> getAllowedPaths() {
        return allowedPaths;
    }

    /**
     * For "/support" the type parameter names a path, and the Boolean result tells whether it is
     * in allowedPaths; an empty type gives false. Any other path goes to openTarget, whose result
     * is returned. The path is compared with equals directly, so it is expected to be non-null
     * here.
     */
    @Override
    public Object handle(Context context, Map map) {
        AuthParams authParams = AuthParams.create(map);
        String path = authParams.getPath();
        if (path.equals("/support")) {
            TypeParams typeParams = TypeParams.create(map);
            String checkPath = typeParams.getType();
            if (!TextUtils.isEmpty(checkPath)) {
                return allowedPaths.contains(checkPath);
            } else {
                return false;
            }
        }
        return openTarget(context, map);
    }

    /**
     * 适配所有类型的跳转，走默认的参数
     *
     * @param context 上下文
     * @param params  参数列表
     * @return 结果
     */
    public static Object openTarget(Context context, Map<String, Object> params) {
        // Checked on every call, apart from the constructor's check, so a disabled config blocks
        // launches even after allowedPaths was filled.
        if (ServerConfig.isDisabled()) {
            return false;
        }
        // Stays false for unmatched paths and for branches that return early, so only a true
        // result means an activity was started.
        Object result = false;
        AuthParams authParams = AuthParams.create(params);
        String enterId = getString(params, "enterId");
        String path = authParams.getPath();

        if (TextUtils.isEmpty(path)) {
            return result;
        }

        long value = 0;
        Intent intent = new Intent();
        // Set on this first Intent only; branches that replace intent with a new one drop it, so
        // only home, coin ticket, detail, topic and web launches carry this flag.
        intent.putExtra("is_from_oaps", true);

        // 首页
        if (path.equals("/home")) {
            intent.setClass(context, ThemeMainActivity.class);
            // An explicit page module key wins over the tab index.
            String pageModuleKey = getString(params, "");
            if (!TextUtils.isEmpty(pageModuleKey)) {
                intent.putExtra("page_module_key", pageModuleKey);
            } else {
                // getInt gives 0 for a missing or unparsable tab, so such input behaves like tab
                // 0. When AppUtil.isOversea() is false, tabs 0 to 4 each map to a fixed module
                // key; other indexes and all oversea launches set no key.
                int curIndex = getInt(params, "tab");
                if (!AppUtil.isOversea()) {
                    if (curIndex == 0) {
                        intent.putExtra("page_module_key", "70");
                    } else if (curIndex == 1) {
                        intent.putExtra("page_module_key", "10");
                    } else if (curIndex == 2) {
                        intent.putExtra("page_module_key", "30");
                    } else if (curIndex == 3) {
                        intent.putExtra("page_module_key", "40");
                    } else if (curIndex == 4) {
                        intent.putExtra("page_module_key", "50");
                    }
                }
            }
            StatisticsUtil2.applyCtaStatus(true);
            startIntent(context, intent, enterId, false);
            result = true;
        } // 客币免单券
        else if (path.equals("/coin/ticket")) {
            StatisticsUtil2.applyCtaStatus(true);
            intent.setClass(context, KeCoinTicketActivity.class);
            startIntent(context, intent, enterId, false);
            result = true;
        } // 作品详情，需要单独跳转每个类型的详情页
        else if (path.equals("") || path.equals("") || path.equals("/detail")) {
            ProductDetailsInfo productDetailInfo = new ProductDetailsInfo();
            // An exception from these reads returns false before any statistic is reported or
            // activity started.
            try {
                productDetailInfo.masterId = getLong(params, "");
                // getResourceType maps unknown names to 0.
                productDetailInfo.appType = getResourceType(getString(params, ""));
                productDetailInfo.putExtra("extra_tag", getString(params, ""));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            StatisticsUtil2.applyCtaStatus(true);
            // The detail class depends on the resource type; the wallpaper pager also needs stat
            // context, a start index of 0 and a one-element list holding this same product, so it
            // shows just this item.
            Class cls = AbstractDetailActivity.getDetailClass(productDetailInfo.appType);
            if (cls == WallpaperDetailPagerActivity.class) {
                StatParams statParams = new StatParams();
                statParams.pageInfo.description = productDetailInfo.description;
                statParams.pageInfo.pageName = String.valueOf(productDetailInfo.position);
                intent.putExtra("page_stat_context", statParams);
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                // 启动大图预览，只显示1张
                ArrayList<ProductDetailsInfo> data = new ArrayList<ProductDetailsInfo>(1);
                data.add(productDetailInfo);
                intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", data);
            }
            intent.setClass(context, cls);
            intent.putExtra("product_info", productDetailInfo);
            intent.putExtra("is_from_online", true);
            // clearTop is set so a detail activity already in the task is brought forward and the
            // activities above it are finished.
            startIntent(context, intent, enterId, true);
            if ("".equals(authParams.getFrom())) {
                StatisticsUtil2.reportProductDetailStatDefault(context, "10003", "1120", new HashMap<>(), productDetailInfo);
            }

            result = true;
        } // 专题
        else if (path.equals("/topic")) {
            StatisticsUtil2.applyCtaStatus(true);
            // With no tag the legacy topicId decides: "123" parses to 123 and opens the topic
            // list, while 0, negative or missing ids (getLong reads missing as 0) open the
            // prefecture page. With a tag the topic list always opens, taking its id from another
            // parameter.
            String extGridMark = getString(params, "tag");
            if (TextUtils.isEmpty(extGridMark)) {
                // 老的专题ID
                value = getLong(params, "topicId");
                if (value > 0) {
                    intent.setClass(context, TopicProductListActivity.class);
                    intent.putExtra("TopicProductListActivity.resource.tid", value);
                } else {
                    intent.setClass(context, PrefectureActivity.class);
                    intent.putExtra("prefecture_id", getInt(params, ""));
                }
            } else {
                intent.setClass(context, TopicProductListActivity.class);
                intent.putExtra("TopicProductListActivity.resource.tid", getLong(params, ""));
            }
            startIntent(context, intent, enterId, true);
            result = true;
        } // 榜单
        else if (path.equals("/rank")) {
            StatisticsUtil2.applyCtaStatus(true);
            // 我们的实际ID是正数
            value = getLong(params, "");
            if (value > 0) {
                String rankName = getString(params, "");
                intent = new Intent(context, RankProductListActivity.class);
                intent.putExtra("RankProductListFragment.rid", value);
                intent.putExtra("extra.activity.title", StringUtil.isNotEmpty(rankName) ? rankName : "");
            } else {
                int curIndex = getInt(params, "tab");
                String resourceType = getString(params, "");
                int type = getResourceType(resourceType);
                if (type == 4) {
                    intent = new Intent(context, FontRankProductActivity.class);
                    intent.putExtra("cur_index", curIndex);
                } else if (type == 7) {
                    intent = new Intent(context, RingCatProductsActivity.class);
                    // 榜单的ID
                    intent.putExtra("RingCatProductsActivity.category.id", "052");
                } else if (type == 0 || type == 2 || type == 6) {
                    intent = new Intent(context, ThemeRankProductActivity.class);
                    intent.putExtra("cur_index", curIndex);
                } else {
                    // 其他类型没有榜单页面，不跳转
                    return result;
                }
            }
            startIntent(context, intent, enterId, false);
            result = true;
        } // 分类
        else if (path.equals("/cats")) {
            StatisticsUtil2.applyCtaStatus(true);
            String resourceType = getString(params, "");
            String categoryName = getString(params, "");
            // Ring (7) keeps the category id as a string; types 0 (including unknown names) and 4
            // use category_sub_id, wallpaper (1) reuses the ring category key with an int value,
            // and livepaper (6) returns false without launching.
            int mType = getResourceType(resourceType);

            if (mType == 7) {
                // 铃声的分类ID为字符串类型，单独处理
                String catId = getString(params, "");
                intent = new Intent(context, RingCatProductsActivity.class);
                intent.putExtra("RingCatProductsActivity.category.id", catId);
                intent.putExtra("extra.activity.title", categoryName);
            } else {
                int catId = getInt(params, "");
                if (mType == 0) {
                    intent = new Intent(context, ThemeCategoryResourceListActivity.class);
                    intent.putExtra("category_sub_id", catId);
                } else if (mType == 1) {
                    intent = new Intent(context, WallpaperCategoryResourceListActivity.class);
                    intent.putExtra("RingCatProductsActivity.category.id", catId);
                } else if (mType == 4) {
                    intent = new Intent(context, FontCategoryResourceListActivity.class);
                    intent.putExtra("category_sub_id", catId);
                } else {
                    // 其他类型没有分类页面，不跳转
                    return result;
                }
            }
            startIntent(context, intent, enterId, false);
            result = true;
        } // 搜索
        else if (path.equals("/search") || path.equals("/searchd")) {
            StatisticsUtil2.applyCtaStatus(true);
            // Both search paths open the same screen; only the keyword is passed on, and an empty
            // keyword leaves key_search_word unset.
            intent = new Intent(context, SearchActivity.class);
            intent.putExtra("key_search_from", 1);
            intent.putExtra("key_jump_type", 1);
            // 仅适配搜索的关键字
            String word = getString(params, "");
            if (!TextUtils.isEmpty(word)) {
                intent.putExtra("key_search_word", word);
            }
            startIntent(context, intent, enterId, false);
            result = true;
        } // 作者
        else if (path.equals("/designer")) {
            StatisticsUtil2.applyCtaStatus(true);
            // authorName can be null when the key is missing, since getString returns the map
            // value as is.
            String authorName = getString(params, "");
            String resourceType = getString(params, "");
            int resType = getResourceType(resourceType);
            intent = new Intent(context, AuthorProductListActivity.class);
            intent.putExtra("author_name", authorName);
            intent.putExtra("product_type", resType);
            startIntent(context, intent, enterId, false);
            result = true;
        } // 浏览器
        else if (path.equals("/web")) {
            StatisticsUtil2.applyCtaStatus(true);
            String url = getString(params, "");

            // 仅白名单内的地址使用内置浏览器打开
            boolean isSafeUrl = false;
            try {
                String urlLower = null;
                if (!TextUtils.isEmpty(url) && (url.length()) > 10) {
                    urlLower = url.substring(0, 10).toLowerCase(Locale.US);
                }

                if (urlLower != null) {
                    if (urlLower.startsWith("http%3a") || urlLower.startsWith("https%3a")) {
                        isSafeUrl = SafeHostWhiteList.getInstance().isInSafeHostWhiteList(Uri.decode(url));
                    } else if (urlLower.startsWith("http://") || urlLower.startsWith("https://")) {
                        isSafeUrl = SafeHostWhiteList.getInstance().isInSafeHostWhiteList(url);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                isSafeUrl = false;
            }
            // WebViewActivity receives the undecoded url; an unsafe or failing URL opens
            // ThemeActivity instead, and the branch still returns true.
            if (isSafeUrl) {
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", getString(params, ""));
                intent.putExtra("url", url);
                startIntent(context, intent, enterId, true);
            } else {
                intent.setClass(context, ThemeActivity.class);
                startIntent(context, intent, enterId, false);
            }

            result = true;
        } // 单页面适配
        else if (path.equals("/page")) {
            // key and style default to 0. The URL is decoded as UTF-8 before the card intent is
            // built; an empty URL or a decoding failure, which is only logged, leaves result
            // false.
            int key = getInt(params, "key");
            int style = getInt(params, "");
            String title = getString(params, "title");
            String url = getString(params, "");
            try {
                if (StringUtil.isNotEmpty(url)) {
                    intent = SinglePagerCardActivity.createPathCardsIntent(context, URLDecoder.decode(url, "UTF-8"), key, StringUtil.isNotEmpty(title) ? title : "", style);
                    startIntent(context, intent, enterId, false);
                    result = true;
                }
            } catch (Exception e) {
                StatLog.logDebug("OapsLaunchAdapter", "handle single page error");
            }
        } // 多页面
        else if (path.equals("/multipage")) {
            // Launches only with a non-empty module name; otherwise result stays false.
            String module = getString(params, "module");
            if (StringUtil.isNotEmpty(module)) {
                Intent i = new Intent(context, MultiPageCardActivity.class);
                i.putExtra("module", module);
                startIntent(context, i, enterId, false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Records the launch with the enter id, or an empty one when none is given, before starting. A
     * non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added; exceptions
     * from startActivity are not caught and reach openTarget's caller.
     */
    private static void startIntent(Context context, Intent intent, String enterId, boolean clearTop) {
        ThemeLaunchStat.onLaunch(TextUtils.isEmpty(enterId) ? "" : enterId, true);
        final boolean fromActivity = (context instanceof Activity);
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * theme, lock and any unrecognised or null name give 0, wallpaper 1, font 4, livepaper 6 and
     * ring 7.
     */
    private static int getResourceType(String resourceType) {
        if ("theme".equals(resourceType)) {
            return 0;
        } else if ("lock".equals(resourceType)) {
            return 0;
        } else if ("wallpaper".equals(resourceType)) {
            return 1;
        } else if ("font".equals(resourceType)) {
            return 4;
        } else if ("livepaper".equals(resourceType)) {
            return 6;
        } else if ("ring".equals(resourceType)) {
            return 7;
        } else {
            return 0;
        }
    }

    /**
     * Returns "" for a null map or for a value that is not a String, whose failed cast is caught;
     * a missing key yields null, so callers must allow for null.
     */
    private static String getString(Map<String, Object> params, String key) {
        try {
            if (params == null) {
                return "";
            }
            return (String) params.get(key);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Numbers are narrowed with intValue and anything else is parsed from toString; a null map,
     * missing key or unparsable text gives 0. Example: "12" gives 12, 3.9 gives 3, "abc" gives 0.
     */
    private static int getInt(Map<String, Object> params, String key) {
        try {
            Object obj = null;
            if (params != null) {
                obj = params.get(key);
            }
            if (obj != null) {
                if (obj instanceof Number) {
                    return ((Number) obj).intValue();
                }
                return Integer.valueOf(obj.toString());
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * Same conversion as getInt but to long. When no value is found, the last return unboxes null
     * and the exception is caught, so a null map or missing key also gives 0.
     */
    private static long getLong(Map<String, Object> params, String key) {
        try {
            Object obj = null;
            if (params != null) {
                obj = params.get(key);
            }
            if (obj != null) {
                if (obj instanceof Number) {
                    return ((Number) obj).longValue();
                }
                return Long.valueOf(obj.toString());
            }
            return (Long) params.get(key);
        } catch (Throwable e) {
            return 0;
        }
    }
}
