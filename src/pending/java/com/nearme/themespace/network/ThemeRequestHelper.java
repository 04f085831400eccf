/*
 * Sends the app's catalog, ring, comment, favorite, account and upgrade requests to one backend
 * over HTTP, one public method per server interface. The static initializer fills a table from int
 * interface ids to URL paths, picks scheme and host from device features, and creates a handler
 * bound to the main looper. Each request method fills a request DTO (or delegates the body to
 * RequestBodyHelper), resolves the URL as baseUrl plus the mapped path, attaches the headers from
 * buildHeaders, and hands everything to the HttpRequestManager singleton with a ResponseCallback.
 * That callback optionally converts the response, then posts the listener call through the shared
 * main handler, so listeners run on the UI thread. The static block reads ThemeApp.appContext, so
 * that context must be set before this class is first touched.
 */
package com.nearme.themespace.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.nearme.network.RequestCallback;
import com.nearme.stat.transport.HttpRequestManager;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.media.RingItemList;
import com.nearme.themespace.media.RingJsonParser;
import com.nearme.themespace.media.RingListResult;
import com.nearme.themespace.media.RingSearchResult;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.unlock.LockUtil2;
import com.nearme.themespace.util.ClientIdUtils2;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.LoginManager;
import com.nearme.themespace.util.PhoneParamsUtils2;
import com.nearme.themespace.util.RecommendThemeCache;
import com.nearme.themespace.util.StatisticsHelper;
import com.nearme.themespace.util.ThemeLog;
import com.oppo.cdo.protocol.theme.dto.request.AddCommentRequest;
import com.oppo.cdo.protocol.theme.dto.request.CommentsRequest;
import com.oppo.cdo.protocol.theme.dto.request.CustomUpgradeRequest;
import com.oppo.cdo.protocol.theme.dto.request.ExceptionSwitchRequest;
import com.oppo.cdo.protocol.theme.dto.request.FavoriteRequest;
import com.oppo.cdo.protocol.theme.dto.request.KeyInfoRequest;
import com.oppo.cdo.protocol.theme.dto.request.PurchaseStatusRequest;
import com.oppo.cdo.protocol.theme.dto.request.SearchTagRequest;
import com.oppo.cdo.protocol.theme.dto.request.SplashScreenRequest;
import com.oppo.cdo.protocol.theme.dto.request.ThemeListRequest;
import com.oppo.cdo.protocol.theme.dto.request.UpgradeItem;
import com.oppo.cdo.protocol.theme.dto.response.AccountInfoResponse;
import com.oppo.cdo.protocol.theme.dto.response.AddCommentResponse;
import com.oppo.cdo.protocol.theme.dto.response.AdListResponse;
import com.oppo.cdo.protocol.theme.dto.response.BulletinResponse;
import com.oppo.cdo.protocol.theme.dto.response.CategoryResponse;
import com.oppo.cdo.protocol.theme.dto.response.CommentsResponse;
import com.oppo.cdo.protocol.theme.dto.response.CustomUpgradeResponse;
import com.oppo.cdo.protocol.theme.dto.response.DownloadRecordResponse;
import com.oppo.cdo.protocol.theme.dto.response.EngineResponse;
import com.oppo.cdo.protocol.theme.dto.response.ExceptionSwitchResponse;
import com.oppo.cdo.protocol.theme.dto.response.FavoriteNoticeResponse;
import com.oppo.cdo.protocol.theme.dto.response.FavoriteProductsResponse;
import com.oppo.cdo.protocol.theme.dto.response.FavoriteResultResponse;
import com.oppo.cdo.protocol.theme.dto.response.KeyInfoResponse;
import com.oppo.cdo.protocol.theme.dto.response.NewResourceResponse;
import com.oppo.cdo.protocol.theme.dto.response.ProductListResponse;
import com.oppo.cdo.protocol.theme.dto.response.PurchaseStatusResponse;
import com.oppo.cdo.protocol.theme.dto.response.QuickSearchResponse;
import com.oppo.cdo.protocol.theme.dto.response.RingListResponse;
import com.oppo.cdo.protocol.theme.dto.response.RingResponse;
import com.oppo.cdo.protocol.theme.dto.response.ResourceListResponse;
import com.oppo.cdo.protocol.theme.dto.response.SearchListResponse;
import com.oppo.cdo.protocol.theme.dto.response.SearchTagResponse;
import com.oppo.cdo.protocol.theme.dto.response.SplashScreenResponse;
import com.oppo.cdo.protocol.theme.dto.response.TopicResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有主题相关业务请求获取接口类
 *
 */
