/*
 * Turns a link string into a screen launch and reports whether the link was taken. jumpWithBundle
 * sends http and https links to the in-app web view and hap links to QuickAppUtil. It sends
 * oap/oaps links with host "theme" through a fixed chain of path routers, and oap/oaps links with
 * other hosts to launchOapsUri. Each router returns -1 when the path is not its own, 1 when it
 * took the link, and 0 when the path matched but its parameters were unusable; the first result
 * other than -1 decides the answer. Most launches end in launchIntent, which attaches the
 * statistics object and extra bundle and picks the context to start from.
 */
package com.nearme.themespace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.uccreditlib.UCCreditAgent;
import com.nearme.stat.StatLog;
import com.nearme.themespace.activities.HotRankProductActivity;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.CategoryActivity;
import com.nearme.themespace.activities.FavoriteActivity;
import com.nearme.themespace.activities.FontCategoryResourceListActivity;
import com.nearme.themespace.activities.FontRankProductActivity;
import com.nearme.themespace.activities.HelpAndFeedbackActivity;
import com.nearme.themespace.activities.KeCoinDetailActivity;
import com.nearme.themespace.activities.KeCoinTicketActivity;
import com.nearme.themespace.activities.MultiPageCardActivity;
import com.nearme.themespace.activities.RankProductListActivity;
import com.nearme.themespace.activities.RingCategoryResourceListActivity;
import com.nearme.themespace.activities.RingRankProductActivity;
import com.nearme.themespace.activities.SearchActivity;
import com.nearme.themespace.activities.SettingActivity;
import com.nearme.themespace.activities.SinglePagerCardActivity;
import com.nearme.themespace.activities.ThemeCategoryResourceListActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.ThemeRankProductActivity;
import com.nearme.themespace.activities.TopicListActivity;
import com.nearme.themespace.activities.TopicProductListActivity;
import com.nearme.themespace.activities.VipAreaActivity;
import com.nearme.themespace.activities.WallpaperActivity;
import com.nearme.themespace.activities.WallpaperCategoryResourceListActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.download.ui.DownloadManagerActivity;
import com.nearme.themespace.fragments.ChosenFontsFragment;
import com.nearme.themespace.fragments.ChosenRingsFragment;
import com.nearme.themespace.fragments.ChosenThemesFragment;
import com.nearme.themespace.fragments.FontNewFragment;
import com.nearme.themespace.fragments.ThemeNewFragment;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.QuickAppUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UCCreditUtil;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserManager;
import com.oppo.oaps.host.params.Constants;
import com.oppo.oaps.jump.JumpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据oap/oaps、http及hap链接跳转到对应页面
 */
public final class OapsJumper {

    /**
     * Tag passed to the debug and error logs of this class.
     */
    private static final String TAG = "OapsJumper";

    /**
     * Shortcut with no title and no extra bundle; a web page then gets no "title" extra, though
     * theme links can still take a title from their own "t" parameter.
     */
    public static boolean jump(Context context, String oapUrl, StatParams stat) {
        return jump(context, oapUrl, null, stat);
    }

    /**
     * Same as jumpWithBundle with no extra bundle; true means one of the routes took the link,
     * false means the link was empty, unknown or unusable.
     */
    public static boolean jump(Context context, String oapUrl, String title, StatParams stat) {
        return jumpWithBundle(context, oapUrl, title, stat, null);
    }