public final class ThemeRequestHelper {
    /**
     * Interface ids used as keys into pathMap; each id maps to one path. Some of these constants
     * are also passed as plain numbers to RequestBodyHelper (REQUEST_THEME_DETAIL as 1,
     * REQUEST_THEME_QUALITY as 0), so renumbering one changes those request bodies as well as the
     * URL lookup.
     */
    private static final int REQUEST_THEME_QUALITY = 0;
    private static final int REQUEST_THEME_DETAIL = 1;
    private static final int CATEGORY_PICTURE = 2;
    private static final int REQUEST_CATEGORY_LIST = 3;
    private static final int REQUEST_WALLPAPER_DETAIL = 4;
    private static final int REQUEST_SCREENLOCK_DETAIL = 5;
    private static final int REQUEST_TOPIC_DETAIL = 6;
    private static final int REQUEST_CHECK_REPORT = 7;
    private static final int REQUEST_SIMILAR_RECOMMEND = 8;
    private static final int REQUEST_THEME_LIST_BY_TAG = 9;
    private static final int REQUEST_PURCHASE_STATUS = 10;
    private static final int REQUEST_ADVERTISEMENT = 11;
    private static final int FONT_DETAIL = 12;
    private static final int SEARCH_TAG_WORDS = 13;
    private static final int SEARCH_LIST = 14;
    private static final int LIVE_DETAIL = 15;
    private static final int WALLPAPER_QUALITY = 16;
    private static final int REQUEST_SPLASH_SCREEN = 17;
    private static final int LIVEWALLPAPER_QUALITY = 18;
    private static final int FONT_QUALITY = 19;
    private static final int CATEGORY_THEME = 21;
    private static final int RING_CATEGORY_HOME_LIST = 22;
    private static final int SPECIFY_CATEGORY_RING_LIST = 23;
    private static final int ENGINE_URL = 24;
    private static final int NEW_MOBILE_GIFT = 25;
    private static final int NEW_TOPIC_LIST = 26;
    private static final int BULLETIN = 27;
    private static final int RING_NEW_RESOURCE_LIST = 28;
    private static final int SERACH_RESULT_LIST = 29;
    private static final int ACCOUNT_INFO = 30;
    private static final int ALL_TAGS_WALLPAPER = 31;
    private static final int DOWNLOAD_RECORD = 32;
    private static final int FAVORITE_OPERATE = 33;
    private static final int FAVORITE_LIST = 34;
    private static final int FAVORITE_NOTICE = 35;
    private static final int AUTHOR_PRODUCTS = 36;
    private static final int WALLPAPER_DOWN_RANK = 37;
    private static final int COMMENTS = 38;
    private static final int ADD_COMMENTS = 39;
    private static final int THEME_RANKING_LIST = 40;
    private static final int LOCK_RANKING_LIST = 41;
    private static final int FONT_RANKING_LIST = 42;
    private static final int EXCEPTION_SWITCH = 43;
    private static final int TOPIC_DETAIL = 44;
    private static final int NEW_THEME_CATEGORY_LIST = 45;
    private static final int QUICK_SEARCH_WORDS = 46;
    private static final int PURE_QUALITY_PRODUCTS = 47;
    private static final int CUSTOM_UPGRADE = 48;
    /**
     * Maps each interface id to its path, filled once in the static block and only read
     * afterwards. SparseArray.get returns null for an id with no entry, and string concatenation
     * then appends the text null to baseUrl.
     */
    private static final SparseArray<String> pathMap;
    /**
     * Chosen once at class load: 0 by default, 4 on an exp-version device, 5 when the Europe
     * feature is present (checked second, so it wins over 4).
     */
    private static int serverEnv;
    /**
     * Scheme plus host with no trailing slash; every path in pathMap starts with a slash, so
     * concatenation gives a well-formed URL.
     */
    public static String baseUrl;
    private static String scheme;
    /**
     * Also sent as the Host header by buildHeaders, so the header always matches the host in
     * baseUrl.
     */
    private static String host;
    /**
     * Application context taken in the constructor, so a helper built from an Activity does not
     * keep that Activity alive while requests are pending.
     */
    private final Context appContext;
    /**
     * Shared by every callback instance; posting through it moves listener calls onto the main
     * thread whichever thread delivers the network result.
     */
    private static Handler mainHandler;

    static {
        // The order of put calls does not matter; SparseArray keeps keys sorted and each id is put
        // once.
        pathMap = new SparseArray<String>();
        pathMap.put(REQUEST_THEME_DETAIL, "/theme/theme/detail");
        pathMap.put(CATEGORY_PICTURE, "/theme/picture/category");
        pathMap.put(REQUEST_CATEGORY_LIST, "/theme/category");
        pathMap.put(REQUEST_WALLPAPER_DETAIL, "/theme/picture/detail");
        pathMap.put(REQUEST_TOPIC_DETAIL, "/theme/topic");
        pathMap.put(REQUEST_CHECK_REPORT, "/theme/check/upgrade");
        pathMap.put(REQUEST_SIMILAR_RECOMMEND, "/theme/similarity/theme/list");
        pathMap.put(REQUEST_THEME_LIST_BY_TAG, "/theme/new/theme/list/byTag");
        pathMap.put(REQUEST_PURCHASE_STATUS, "/theme/purchase/status/theme");
        pathMap.put(REQUEST_ADVERTISEMENT, "/theme/recommend/advertisement");
        pathMap.put(SEARCH_TAG_WORDS, "/theme/search/tag/words");
        pathMap.put(SEARCH_LIST, "/theme/search/list");
        pathMap.put(LIVE_DETAIL, "/theme/live/wallpaper/detail");
        pathMap.put(WALLPAPER_QUALITY, "/theme/wallpaper/quality");
        pathMap.put(LIVEWALLPAPER_QUALITY, "/theme/livewallpaper/quality");
        pathMap.put(CATEGORY_THEME, "/theme/category/theme");
        pathMap.put(ENGINE_URL, "/theme/engine");
        pathMap.put(NEW_TOPIC_LIST, "/theme/new/topic");
        pathMap.put(BULLETIN, "/theme/bulletin");
        pathMap.put(RING_NEW_RESOURCE_LIST, "/theme/new/resource/list");
        pathMap.put(ACCOUNT_INFO, "/theme/account/info");
        pathMap.put(DOWNLOAD_RECORD, "/theme/download/record");
        pathMap.put(FAVORITE_OPERATE, "/theme/favorite/operation");
        pathMap.put(FAVORITE_LIST, "/theme/favorite/products");
        pathMap.put(FAVORITE_NOTICE, "/theme/favorite/notice");
        pathMap.put(WALLPAPER_DOWN_RANK, "/theme/wallpaper/down/rank");
        pathMap.put(COMMENTS, "/theme/comments");
        pathMap.put(ADD_COMMENTS, "/theme/add/comment");
        pathMap.put(THEME_RANKING_LIST, "/theme/theme/ranking/list");
        pathMap.put(EXCEPTION_SWITCH, "/theme/exception/switch");
        pathMap.put(TOPIC_DETAIL, "/theme/topic/set");
        pathMap.put(CUSTOM_UPGRADE, "/theme/check/custom/upgrade");
        pathMap.put(REQUEST_THEME_QUALITY, "/theme/theme/quality");
        pathMap.put(REQUEST_SCREENLOCK_DETAIL, "/theme/screenlock/detail");
        pathMap.put(FONT_DETAIL, "/theme/font/detail");
        pathMap.put(REQUEST_SPLASH_SCREEN, "/theme/splash/screen");
        pathMap.put(FONT_QUALITY, "/theme/font/quality");
        pathMap.put(RING_CATEGORY_HOME_LIST, "/theme/ring/home");
        pathMap.put(SPECIFY_CATEGORY_RING_LIST, "/theme/bell/catgory");
        pathMap.put(NEW_MOBILE_GIFT, "/theme/new/mobile/gift");
        pathMap.put(SERACH_RESULT_LIST, "/theme/bell/search/list");
        pathMap.put(ALL_TAGS_WALLPAPER, "/theme/tag/wallpaper/list");
        pathMap.put(AUTHOR_PRODUCTS, "/theme/author/product");
        pathMap.put(LOCK_RANKING_LIST, "/theme/lock/ranking/list");
        pathMap.put(FONT_RANKING_LIST, "/theme/font/ranking/list");
        pathMap.put(NEW_THEME_CATEGORY_LIST, "/theme/new/theme/category");
        pathMap.put(QUICK_SEARCH_WORDS, "/theme/quick/search/words");
        pathMap.put(PURE_QUALITY_PRODUCTS, "/theme/pure/quality/products");
        // Worked case: a device that is an exp version and has the Europe feature ends with
        // serverEnv 5; one with neither ends with 0.
        serverEnv = !DeviceFeatures.getInstance().isExpVersion(ThemeApp.appContext) ? 0 : 4;
        if (DeviceFeatures.getInstance().isEuropeFeature(ThemeApp.appContext)) {
            serverEnv = 5;
        }

        // every environment except the test one resolves to the release server
        switch (serverEnv) {
            case 0:
                host = "content.example";
                scheme = "https://";
                break;
            case 1:
                host = "staging.example";
                scheme = "http://";
                break;
            // Values 4 and 5 produced above land here and get the same scheme and host as case 0.
            default:
                host = "content.example";
                scheme = "https://";
                break;
        }

        baseUrl = scheme + host;
        // Created after host and baseUrl so all static state is ready before any instance can post
        // a callback.
        mainHandler = new MainThreadHandler(Looper.getMainLooper());
    }