    /**
     * Returns false for an empty string and true for http, https and hap links once they are
     * handed on. For oap/oaps links it returns whatever routeTheme or launchOapsUri reports.
     * Scheme prefixes are compared case-sensitively as plain strings before any URI parsing, so
     * "HTTPS:..." falls through to Uri.parse and, not being oap or oaps, ends in false.
     */
    public static boolean jumpWithBundle(Context context, String oapUrl, String title, StatParams stat, Bundle bundle) {
        // Debug-only trace of the link, title and every stat parameter; with debug logging off
        // none of this runs. A null stat or a null toParams result is logged as "statMap:null".
        if (TSpaceLog.DEBUG) {
            StringBuilder debugStat = new StringBuilder("handleJump oapUrl:");
            debugStat.append(oapUrl)
                    .append(" title:").append(title);
            Map<String, String> statMap = null;
            if (stat != null) {
                statMap = stat.toParams();
            }
            if (statMap != null) {
                debugStat.append(" statMap:[");
                for (Map.Entry<String, String> entry : statMap.entrySet()) {
                    if (entry != null) {
                        debugStat.append("\n")
                                .append(entry.getKey()).append(":").append(entry.getValue());
                    }

                }
                debugStat.append("]");
            } else {
                debugStat.append(" statMap:null");
            }
            TSpaceLog.logDebug(TAG, debugStat.toString());
        }
        if (TextUtils.isEmpty(oapUrl)) {
            return false;
        }
        // Web links skip the URI routers completely; the caller's title, if non-empty, becomes the
        // page title.
        if (oapUrl.startsWith("http:") || oapUrl.startsWith("https:")) {
            openWebView(context, oapUrl, title, stat, bundle);
            return true;
        } else if (oapUrl.startsWith("hap:")) {
            // toParams is only called when stat exists, so QuickAppUtil may receive a null map.
            Map<String, String> statMap = (stat != null) ? stat.toParams() : null;
            QuickAppUtil.launchQuickApp(context, oapUrl, statMap);
            return true;
        } else {
            // Any scheme other than oap or oaps, or no scheme at all, leaves this block and
            // reaches the final false.
            final Uri uri = Uri.parse(oapUrl);
            String scheme = uri.getScheme();
            if ("oap".equals(scheme) || "oaps".equals(scheme)) {
                String host = uri.getHost();
                String path = uri.getPath();
                if ("theme".equals(host)) {
                    return routeTheme(context, uri, path, title, stat, bundle);
                } else {
                    return launchOapsUri(context, uri, stat);
                }
            }
        }
        return false;
    }

    /**
     * Opens WebViewActivity with the url extra; a null or empty title is left out rather than sent
     * as an empty extra.
     */
    private static void openWebView(Context context, String url, String title, StatParams stat, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        launchIntent(context, intent, stat, bundle);
    }