    /**
     * Only the application context is kept; the caller's context is not stored.
     */
    public ThemeRequestHelper(final Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Looks up the path for the id and prefixes baseUrl; used by nearly every request method,
     * while postReport and requestThemeListByTag repeat the same concatenation inline because they
     * compute the id first.
     */
    private static String buildUrl(final int interfaceType) {
        return baseUrl + pathMap.get(interfaceType);
    }

    /**
     * Sends a report for one product as a KeyInfoRequest; the target URL is the detail interface
     * of the product's resource type rather than a dedicated report path.
     */
    public void postReport(long productId, String badReasonId, String reportDpi, int reportType,
                           int resType, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        final Context context = appContext;
        KeyInfoRequest request = new KeyInfoRequest();
        String token;
        // The short-circuit means getToken is called only for a logged-in user; a logged-out user
        // or a null token both give an empty string.
        if (!LoginManager.isLoggedIn(context) || (token = LoginManager.getToken(context)) == null) {
            token = "";
        }
        request.setToken(token);
        request.setMobileName(DeviceUtils.getMobileName());
        request.setImei(ClientIdUtils2.getClientId(context));
        request.setId(productId);
        // Detail is left at the DTO's default when no dpi string is given, so a null is never
        // passed to setDetail.
        if (reportDpi != null) {
            request.setDetail(reportDpi);
        }
        request.setType(reportType);
        request.setToken(badReasonId);
        // maps the resource type to the detail interface of that resource
        int action;
        // Resource type to detail interface, e.g. resType 4 selects FONT_DETAIL and the URL ends
        // in "/theme/font/detail"; resType 1 selects the wallpaper detail path.
        switch (resType) {
            case 0:
                action = REQUEST_THEME_DETAIL;
                break;
            case 2:
                action = REQUEST_SCREENLOCK_DETAIL;
                break;
            case 4:
                action = FONT_DETAIL;
                break;
            case 1:
                action = REQUEST_WALLPAPER_DETAIL;
                break;
            case 6:
                action = LIVE_DETAIL;
                break;
            default:
                action = -1;
                break;
        }
        String url = baseUrl + pathMap.get(action);
        requestManager.request(request, KeyInfoResponse.class,
                url, buildHeaders(context), new ResponseCallback(listener));
    }

    /**
     * Paging is by offset into pageIndex and itemCount into pageSize; resId identifies the product
     * whose similar themes are wanted.
     */
    public void requestSimilarThemes(long resId,
                                     int offset, int itemCount, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setPageIndex(offset);
        request.setPageSize(itemCount);
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setId(resId);
        requestManager.request(request, ProductListResponse.class,
                buildUrl(REQUEST_SIMILAR_RECOMMEND), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Page size is fixed at 66 and the keyword carries the tag name; tagType 0 uses the
     * theme-by-tag path and tagType 1 the wallpaper tag list path.
     */
    public void requestThemeListByTag(int tagType, String tagName,
                                      int offset, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setPageIndex(offset);
        request.setPageSize(66);
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setKeyword(tagName);
        request.setId(0L);
        int action = -1;
        if (tagType == 0) {
            action = REQUEST_THEME_LIST_BY_TAG;
        } else if (tagType == 1) {
            action = ALL_TAGS_WALLPAPER;
        }
        String url = baseUrl + pathMap.get(action);
        requestManager.request(request, ProductListResponse.class,
                url, buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * The body comes entirely from RequestBodyHelper.buildDefaultRequest and is decoded as
     * CategoryResponse.
     */
    public void requestCategoryList(TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildDefaultRequest(), CategoryResponse.class,
                buildUrl(REQUEST_CATEGORY_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Arguments are placed by position, not by name: pageIndex goes into subType and productId
     * into pageIndex, with itemCount as page size and pageCount as page count.
     */
    public void requestCategoryPictures(int productId, int itemCount,
                                        int pageIndex, int pageCount, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSubType(pageIndex);
        request.setPageIndex(productId);
        request.setPageSize(itemCount);
        request.setPageCount(pageCount);
        request.setSdkVersion(ThemePaths.sdkInt);
        requestManager.request(request, ResourceListResponse.class,
                buildUrl(CATEGORY_PICTURE), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Body built by RequestBodyHelper.buildUpgradeRequest with the page index and fixed arguments
     * 200 and 0; requestFontQuality sends the same body to a different path.
     */
    public void requestWallpaperQuality(int pageIndex, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildUpgradeRequest(pageIndex, 200, 0), ProductListResponse.class,
                buildUrl(WALLPAPER_QUALITY), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * applyDefaults runs after productId and pageIndex are set, and enableLikes after that; any
     * reordering must keep these two calls from overwriting the caller's values.
     */
    public void requestComments(long productId, int pageIndex, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        CommentsRequest request = new CommentsRequest();
        request.setProductId(productId);
        request.setPageIndex(pageIndex);
        request.applyDefaults();
        request.enableLikes();
        requestManager.request(request, CommentsResponse.class,
                buildUrl(COMMENTS), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * The tag argument is stored in the avatar field; the request is always marked anonymous and
     * published, and carries the client id as imei.
     */
    public void addComment(long productId, String content,
                           String commentNick, String tag, String title,
                           TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        final Context context = appContext;
        AddCommentRequest request = new AddCommentRequest();
        request.setContent(content);
        request.setNickname(commentNick);
        request.setMobileName(DeviceUtils.getMobileName());
        request.setImei(ClientIdUtils2.getClientId(context));
        request.setProductId(productId);
        request.setAvatar(tag);
        request.enableAnonymous();
        request.enablePublish();
        request.setTitle(title);
        requestManager.request(request, AddCommentResponse.class,
                buildUrl(ADD_COMMENTS), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * The body, including the local product list, is built by
     * RequestBodyHelper.buildCheckUpgradeBody; the reply is decoded as ResourceListResponse.
     */
    public void checkUpgrade(List<LocalProductInfo> localProducts, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildCheckUpgradeBody(appContext, localProducts), ResourceListResponse.class,
                buildUrl(REQUEST_CHECK_REPORT), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Carries the client id as imei; applyDefaults runs before setImei, so the imei value set here
     * is the one that remains.
     */
    public void requestBulletin(TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        final Context context = appContext;
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSdkVersion(ThemePaths.sdkInt);
        request.applyDefaults();
        request.setImei(ClientIdUtils2.getClientId(context));
        requestManager.request(request, BulletinResponse.class,
                buildUrl(BULLETIN), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Posts a PurchaseStatusRequest to the purchase status path: productId goes into id,
     * badReasonId into the productId field, and the boolean into purchased; the reply is decoded
     * as PurchaseStatusResponse.
     */
    public void requestAccountInfo(long productId, String badReasonId,
                                   boolean reportDpi, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        final Context context = appContext;
        PurchaseStatusRequest request = new PurchaseStatusRequest();
        request.setImei(ClientIdUtils2.getClientId(context));
        request.setId(productId);
        request.setProductId(badReasonId);
        request.setMobileName(DeviceUtils.getMobileName());
        request.setPurchased(reportDpi);
        requestManager.request(request, PurchaseStatusResponse.class,
                buildUrl(REQUEST_PURCHASE_STATUS), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Always asks for the first page of 8 items; pageType is carried in the size field.
     */
    public void requestAdvertisement(int pageType,
                                     TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setPageSize(8);
        request.setPageIndex(0);
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setSize(pageType);
        requestManager.request(request, AdListResponse.class,
                buildUrl(REQUEST_ADVERTISEMENT), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Delegates the body to buildDownloadRequest with fixed third argument 12, whereas
     * requestFontRanking and requestLockRanking pass 0 there.
     */
    public void requestRankingList(int type, int size, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildDownloadRequest(type, size, 12), ResourceListResponse.class,
                buildUrl(THEME_RANKING_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * The raw TypedResponseCallback needs the unchecked suppression; the reply is decoded as
     * RingResponse, then parsed into a RingSearchResult before the listener sees it. The third
     * body argument is the constant 1.
     */
    @SuppressWarnings("unchecked")
    public void requestBellSearchList(String searchWord, int pageIndex,
                                      TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildProductRequest(searchWord, pageIndex, REQUEST_THEME_DETAIL), RingResponse.class,
                buildUrl(SERACH_RESULT_LIST), buildHeaders(appContext), new TypedResponseCallback(listener, RingSearchResult.class));
    }

    /**
     * size goes into pageIndex and type into subType, with page size fixed at 66; applyDefaults
     * runs last, after all these fields are set.
     */
    public void requestTopicList(int type, int size, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setSubType(type);
        request.setPageIndex(size);
        request.setPageSize(66);
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSdkVersion(ThemePaths.sdkInt);
        request.applyDefaults();
        requestManager.request(request, ResourceListResponse.class,
                buildUrl(REQUEST_TOPIC_DETAIL), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Unlike requestTopicList, this takes its page size from the caller and carries type in the
     * size field, posting to "/theme/topic/set".
     */
    public void requestTopicSet(int type, int pageIndex, int size, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setPageIndex(pageIndex);
        request.setPageSize(size);
        request.setSize(type);
        requestManager.request(request, ResourceListResponse.class,
                buildUrl(TOPIC_DETAIL), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * product is sent as the category of the search tags.
     */
    public void requestSearchTagWords(int product, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        SearchTagRequest request = new SearchTagRequest();
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setCategory(product);
        request.setMobileName(DeviceUtils.getMobileName());
        requestManager.request(request, SearchTagResponse.class,
                buildUrl(SEARCH_TAG_WORDS), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Uses the same body builder as requestBellSearchList but with third argument 0, and the reply
     * is passed to the listener unconverted.
     */
    public void requestSearchList(String keyword, int pageIndex, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildProductRequest(keyword, pageIndex, 0), SearchListResponse.class,
                buildUrl(SEARCH_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Sends Build.MODEL as the model field, not DeviceUtils.getMobileName as most other requests
     * do, plus sdk version and client id.
     */
    public void requestSplashScreen(TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        final Context context = appContext;
        SplashScreenRequest request = new SplashScreenRequest();
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setModel(Build.MODEL);
        request.setImei(ClientIdUtils2.getClientId(context));
        requestManager.request(request, SplashScreenResponse.class,
                buildUrl(REQUEST_SPLASH_SCREEN), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * pageIndex becomes the list type and offset becomes the page index; page size is fixed at
     * 200.
     */
    public void requestThemeQuality(int pageIndex, int offset, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSubType(0);
        request.setPageIndex(offset);
        request.setPageSize(200);
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setListType(pageIndex);
        long dataVersion;
        // Only the first page carries a data version. Example: offset 0 with a cached response
        // whose version is 7 sends 7; offset 0 with no cache sends 0; any other offset sends 0
        // without reading the cache.
        if (offset == 0) {
            // The true argument is passed straight to RecommendThemeCache; a null result is
            // handled below rather than dereferenced.
            ResourceListResponse cachedResponse = RecommendThemeCache.getRecommendThemeData(true);
            if (cachedResponse != null) {
                dataVersion = cachedResponse.getDataVersion();
                ThemeLog.logDebug("RecThemeDataCacheUtil", "getRecThemeDataVersion dataVersion : " + dataVersion);
            } else {
                ThemeLog.logDebug("RecThemeDataCacheUtil", "getRecThemeDataVersion response is null");
                dataVersion = 0L;
            }
        } else {
            dataVersion = 0L;
        }
        request.setDataVersion(dataVersion);
        requestManager.request(request, ProductListResponse.class,
                buildUrl(REQUEST_THEME_QUALITY), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Same builder as the wallpaper and font quality requests, but with fixed second argument 198
     * instead of 200.
     */
    public void requestLiveWallpaperQuality(int productId, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildUpgradeRequest(productId, 198, 0), ProductListResponse.class,
                buildUrl(LIVEWALLPAPER_QUALITY), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Identical body to requestWallpaperQuality; only the path and therefore the server interface
     * differ.
     */
    public void requestFontQuality(int pageIndex, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildUpgradeRequest(pageIndex, 200, 0), ProductListResponse.class,
                buildUrl(FONT_QUALITY), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Passes REQUEST_THEME_QUALITY purely as the number 0 for the third body argument.
     */
    public void requestFontRanking(int type, int size, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildDownloadRequest(type, size, REQUEST_THEME_QUALITY), ResourceListResponse.class,
                buildUrl(FONT_RANKING_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Only the page index is set; every other field keeps the DTO's default.
     */
    public void requestWallpaperDownRank(int offset, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setPageIndex(offset);
        requestManager.request(request, ResourceListResponse.class,
                buildUrl(WALLPAPER_DOWN_RANK), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * itemCount goes into size while page size stays fixed at 66; the reply is decoded as
     * NewResourceResponse.
     */
    public void requestNewResourceList(int offset, int itemCount, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSize(itemCount);
        request.setPageIndex(offset);
        request.setPageSize(66);
        request.setSdkVersion(ThemePaths.sdkInt);
        requestManager.request(request, NewResourceResponse.class,
                buildUrl(RING_NEW_RESOURCE_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Same body as requestFontRanking, sent to the lock ranking path.
     */
    public void requestLockRanking(int type, int size, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildDownloadRequest(type, size, REQUEST_THEME_QUALITY), ResourceListResponse.class,
                buildUrl(LOCK_RANKING_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Uses the upgrade body builder with pageType, fixed 99 and offset.
     */
    public void requestCategoryThemes(int pageType, int offset, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildUpgradeRequest(pageType, 99, offset), ResourceListResponse.class,
                buildUrl(CATEGORY_THEME), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * setSubType comes after applyDefaults, so the page index ends up in subType whatever defaults
     * were applied.
     */
    public void requestNewTopics(int pageIndex, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSdkVersion(ThemePaths.sdkInt);
        request.applyDefaults();
        request.setSubType(pageIndex);
        requestManager.request(request, TopicResponse.class,
                buildUrl(NEW_TOPIC_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Page size fixed at 99; the search word is set after applyDefaults so it is not replaced. The
     * typed callback turns the RingListResponse into a RingListResult before it reaches the
     * listener.
     */
    public void requestRingHome(int pageIndex, String searchWord,
                                TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(99);
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSdkVersion(ThemePaths.sdkInt);
        request.applyDefaults();
        request.setSearchWord(searchWord);
        requestManager.request(request, RingListResponse.class,
                buildUrl(RING_CATEGORY_HOME_LIST),
                buildHeaders(appContext),
                new TypedResponseCallback(listener, RingListResult.class));
    }

    /**
     * The reply is decoded as RingResponse and parsed into a RingItemList by the typed callback.
     */
    @SuppressWarnings("unchecked")
    public void requestBellCategory(TaskCallback taskListener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildDefaultRequest(), RingResponse.class,
                buildUrl(SPECIFY_CATEGORY_RING_LIST), buildHeaders(appContext),
                new TypedResponseCallback(taskListener, RingItemList.class));
    }

    /**
     * subType is fixed at 1 and the engineUrl argument is sent as the engine name.
     */
    public void requestEngine(String engineUrl, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSubType(1);
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setEngineName(engineUrl);
        requestManager.request(request, EngineResponse.class,
                buildUrl(ENGINE_URL),
                buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Only device name, sdk version and subType are set; the reply is decoded as TopicResponse,
     * the same type requestNewTopics uses.
     */
    public void requestNewMobileGift(final int subType, final TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setMobileName(DeviceUtils.getMobileName());
        request.setSdkVersion(ThemePaths.sdkInt);
        request.setSubType(subType);
        requestManager.request(request, TopicResponse.class,
                buildUrl(NEW_MOBILE_GIFT), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * The body carries just the token; no device fields are added here apart from those in the
     * headers.
     */
    public void requestAccount(String token, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setToken(token);
        requestManager.request(request, AccountInfoResponse.class,
                buildUrl(ACCOUNT_INFO), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * applyDefaults runs first so the package name, key and imei set afterwards are kept; the
     * token argument is stored as the package name.
     */
    public void requestExceptionSwitch(String key, String token, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        final Context context = appContext;
        ExceptionSwitchRequest request = new ExceptionSwitchRequest();
        request.applyDefaults();
        request.setPackageName(token);
        request.setKey(key);
        request.setImei(ClientIdUtils2.getClientId(context));
        requestManager.request(request, ExceptionSwitchResponse.class,
                buildUrl(EXCEPTION_SWITCH), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Same default body as requestCategoryList, sent to the new theme category path.
     */
    public void requestNewThemeCategoryList(TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.request(RequestBodyHelper.buildDefaultRequest(), CategoryResponse.class,
                buildUrl(NEW_THEME_CATEGORY_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Sends no body at all, using requestWithoutBody with a false flag; everything the server
     * receives comes from the URL and headers.
     */
    public void requestQuickSearchWords(TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        requestManager.requestWithoutBody(QuickSearchResponse.class,
                buildUrl(QUICK_SEARCH_WORDS), buildHeaders(appContext), false, new ResponseCallback(listener));
    }

    /**
     * The client id comes from the context passed in, while the headers are built from the
     * helper's application context; itemCount goes into size and page size is fixed at 99.
     */
    public void requestPureQualityProducts(Context context, int offset, int itemCount, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setImei(ClientIdUtils2.getClientId(context));
        request.setSize(itemCount);
        request.setPageIndex(offset);
        request.setPageSize(99);
        requestManager.request(request, ResourceListResponse.class,
                buildUrl(PURE_QUALITY_PRODUCTS), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Fixed page size of 50; the token identifies the account whose download record is read.
     */
    public void requestDownloadRecord(String token, int pageIndex, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setToken(token);
        request.setPageIndex(pageIndex);
        request.setPageSize(50);
        requestManager.request(request, DownloadRecordResponse.class,
                buildUrl(DOWNLOAD_RECORD), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * isFavorite selects action 1, otherwise 2; the offset argument goes into pageIndex and type
     * into type.
     */
    public void requestFavoriteOperation(boolean isFavorite, String token, int type, int offset, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        FavoriteRequest request = new FavoriteRequest();
        request.setToken(token);
        request.setType(type);
        request.setPageIndex(offset);
        if (isFavorite) {
            request.setFavoriteAction(1);
        } else {
            request.setFavoriteAction(2);
        }
        requestManager.request(request, FavoriteResultResponse.class,
                buildUrl(FAVORITE_OPERATE), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * The keyword argument is sent as the token and offset as the page number; applyDefaults runs
     * after both.
     */
    public void requestFavoriteProducts(String keyword, int offset, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        FavoriteRequest request = new FavoriteRequest();
        request.setToken(keyword);
        request.setPageNo(offset);
        request.applyDefaults();
        requestManager.request(request, FavoriteProductsResponse.class,
                buildUrl(FAVORITE_LIST), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * The long offset argument is stored in the id field and the keyword as the token.
     */
    public void requestFavoriteNotice(String keyword, long offset, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        FavoriteRequest request = new FavoriteRequest();
        request.setToken(keyword);
        request.setId(offset);
        requestManager.request(request, FavoriteNoticeResponse.class,
                buildUrl(FAVORITE_NOTICE), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * itemCount goes into size and the keyword into searchKey.
     */
    public void requestAuthorProducts(String keyword, int itemCount, int pageIndex, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        ThemeListRequest request = new ThemeListRequest();
        request.setSize(itemCount);
        request.setSearchKey(keyword);
        request.setPageIndex(pageIndex);
        requestManager.request(request, ResourceListResponse.class,
                buildUrl(AUTHOR_PRODUCTS), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Builds one UpgradeItem per package name in list order; an empty list sends an empty package
     * list, and a null list throws NullPointerException at size().
     */
    public void requestCustomUpgrade(List<String> localPackageList, TaskCallback listener) {
        HttpRequestManager requestManager = HttpRequestManager.getInstance();
        final Context context = appContext;
        CustomUpgradeRequest request = new CustomUpgradeRequest();
        request.setImei(ClientIdUtils2.getClientId(context));
        List<UpgradeItem> upgradeItems = new ArrayList<UpgradeItem>();
        for (int index = 0; index < localPackageList.size(); ++index) {
            UpgradeItem item = new UpgradeItem();
            item.setPackageName(localPackageList.get(index));
            upgradeItems.add(item);
        }
        request.setPackages(upgradeItems);
        requestManager.request(request, CustomUpgradeResponse.class,
                buildUrl(CUSTOM_UPGRADE), buildHeaders(appContext), new ResponseCallback(listener));
    }

    /**
     * Bridges HttpRequestManager results to a TaskCallback: success delivers the converted body
     * via onResult, failure delivers the current network state via onProgress, both on the main
     * thread. One instance is created per request in this class.
     */
    private static class ResponseCallback<T> implements RequestCallback<T> {
        private final TaskCallback listener;

        public ResponseCallback(final TaskCallback listener) {
            this.listener = listener;
        }

        @Override
        public final void onSuccess(int status, int event, int errorCode, final T t) {
            ThemeLog.logNet("HttpRequestHelper", "onSuccess, t=" + t);
            // convert runs on the thread that delivers onSuccess, before the post, so only the
            // listener call moves to the main thread.
            final Object result = convert(t);
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    listener.onResult(result);
                }
            });
        }

        /**
         * Identity by default, so the listener receives the decoded response object;
         * TypedResponseCallback overrides it to parse ring data.
         */
        protected Object convert(final T t) {
            return t;
        }

        @Override
        public final void onFailure(int status, int event, int errorCode, final Object reason) {
            ThemeLog.logNet("HttpRequestHelper", "onFailure, reason = " + reason);
            // Read before posting, so the listener gets the network state at the time of failure
            // rather than when the runnable runs.
            final int stateCode = NetworkUtil2.getNetState();
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    listener.onProgress(stateCode);
                }
            });
        }
    }

    /**
     * Chooses a RingJsonParser method from the requested result class; the callers pair
     * RingItemList and RingSearchResult with RingResponse replies and RingListResult with
     * RingListResponse.
     */
    private static final class TypedResponseCallback<T, A> extends ResponseCallback<T> {
        private final Class<A> responseType;
        /**
         * Holds the last parsed result; for a result class none of the branches match, convert
         * returns its current value, which is null on a new instance.
         */
        private Object cachedResult;

        public TypedResponseCallback(final TaskCallback listener, Class<A> responseType) {
            super(listener);
            this.responseType = responseType;
        }

        @Override
        protected final Object convert(final T t) {
            // Each branch casts the decoded response; pairing a result class with the other
            // response type would throw ClassCastException here, before anything is posted.
            if (RingItemList.class.equals(responseType)) {
                cachedResult = RingJsonParser.parseRingCategoryList((RingResponse) t);
            } else if (RingListResult.class.equals(responseType)) {
                cachedResult = RingJsonParser.parseRingList((RingListResponse) t);
            } else if (RingSearchResult.class.equals(responseType)) {
                cachedResult = RingJsonParser.parseRingSearchList((RingResponse) t);
            }
            return cachedResult;
        }
    }

    /**
     * Adds no behavior to Handler; it only fixes the looper passed in, here the main looper.
     */
    private static final class MainThreadHandler extends Handler {
        public MainThreadHandler(Looper mainLooper) {
            super(mainLooper);
        }
    }

    /**
     * Builds a fresh map on every call, so callers may change it without affecting other requests.
     * The body format is protostuff, as the Content-Type and Accept headers say.
     */
    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Connection", "Keep-Alive");
        headerMap.put("Ext-System", StatisticsHelper.getSystemInfo(context));
        headerMap.put("Content-Type", "application/x-protostuff");
        headerMap.put("imgtype", "webp");
        // Empty-string concatenation turns the int platform type into its decimal text; the same
        // idiom is used for version code, display and SDK level below.
        headerMap.put("rom", "" + ThemePaths.getPlatformType());
        headerMap.put("screen", PhoneParamsUtils2.getScreenSizeKey(context));
        headerMap.put("VersionCode", "" + DeviceUtils.getAppVersionCode(context));
        headerMap.put("ProductBrand", DeviceUtils.getProductBrand());
        headerMap.put("ThemeOSVersion", DeviceUtils.getThemeOsVersion());
        headerMap.put("Region", DeviceUtils.getRegion());
        headerMap.put("ColorOSVersion", DeviceUtils.getColorOsVersion());
        headerMap.put("ColorOSVersionCode", String.valueOf(DeviceUtils.getColorOsVersionCode()));
        headerMap.put("AndroidVersion", "" + Build.DISPLAY);
        headerMap.put("SDK-INT", "" + Build.VERSION.SDK_INT);
        headerMap.put("keyguardVersion", LockUtil2.getKeyguardVersion(context));
        headerMap.put("mobileName", DeviceUtils.getMobileName());
        // The same client id that several request bodies carry as imei is also sent as a header.
        headerMap.put("imei", ClientIdUtils2.getClientId(context));
        headerMap.put("Accept", "application/x-protostuff; charset=UTF-8");
        // Uses the host chosen in the static block, so it always agrees with baseUrl.
        headerMap.put("Host", host);
        return headerMap;
    }
}