    private static boolean routeTheme(Context context, Uri uri, String path, String title,
                                      StatParams stat, Bundle bundle) {
        // A non-blank "t" query parameter, trimmed, replaces the caller's title for every router
        // below; a blank or missing one keeps the caller's title.
        final String _title = UriParams.getQueryString(uri, "t");
        if (_title != null) {
            final String _t = _title.trim();
            if (!TextUtils.isEmpty(_t)) {
                title = _t;
            }
        }
        // Once a router returns 0 or 1, the later routers are not consulted, even if they would
        // accept the same path.
        int flag = routeCommon(context, uri, title, path, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routeDetail(context, uri, path, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routeCategory(context, uri, path, title, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routeRank(context, uri, path, title, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routeTopic(context, uri, path, title, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routeVip(context, path, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routeAccount(context, path, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routePageCard(context, uri, path, title, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        flag = routeArtHome(context, path, stat, bundle);
        if (flag != -1) {
            return (flag == 1);
        }

        return false;
    }

    /**
     * Handles "/page" and "/multipage"; any other path returns -1 so the next router is tried.
     */
    private static int routePageCard(Context context, Uri uri, String path, String title,
                                     StatParams stat, Bundle bundle) {
        if (path.equals("/page")) {
            // key and pageType are read as soon as the path matches and go to the card intent
            // exactly as UriParams returns them.
            final int key = UriParams.getQueryInt(uri, "key");
            final int pageType = UriParams.getQueryInt(uri, "pageType");
            final String pageTitle = UriParams.getQueryString(uri, "title");
            final String pagePath = UriParams.getQueryString(uri, "path");
            try {
                // Without a non-empty "path" parameter nothing is launched and 0 is returned, so
                // jump reports false.
                if (StringUtil.isNotEmpty(pagePath)) {
                    // The page path arrives URL-encoded and is decoded as UTF-8 before use; for
                    // example "%2Fcard%2Fa" becomes "/card/a".
                    final String decodePath = URLDecoder.decode(pagePath, "UTF-8");
                    String showTitle = title;
                    // The link's own "title" parameter wins over the title resolved in routeTheme.
                    if (StringUtil.isNotEmpty(pageTitle)) {
                        showTitle = pageTitle;
                    }
                    Intent intent = SinglePagerCardActivity.createPathCardsIntent(context, decodePath,
                            key, showTitle, pageType);
                    launchIntent(context, intent, stat, bundle);

                    return 1;
                }
            } catch (Exception e) {
                // Failures while decoding or building the intent are only logged, and the method
                // then returns 0.
                StatLog.logDebug(TAG, "handle single page error");
            }
            return 0;
        } else if (path.equals("/multipage")) {
            // "/multipage" needs a non-empty "module" value; without one it returns 0.
            String module = UriParams.getQueryString(uri, "module");
            if (StringUtil.isNotEmpty(module)) {
                Intent intent = createModuleIntent(context, MultiPageCardActivity.class, module, title);
                // The search flag is true only when the statistics page name is exactly "1045".
                // Any other page name, or a null stat or pageInfo, gives false.
                if (stat != null && null != stat.pageInfo && stat.pageInfo.pageName.equals("1045")) {
                    intent.putExtra("key_module_search", true);
                } else {
                    intent.putExtra("key_module_search", false);
                }
                launchIntent(context, intent, stat, bundle);
                return 1;
            }
            return 0;
        }
        return -1;
    }

    /**
     * "/art/home" opens the main activity with the module tab extra "711" and never returns 0.
     */
    private static int routeArtHome(Context context, String path, StatParams stat, Bundle bundle) {
        if (path.equals("/art/home")) {
            Intent intent = new Intent(context, ThemeMainActivity.class);
            intent.putExtra("theme_main_activity_module_tab", "711");
            launchIntent(context, intent, stat, bundle);
            return 1;
        }
        return -1;
    }

    /**
     * Handles "/home", "/mall", "/coin/ticket", "/search", "/wallpaper", "/web", "/update",
     * "/favorite" and "/chosen". It returns -1 for any other path, and also in the "/web" case for
     * targets that are not http or https.
     */
    private static int routeCommon(Context context, Uri uri, String title,
                                   String path, StatParams stat, Bundle bundle) {
        if (path.equals("/home")) {
            String module = UriParams.getQueryString(uri, "m");
            Intent intent = new Intent(context, ThemeMainActivity.class);
            intent.putExtra("page_module_key", module);
            // Passing null for stat means the home intent gets no page_stat_context extra; the
            // coin ticket screen below is launched the same way.
            launchIntent(context, intent, null, bundle);
            return 1;
        } else if (path.equals("/mall")) {
            // The credit market call is wrapped in a Throwable catch, so any error or exception
            // there is reported as 0 instead of propagating.
            try {
                UCCreditAgent.startCreditMarketActivity(context, ThemePaths.getProtocolVersion(), "", 0);
                return 1;
            } catch (Throwable e) {
                e.printStackTrace();
                return 0;
            }
        } else if (path.equals("/coin/ticket")) {
            Intent intent = new Intent(context, KeCoinTicketActivity.class);
            launchIntent(context, intent, null, bundle);
            return 1;
        } else if (path.equals("/search")) {
            Intent intent = new Intent(context, SearchActivity.class);
            // key_jump_type is fixed at 1; the keyword extra is added only when "kw" is present.
            intent.putExtra("key_jump_type", 1);
            final String kw = UriParams.getQueryString(uri, "kw");
            if (kw != null) {
                intent.putExtra("key_search_word", kw);
            }
            launchIntent(context, intent, stat, bundle);
            return 1;
        } else if (path.equals("/wallpaper")) {
            Intent intent = new Intent(context, WallpaperActivity.class);
            // The title comes from resources, not from the link.
            intent.putExtra("extra.activity.title", context.getString(R.string.tab_wallpaper));
            launchIntent(context, intent, stat, bundle);
            return 1;
        } else if (path.equals("/web")) {
            // "/web" carries its target in the "u" parameter; a missing or empty "u" gives 0.
            final String url = UriParams.getQueryString(uri, "u");
            if (!TextUtils.isEmpty(url)) {
                // 只打开http/https协议的url
                String _scheme;
                // The url is trimmed only for the scheme check; openWebView receives the value as
                // it came.
                try {
                    final String _url = url.trim();
                    _scheme = Uri.parse(_url).getScheme();
                } catch (Exception e) {
                    e.printStackTrace();
                    TSpaceLog.logError(TAG, "handleCommon, url = " + url, e);
                    return -1;
                }
                if (!"http".equalsIgnoreCase(_scheme) && !"https".equalsIgnoreCase(_scheme)) {
                    return -1;
                }
            } else {
                return 0;
            }
            openWebView(context, url, title, stat, bundle);
            return 1;
        } else if (path.equals("/update")) {
            Intent intent = new Intent(context, SettingActivity.class);
            intent.putExtra("flag.from.update", true);

            // Reads the parameter with getQueryParameter rather than UriParams; only the exact
            // string "1" sets the immediate-download flag.
            String type = uri.getQueryParameter("type"); // 1(立即下载)
            if (type != null && type.equals("1")) {
                intent.putExtra("flag.from.immediately", true);
            }
            launchIntent(context, intent, stat, bundle);
            return 1;
        } else if (path.equals("/favorite")) {
            final Intent intent = new Intent(context, FavoriteActivity.class);
            // fav_type defaults to 0; link type 5 maps to 2 and type 8 maps to 1, and any other
            // type keeps 0.
            Integer type = UriParams.getQueryInt(uri, "type");
            intent.putExtra("fav_type", 0);

            if (type != null) {
                if (type == 5) {
                    intent.putExtra("fav_type", 2);
                } else if (type == 8) {
                    intent.putExtra("fav_type", 1);
                }
            }

            // When signed out, login is requested, and the intent starts only from loginSuccess
            // and only if the network is available then; login failure or cancel does nothing. 1
            // is returned at once either way, so jump reports true before the login outcome is
            // known.
            if (!AccountUtils.isLogin(context)) {
                // Copied into final locals so the anonymous callback can capture them.
                final Context _context = context;
                final StatParams _stat = stat;
                final Bundle _bundle = bundle;
                AccountUtils.requestLogin(context, new AccountUtils.LoginCallback() {
                    @Override
                    public void loginFail(int loginStatus) {
                    }

                    @Override
                    public void loginCancel() {
                    }

                    @Override
                    public void loginSuccess() {
                        if (NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
                            launchIntent(_context, intent, _stat, _bundle);
                        }
                    }

                }, true, "9");
            } else {
                launchIntent(context, intent, stat, bundle);
            }
            return 1;
        } else if (path.equals("/chosen")) {
            // "tp" selects the chosen list: "2" themes, "3" fonts, "5" rings. Each opens in
            // SinglePagerCardActivity with a resource title when no title was given; any other
            // value returns 0.
            final String _tp = UriParams.getQueryString(uri, "tp");
            if ("2".equals(_tp)) {
                String suitTitle = title;
                if (TextUtils.isEmpty(suitTitle)) {
                    suitTitle = ThemeApp.appContext.getString(R.string.title_chosen_themes);
                }
                Intent intent = SinglePagerCardActivity.createFragmentIntent(
                        context, ChosenThemesFragment.class, suitTitle);
                launchIntent(context, intent, stat, bundle);
                return 1;
            } else if ("3".equals(_tp)) {
                String suitTitle = title;
                if (TextUtils.isEmpty(suitTitle)) {
                    suitTitle = ThemeApp.appContext.getString(R.string.title_chosen_fonts);
                }
                Intent intent = SinglePagerCardActivity.createFragmentIntent(
                        context, ChosenFontsFragment.class, suitTitle);
                launchIntent(context, intent, stat, bundle);
                return 1;
            } else if ("5".equals(_tp)) {
                String suitTitle = title;
                if (TextUtils.isEmpty(suitTitle)) {
                    suitTitle = ThemeApp.appContext.getString(R.string.title_chosen_rings);
                }
                Intent intent = SinglePagerCardActivity.createFragmentIntent(
                        context, ChosenRingsFragment.class, suitTitle);
                launchIntent(context, intent, stat, bundle);
                return 1;
            }
            return 0;
        }
        return -1;
    }

    private static int routeDetail(Context context, Uri uri, String path,
                                   StatParams stat, Bundle bundle) {
        // Integer.MIN_VALUE marks "no type chosen"; the chosen code is passed to launchDetails,
        // which gives it to AbstractDetailActivity.getDetailClass.
        int type = Integer.MIN_VALUE;
        // On "/detail", "rtp" picks the type: theme 0, wallpaper 1, lock 2, font 4, livepaper 6.
        // An unknown or missing rtp keeps the marker and returns 0. The fixed paths
        // "/detail/theme", "/detail/wallpaper" and "/detail/font" set 0, 1 and 4 directly.
        if ("/detail".equals(path)) {
            String rtp = UriParams.getQueryString(uri, "rtp");
            if ("theme".equals(rtp)) {
                type = 0;
            } else if ("lock".equals(rtp)) {
                type = 2;
            } else if ("wallpaper".equals(rtp)) {
                type = 1;
            } else if ("font".equals(rtp)) {
                type = 4;
            } else if ("livepaper".equals(rtp)) {
                type = 6;
            }
        } else if ("/detail/theme".equals(path)) {
            type = 0;
        } else if ("/detail/wallpaper".equals(path)) {
            type = 1;
        } else if ("/detail/font".equals(path)) {
            type = 4;
        } else {
            return -1;
        }
        if (type != Integer.MIN_VALUE) {
            long id = UriParams.getQueryLong(uri, "id");
            // The product name is read straight from "t", untrimmed, with no fallback to the title
            // resolved in routeTheme.
            String title = UriParams.getQueryString(uri, "t");
            launchDetails(context, type, id, title, stat, bundle);
            return 1;
        }

        return 0;
    }

    private static int routeRank(Context context, Uri uri, String path,
                                 String title, StatParams stat, Bundle bundle) {
        // Integer.MAX_VALUE marks "no rank type"; paths other than "/rank" and its four subpaths
        // keep it and return -1.
        int type = Integer.MAX_VALUE;

        if ("/rank".equals(path)) {
            // A positive id opens that rank list directly and ignores rtp. Otherwise "tp=hot"
            // opens the hot rank, and only after that does rtp decide; for example
            // "/rank?id=0&tp=hot" opens the hot rank.
            long id = UriParams.getQueryLong(uri, "id");
            if (id > 0) {
                Intent intent = new Intent(context, RankProductListActivity.class);
                intent.putExtra("RankProductListFragment.rid", id);
                if (title != null) {
                    intent.putExtra("extra.activity.title", title);
                }
                launchIntent(context, intent, stat, bundle);
                return 1;
            } else {
                String tp = UriParams.getQueryString(uri, "tp");
                if ("hot".equals(tp)) {
                    Intent intent = new Intent(context, HotRankProductActivity.class);
                    intent.putExtra("extra.activity.title", context.getString(R.string.title_hot_rank));
                    launchIntent(context, intent, stat, bundle);
                    return 1;
                }
            }

            // The rtp codes here differ from routeDetail: "lock" maps to 0 like "theme", and
            // "ring" adds 7. An unknown rtp returns 0.
            String rankType = UriParams.getQueryString(uri, "rtp");
            if ("theme".equals(rankType)) {
                type = 0;
            } else if ("lock".equals(rankType)) {
                type = 0;
            } else if ("wallpaper".equals(rankType)) {
                type = 1;
            } else if ("font".equals(rankType)) {
                type = 4;
            } else if ("livepaper".equals(rankType)) {
                type = 6;
            } else if ("ring".equals(rankType)) {
                type = 7;
            } else {
                return 0;
            }
        } else if ("/rank/theme".equals(path)) {
            type = 0;
        } else if ("/rank/wallpaper".equals(path)) {
            type = 1;
        } else if ("/rank/font".equals(path)) {
            type = 4;
        } else if ("/rank/ring".equals(path)) {
            type = 7;
        }

        if (type != Integer.MAX_VALUE) {
            // A missing or empty "tab" defaults to "0".
            String tab = UriParams.getQueryString(uri, "tab");
            if (TextUtils.isEmpty(tab)) {
                tab = "0";
            }

            Intent intent = null;
            if (type == 0 || type == 4) {
                // For themes and fonts, a tab equal to Constants.MAX_VALUE opens the newest-items
                // fragment. Any other tab opens the rank activity with cur_index set to the parsed
                // tab number.
                if (Constants.MAX_VALUE.equals(tab)) {
                    if (type == 0) {
                        intent = SinglePagerCardActivity.createFragmentIntent(context, ThemeNewFragment.class,
                                context.getString(R.string.rank_newest_tab_txt));
                    } else {
                        intent = SinglePagerCardActivity.createFragmentIntent(context, FontNewFragment.class,
                                context.getString(R.string.rank_newest_tab_txt));
                    }
                } else {
                    intent = new Intent(context, (type == 0) ? ThemeRankProductActivity.class :  FontRankProductActivity.class);
                    intent.putExtra("extra.activity.title", context.getString((type == 0) ? R.string.ranking_theme : R.string.ranking_font));
                    try {
                        // A non-numeric tab is caught and leaves cur_index unset, and the intent
                        // is still launched.
                        intent.putExtra("cur_index", Integer.parseInt(tab));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (type == 1) {
                // Wallpaper ranks open the local-wallpaper multi-page screen at index 1; the tab
                // value is not used.
                intent = new Intent(context, MultiPageCardActivity.class);
                intent.putExtra("for.wallpaper.local", true);
                intent.putExtra("cur_index", 1);
            } else if (type == 7) {//铃声
                // Ring ranks need the "/rank/ring" path and a non-empty module; "/rank?rtp=ring",
                // or a missing module, leaves the intent null.
                if ("/rank/ring".equals(path)) {
                    String module = UriParams.getQueryString(uri, "module");
                    if (StringUtil.isNotEmpty(module)) {
                        intent = createModuleIntent(context, RingRankProductActivity.class, module, title);
                    }
                }
            }
            // A null intent, as for livepaper or a ring rank without the needed path or module,
            // returns -1 rather than 0. No later router claims a "/rank" path, so jump ends false.
            if (intent != null) {
                launchIntent(context, intent, stat, bundle);
                return 1;
            }
        }

        return -1;
    }

    private static int routeTopic(Context context, Uri uri, String path,
                                  String title, StatParams stat, Bundle bundle) {
        long id = -1L;
        // Integer.MAX_VALUE means no topic path matched; otherwise type is 1 for "/topic" and 2 to
        // 5 for the theme, font, wallpaper and ring subpaths.
        int type = Integer.MAX_VALUE;

        if (path.equals("/topic")) {
            type = 1;
            id = UriParams.getQueryLong(uri, "id");
        } else if (path.equals("/topic/theme")) {
            type = 2;
            id = UriParams.getQueryLong(uri, "id");
        } else if (path.equals("/topic/font")) {
            type = 3;
            id = UriParams.getQueryLong(uri, "id");
        } else if (path.equals("/topic/wallpaper")) {
            type = 4;
            id = UriParams.getQueryLong(uri, "id");
        } else if (path.equals("/topic/ring")) {
            type = 5;
            id = UriParams.getQueryLong(uri, "id");
        }

        if (type != Integer.MAX_VALUE) {
            // An id of 1 or more opens that topic's product list; any lower value opens the list
            // of topics for the type.
            if (id >= 1) { // 专题详情
                Intent intent = new Intent(context, TopicProductListActivity.class);
                intent.putExtra("TopicProductListActivity.resource.tid", id);
                if (title != null) {
                    intent.putExtra("extra.activity.title", title);
                }
                launchIntent(context, intent, stat, bundle);
                return 1;
            } else {
                Intent intent = new Intent(context, TopicListActivity.class);
                intent.putExtra("TopicListActivity.resource.type", type);
                // Theme, font and ring topic lists get fixed resource titles; "/topic" and
                // "/topic/wallpaper" use the link title when it is not null.
                if (type == 2) {
                    intent.putExtra("extra.activity.title", context.getString(R.string.title_chosen_themes));
                } else if (type == 3) {
                    intent.putExtra("extra.activity.title", context.getString(R.string.title_chosen_fonts));
                } else if (type == 5) {
                    intent.putExtra("extra.activity.title", context.getString(R.string.title_chosen_rings));
                } else if (title != null) {
                    intent.putExtra("extra.activity.title", title);
                }
                launchIntent(context, intent, stat, bundle);
                return 1;
            }
        }

        return -1;
    }

    private static int routeCategory(Context context, Uri uri, String path, String title,
                                     StatParams stat, Bundle bundle) {
        // Integer.MIN_VALUE means the path was not "/cats"; the branches below also accept the
        // fixed paths "/cats/theme", "/cats/font", "/cats/wallpaper" and "/cats/ring". A "/cats"
        // link with an unknown rtp returns 0.
        int type = Integer.MIN_VALUE;
        if (path.equals("/cats")) {
            String rtp = UriParams.getQueryString(uri, "rtp");
            // "lock" shares the theme branch and "livepaper" shares the wallpaper branch.
            if ("theme".equals(rtp)) {
                type = 0;
            } else if ("lock".equals(rtp)) {
                type = 0;
            } else if ("wallpaper".equals(rtp)) {
                type = 1;
            } else if ("livepaper".equals(rtp)) {
                type = 1;
            } else if ("font".equals(rtp)) {
                type = 4;
            } else if ("ring".equals(rtp)) {
                type = 7;
            } else {
                return 0;
            }
        }

        if (type == 0 || path.equals("/cats/theme")) {
            // A positive numeric id opens that sub-category's resource list; otherwise the
            // category overview opens with the module value.
            int catId = UriParams.getQueryInt(uri, "id");
            if (catId > 0) {
                Intent intent = new Intent(context, ThemeCategoryResourceListActivity.class);
                intent.putExtra("category_sub_id", catId);
                launchIntent(context, intent, stat, bundle);
                return 1;
            }
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("extra.activity.title", context.getString(R.string.theme_classify_text));
            String module = UriParams.getQueryString(uri, "module");
            if (module != null) {
                // The module is URL-decoded as UTF-8; if decoding throws, the raw value is kept,
                // and a missing module is passed on as null.
                try {
                    module = URLDecoder.decode(module, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("module", module);
            launchIntent(context, intent, stat, bundle);
            return 1;
        } else if (type == 4 || path.equals("/cats/font")) {
            int catId = UriParams.getQueryInt(uri, "id");
            if (catId > 0) {
                Intent intent = new Intent(context, FontCategoryResourceListActivity.class);
                intent.putExtra("category_sub_id", catId);
                launchIntent(context, intent, stat, bundle);
                return 1;
            }
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("extra.activity.title", context.getString(R.string.font_classify_text));
            String module = UriParams.getQueryString(uri, "module");
            if (module != null) {
                try {
                    module = URLDecoder.decode(module, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("module", module);
            launchIntent(context, intent, stat, bundle);
            return 1;
        } else if (type == 1 || path.equals("/cats/wallpaper")) {
            // A positive id opens the wallpaper sub-category list under the extra key
            // "RingCatProductsActivity.category.id", with the link title when present.
            int catId = UriParams.getQueryInt(uri, "id");
            UriParams.getQueryString(uri, "t");
            if (catId > 0) {
                Intent intent = new Intent(context, WallpaperCategoryResourceListActivity.class);
                intent.putExtra("RingCatProductsActivity.category.id", catId);
                if (title != null) {
                    intent.putExtra("extra.activity.title", title);
                }
                launchIntent(context, intent, stat, bundle);
                return 1;
            }

            final Intent intent;
            // getInstance is called before the static isOversea check. When isOversea is true, the
            // main activity opens with tab "20" and focus page "2200"; otherwise the
            // local-wallpaper multi-page screen opens at index 2.
            DeviceFeatures.getInstance();
            if (DeviceFeatures.isOversea()) {
                intent = new Intent(context, ThemeMainActivity.class);
                intent.putExtra("theme_main_activity_module_tab", "20");
                intent.putExtra("theme_main_wallpaper_focus_page", "2200");
            } else {
                intent = new Intent(context, MultiPageCardActivity.class);
                intent.putExtra("for.wallpaper.local", true);
                intent.putExtra("cur_index", 2);
            }
            launchIntent(context, intent, stat, bundle);

            return 1;
        } else if (type == 7 || path.equals("/cats/ring")) {
            // Ring category ids are read as strings, so any present id, even "0", opens the ring
            // list; only a missing id falls back to the overview.
            String catId = UriParams.getQueryString(uri, "id");
            if (catId != null) {
                Intent intent = new Intent(context, RingCategoryResourceListActivity.class);
                intent.putExtra("RingCatProductsActivity.category.id", catId);
                if (title != null) {
                    intent.putExtra("extra.activity.title", title);
                }
                launchIntent(context, intent, stat, bundle);
                return 1;
            }
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("extra.activity.title", context.getString(R.string.ring_category_text));
            String module = UriParams.getQueryString(uri, "module");
            if (module != null) {
                try {
                    module = URLDecoder.decode(module, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("module", module);
            launchIntent(context, intent, stat, bundle);
            return 1;
        }

        return -1;
    }

    /**
     * "/vip" opens the VIP area flagged as coming from an oaps link. "/vip/open" goes to
     * VipManager with from_page "8" and does not use the bundle.
     */
    private static int routeVip(Context context, String path, StatParams stat, Bundle bundle) {
        if ("/vip".equals(path)) {
            Intent intent = new Intent(context, VipAreaActivity.class);
            intent.putExtra("is_from_oaps", true);
            launchIntent(context, intent, stat, bundle);
            return 1;
        } else if ("/vip/open".equals(path)) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("from_page", "8");
            VipManager.getInstance().startPurchaseFromPage(context, stat, params);
            return 1;
        }

        return -1;
    }

    /**
     * These paths are handled only with an Activity context; with any other context every path
     * here returns -1. The remaining routers do not claim these paths, so jump then returns false.
     */
    private static int routeAccount(Context context, String path, StatParams stat, Bundle bundle) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if ("/credit".equals(path)) {
                // The credit web view layout is prepared before each credit screen is started.
                UCCreditUtil.inflateWebViewLayout(activity);
                UCCreditAgent.startCreditHistoryActivity(activity, ThemePaths.getProtocolVersion());
                return 1;
            } else if ("/kecoin".equals(path)) {
                Intent intent = new Intent(activity, KeCoinDetailActivity.class);
                launchIntent(activity, intent, stat, bundle);
                return 1;
            } else if ("/credit_store".equals(path) || "/mall".equals(path)) {
                UCCreditUtil.inflateWebViewLayout(activity);
                UCCreditAgent.startCreditMarketActivity(activity, ThemePaths.getProtocolVersion(), "", 0);
                return 1;
            } else if ("/md".equals(path)) {
                Intent intent = new Intent(activity, DownloadManagerActivity.class);
                launchIntent(activity, intent, stat, bundle);
                return 1;
            } else if ("/fb".equals(path)) {
                Intent intent = new Intent(activity, HelpAndFeedbackActivity.class);
                intent.putExtra("HelpAndFeedbackActivity.show_vip_open_h5", VipUserManager.isModuleShown());
                launchIntent(activity, intent, stat, bundle);
                return 1;
            }
        }
        return -1;
    }

    private static void launchDetails(Context context, int type, long id,
                                      String title, StatParams stat, Bundle bundle) {
        // The intent starts without a class; the class is set once the detail activity has been
        // chosen from the type.
        Intent intent = new Intent();

        ProductDetailsInfo productDetailsInfo = new ProductDetailsInfo();
        productDetailsInfo.appType = type;
        productDetailsInfo.masterId = id;
        productDetailsInfo.name = title;
        // getDetailClass maps the type to an activity, and only the wallpaper pager also gets a
        // one-item page list with start index 0. For example, "/detail/wallpaper?id=5" builds a
        // list holding the single product with masterId 5.
        Class<?> cls = AbstractDetailActivity.getDetailClass(productDetailsInfo.appType);
        if (cls == WallpaperDetailPagerActivity.class) {
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
            ArrayList<ProductDetailsInfo> list = new ArrayList<ProductDetailsInfo>(1);
            list.add(productDetailsInfo);
            intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", list);
        }
        intent.setClass(context, cls);
        intent.putExtra("product_info", productDetailsInfo);
        intent.putExtra("resource_type", type);
        intent.putExtra("is_from_online", true);
        // If the detail activity already runs in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
        // activities above it instead of adding another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        launchIntent(context, intent, stat, bundle);
    }

    /**
     * The title extra is put even when null, unlike the rank and topic routes, which skip a null
     * title.
     */
    private static Intent createModuleIntent(Context context, Class<?> clz, String module, String title) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("extra.activity.title", title);
        intent.putExtra("module", module);
        return intent;
    }

    /**
     * Handles oap/oaps links whose host is not "theme". Host "instant" goes to QuickAppUtil with
     * the full link; anything else goes to a JumpHelper built on the application context, and its
     * result is returned.
     */
    private static boolean launchOapsUri(Context context, Uri uri, StatParams stat) {
        if ("instant".equals(uri.getHost())) {
            Map<String, String> statMap = (stat != null) ? stat.toParams() : null;
            QuickAppUtil.launchQuickApp(context, uri.toString(), statMap);
            return true;
        }
        JumpHelper jumpHelper = new JumpHelper(context.getApplicationContext());
        if (!TextUtils.isEmpty(uri.toString())) {
            return jumpHelper.jump(uri.toString());
        }
        return false;
    }

    /**
     * stat is stored as page_stat_context, then the caller's bundle is merged, so bundle keys
     * overwrite same-named extras set earlier.
     */
    private static void launchIntent(Context context, Intent intent, StatParams stat, Bundle bundle) {
        if (stat != null) {
            intent.putExtra("page_stat_context", stat);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // An Activity context is used as is; for other contexts resolveLaunchContext may
        // substitute a host context, and any exception there keeps the original.
        Context targetContext = context;
        if (!(context instanceof Activity)) {
            try {
                Context launchContext = resolveLaunchContext(context, intent);
                if (launchContext != null) {
                    targetContext = launchContext;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is added whenever the chosen context is still not an Activity.
        if (!(targetContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        targetContext.startActivity(intent);
    }

    /**
     * On API levels above Lollipop and for a non-Activity context, returns ThemeApp's host context
     * when one exists and the first activity resolved for the intent uses standard or singleTop
     * launch mode. In every other case, including any Throwable, the original context is returned.
     */
    private static Context resolveLaunchContext(Context context, Intent intent) {
        Context targetContext = context;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !(context instanceof Activity)) {
                Context appContext = context.getApplicationContext();
                Context hostContext = null;
                if (appContext instanceof ThemeApp) {
                    hostContext = ((ThemeApp) appContext).getHostContext();
                }

                Context contextWorthAttempt = null;
                if (hostContext != null) {
                    PackageManager pm = context.getPackageManager();
                    // Only the first entry returned by queryIntentActivities is checked; an empty
                    // or null result keeps the original context.
                    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                    ResolveInfo ri = null;
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        ri = resolveInfos.get(0);
                        if (ri != null && ri.activityInfo != null &&
                                (ri.activityInfo.launchMode == ActivityInfo.LAUNCH_MULTIPLE ||
                                        ActivityInfo.LAUNCH_SINGLE_TOP == ri.activityInfo.launchMode)) {
                            contextWorthAttempt = hostContext;
                        }
                    }
                }
                if (contextWorthAttempt != null) {
                    targetContext = contextWorthAttempt;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return targetContext;
    }

}
