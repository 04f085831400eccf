/*
 * Builds the app's HTTP calls to the theme server and sends each reply back to a caller's
 * listener. Every URL is baseUrl plus a path. Query values are either appended directly or
 * collected in a Request whose headers map sendRequest turns into a query string, while POST calls
 * carry a DTO body. Each call attaches the map from buildDefaultHeaders, which describes the
 * device, region and network type, plus the host parsed once in the static block. Replies come
 * back through ResponseAdapter, which stays reachable until the engine answers and then passes
 * results and error codes to the listener, mostly through the shared main-thread handler.
 */
package com.nearme.themespace.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.host.Tagged;
import com.nearme.host.Task;
import com.nearme.host.TaskListener;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.exception.HttpStatusException;
import com.nearme.network.request.DefaultTypedRequest;
import com.nearme.network.request.SerializedBody;
import com.nearme.stat.network.NetworkEngine;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.fragments.PathCardsFragment;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model2.HomeCache;
import com.nearme.themespace.receiver.ThemePushManager;
import com.nearme.themespace.stat.ThemeLaunchStat;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.QuickAppUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.SystemUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UserAgentUtil;
import com.oppo.cdo.card.theme.dto.BannerDto;
import com.oppo.cdo.card.theme.dto.BatchRecordDto;
import com.oppo.cdo.card.theme.dto.KebiConsumptionDto;
import com.oppo.cdo.card.theme.dto.KebiVoucherListDto;
import com.oppo.cdo.card.theme.dto.ResultDto;
import com.oppo.cdo.card.theme.dto.SearchResultWrapDto;
import com.oppo.cdo.card.theme.dto.SplashDto;
import com.oppo.cdo.card.theme.dto.StructureDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;
import com.oppo.cdo.card.theme.dto.vip.VipPageDto;
import com.oppo.cdo.card.theme.dto.vip.VipRecordDto;
import com.oppo.cdo.card.theme.dto.vip.VipRequestDto;
import com.oppo.cdo.theme.domain.dto.request.ArtDetailReqDto;
import com.oppo.cdo.theme.domain.dto.request.ArtSubscribeReqDto;
import com.oppo.cdo.theme.domain.dto.request.BatchCancelRequestDto;
import com.oppo.cdo.theme.domain.dto.request.BindRequestDto;
import com.oppo.cdo.theme.domain.dto.request.CheckEngineRequestDto;
import com.oppo.cdo.theme.domain.dto.request.CommentItemDto;
import com.oppo.cdo.theme.domain.dto.request.CustomThemeReqItemDto;
import com.oppo.cdo.theme.domain.dto.request.CustomThemeUpgradeReqDto;
import com.oppo.cdo.theme.domain.dto.request.DldRecordReqDto;
import com.oppo.cdo.theme.domain.dto.request.DldRequestDto;
import com.oppo.cdo.theme.domain.dto.request.EngineUpgradeDto;
import com.oppo.cdo.theme.domain.dto.request.ExceptionDataRequestDto;
import com.oppo.cdo.theme.domain.dto.request.FavoriteRequestDto;
import com.oppo.cdo.theme.domain.dto.request.GetPurchaseStatusRequestDto;
import com.oppo.cdo.theme.domain.dto.request.ListCategoryProductItemDto;
import com.oppo.cdo.theme.domain.dto.request.ListProductItemDto;
import com.oppo.cdo.theme.domain.dto.request.ProductDetailRequestDto;
import com.oppo.cdo.theme.domain.dto.request.RecordRequestDto;
import com.oppo.cdo.theme.domain.dto.request.UserReqDto;
import com.oppo.cdo.theme.domain.dto.request.VoucherReceiveReqDto;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ArtSubscribeDto;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicDto;
import com.oppo.cdo.theme.domain.dto.response.ArtTopicListDto;
import com.oppo.cdo.theme.domain.dto.response.BulletinResponseDto;
import com.oppo.cdo.theme.domain.dto.response.CommentListDto;
import com.oppo.cdo.theme.domain.dto.response.CommentResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ConfigDto;
import com.oppo.cdo.theme.domain.dto.response.CustomThemeUpgradeRespDto;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;
import com.oppo.cdo.theme.domain.dto.response.DldResponseDto;
import com.oppo.cdo.theme.domain.dto.response.DownloadProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.EngineListDto;
import com.oppo.cdo.theme.domain.dto.response.ExceptionDataResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.MessageNoticeListDto;
import com.oppo.cdo.theme.domain.dto.response.MultiCfDto;
import com.oppo.cdo.theme.domain.dto.response.NewUserWelfareDto;
import com.oppo.cdo.theme.domain.dto.response.NoticeResponseDto;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PopupDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PurchaseStatusResponseDto;
import com.oppo.cdo.theme.domain.dto.response.QuickSearchWordsResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mostly static methods. Each instance method reads the client id, login state or an upgrade body
 * through the stored context, which is why it needs an object.
 */
public final class HttpRequestHelper {

    private static final String TAG = "HttpRequestHelper";

    /**
     * Public and not final, so it can be replaced at runtime. Every URL builder reads it at call
     * time, but host is parsed from it only once in the static block, so a later change does not
     * update the Host header.
     */
    public static String baseUrl = ServerConfig.getReleaseUrl();

    /**
     * Application context taken in the constructor and used by the instance methods. Keeping the
     * application context rather than the passed one means the helper does not hold on to a
     * short-lived component.
     */
    private final Context context;

    private static String host;

    // 用于保持住回调对象，防止被回收。回调后由ResponseAdapter自行从容列表中删除
    private static List<TaskListener> pendingCallbacks;

    /**
     * One handler on the main looper, shared by every ResponseAdapter to move listener calls onto
     * the UI thread. It is also passed to ResultCallback.deliver so that callback can post for
     * itself.
     */
    private static Handler mainHandler;

    /**
     * Card page path in the same /card/theme/page/<id> form that fetchPageById builds.
     */
    public static final String defaultPagePath = "/card/theme/page/12004";

    static {
        int index;
        host = "";
        if (null != baseUrl && (index = baseUrl.indexOf("//")) > 0) {
            host = baseUrl.substring(index + 2);
            if (host != null) {
                index = host.indexOf("/");
                if (index > 0) {
                    host = host.substring(0, index);
                }
            }
        }
        // Synchronized because an adapter is added on the thread that creates it and removed on
        // whichever thread reports its result, so the list may be touched from several threads.
        pendingCallbacks = Collections.synchronizedList(new ArrayList<TaskListener>());
        mainHandler = new MainThreadHandler(Looper.getMainLooper());
    }

    public HttpRequestHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    // ==================================================
    // 创建请求
    // =================================================
    private static String buildUrl(String path) {
        // Plain concatenation with no separator added, so path must begin with "/" and any query
        // string in it must already be encoded.
        return baseUrl + path;
    }

    /**
     * query参数编码
     */
    private static String buildQueryUrl(String path, Map<String, String> params) {
        // Although sendRequest feeds it Request.headers, params become query parameters here, not
        // HTTP headers. The first entry is prefixed with "?" and each later one with "&". Keys are
        // appended as given and values go through urlEncode. For example, {tab=1} on path /x gives
        // baseUrl/x?tab=1. A null or empty map returns baseUrl + path unchanged. Entry order
        // follows the map's own iteration order.
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(path);
        if (params != null) {
            Set<String> keys = params.keySet();
            int paramCount = 0;
            for (String key : keys) {
                sb.append(paramCount == 0 ? "?" : "&");
                sb.append(key + "=");
                sb.append(urlEncode(params.get(key)));
                paramCount++;
            }
        }
        return sb.toString();
    }

    /**
     * Encodes with URLEncoder in UTF-8, so a space becomes "+" and "&" becomes "%26". A null value
     * yields an empty string, which leaves "key=" in the query. If the charset lookup throws, the
     * raw value is returned unencoded.
     */
    private static String urlEncode(String value) {
        if (value != null) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value != null ? value : "";
    }

    public static void sendRequest(Tagged tagged, Request request) {
        // The Request's headers map becomes the query string here, while the real HTTP headers
        // always come from buildDefaultHeaders. Only GET and POST are dispatched. A Request with
        // any other method is logged and then dropped, and its callback is never called. The body
        // is sent only for POST.
        String url = buildQueryUrl(request.url, request.headers);
        TSpaceLog.logCdoNet(TAG, "request, url=" + url);
        if (Request.HttpMethod.GET.equals(request.method)) {
            NetworkEngine.getInstance().get(tagged, request.responseType, url, buildDefaultHeaders(ThemeApp.appContext, host), false, new ResponseAdapter(request
                    .callback));
        } else if (Request.HttpMethod.POST.equals(request.method)) {
            NetworkEngine.getInstance().post(tagged, request.body, request.responseType, url, buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(request.callback));
        }
    }

    /**
     * Unlike the listener-based calls, this one hands the parsed page back as its return value or
     * throws NetworkException to the caller. There is no callback and no ResponseAdapter.
     */
    public static ViewLayerWrapDto fetchViewLayer(String path) throws NetworkException {
        // Every "@" is removed from the path before it is used.
        if (path != null && path.contains("@")) {
            path = path.replace("@", "");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(path);
        // Chooses the separator for the fixed first page. A path that already holds "?" gets
        // "&start=0&size=10"; any other path gets "?start=0&size=10".
        if (path != null && path.contains("?")) {
            sb.append("&start=0&size=10");
        } else {
            sb.append("?start=0&size=10");
        }
        String url = sb.toString();
        return NetworkEngine.getInstance().fetch(ViewLayerWrapDto.class, url, buildDefaultHeaders(ThemeApp.appContext, host));
    }

    /**
     * 获取分页卡片列表数据
     */
    public static void fetchPagedCards(Tagged tagged, String path, int start, int size, ResponseListener<ViewLayerWrapDto> listener) {
        // Same "@" stripping and separator choice as fetchViewLayer, but start and size come from
        // the caller. For example, /p?x=1 with start 20 and size 10 yields
        // baseUrl/p?x=1&start=20&size=10, while /p yields baseUrl/p?start=20&size=10.
        if (path != null && path.contains("@")) {
            path = path.replace("@", "");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(path);
        if (path != null && path.contains("?")) {
            sb.append("&start=");
            sb.append(start);
            sb.append("&size=");
            sb.append(size);
        } else {
            sb.append("?start=");
            sb.append(start);
            sb.append("&size=");
            sb.append(size);
        }
        String url = sb.toString();
        TSpaceLog.logCdoNet(TAG, "request, getBaseCardsData, url=" + url);
        NetworkEngine.getInstance().get(tagged, ViewLayerWrapDto.class, url, buildDefaultHeaders(ThemeApp.appContext, host), false, new ResponseAdapter(listener));
    }

    /**
     * 获取卡片列表数据
     */
    public static void fetchCards(Tagged tagged, String path, ResponseListener<ViewLayerWrapDto> listener) {
        // The path is used verbatim, with no "@" removal and no paging parameters, so any query
        // must already be in path.
        String url = baseUrl + path;
        TSpaceLog.logCdoNet(TAG, "request, getBaseCardsData, url=" + url);
        NetworkEngine.getInstance().get(tagged, ViewLayerWrapDto.class, url, buildDefaultHeaders(ThemeApp.appContext, host), false, new ResponseAdapter(listener));
    }

    /**
     * 获取资源详情
     */
    public final void fetchProductDetail(Tagged tagged, long id, String clientId, String sourceCode, int start,
                                         int mDataType, ResponseListener listener) {
        NetworkEngine engine = NetworkEngine.getInstance();
        ProductDetailRequestDto dto = new ProductDetailRequestDto();
        String token;
        // The token is the account token only when the user is logged in and the token is
        // non-null. Otherwise it is the empty string.
        if (!AccountUtils.isLogin(context) || (token = AccountUtils.getToken(context)) == null) {
            token = "";
        }
        dto.setUserToken(token);
        dto.setMobile(StatusBarUtil.getModel());
        dto.setImei(ClientIdUtils.getClientId(context));
        dto.setMasterId(id);
        // A null sourceCode leaves the field unset rather than assigning null.
        if (sourceCode != null) {
            dto.setSourceCode(sourceCode);
        }
        dto.setPosition(start);
        // This second setUserToken replaces the token set above, so the body carries clientId as
        // its user token.
        dto.setUserToken(clientId);
        // 按资源类型选择详情接口
        String path = "";
        // Maps the resource type to its detail endpoint: 0 theme, 1 picture, 2 screen lock, 4
        // font, 6 live wallpaper. Any other value leaves path empty, so the POST goes to baseUrl
        // itself.
        if (mDataType == 0) {
            path = "/theme/theme/detail";
        } else if (mDataType == 2) {
            path = "/theme/screenlock/detail";
        } else if (mDataType == 4) {
            path = "/theme/font/detail";
        } else if (mDataType == 1) {
            path = "/theme/picture/detail";
        } else if (mDataType == 6) {
            path = "/theme/live/wallpaper/detail";
        }
        engine.post(tagged, dto, ProductDetailResponseDto.class, buildUrl(path),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(listener));
    }

    /**
     * 获取评论详情
     */
    public static void fetchCommentList(Tagged tagged, long mid, int start, ResponseListener listener) {
        // Requests comment pages of fixed size 30 beginning at start. mid is sent as the relate
        // id, and source is fixed at 1.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListCategoryProductItemDto dto = new ListCategoryProductItemDto();
        dto.setRelateId(mid);
        dto.setStart(start);
        dto.setSize(30);
        dto.setSource(1);
        engine.post(tagged, dto,
                CommentListDto.class, buildUrl("/theme/comments"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(listener));
    }

    /**
     * 发送评论
     */
    public final void postComment(Tagged tagged, long mid, String commentInfo, String clientId, String userName, String version,
                                  ResponseListener listener) {
        // The grade is always 5.0 and isMobile always 0, whatever the input. clientId fills the
        // user token, and the device client id is read from the stored context.
        NetworkEngine engine = NetworkEngine.getInstance();
        CommentItemDto dto = new CommentItemDto();
        dto.setUserToken(clientId);
        dto.setUserNickName(userName);
        dto.setMobileName(StatusBarUtil.getModel());
        dto.setImei(ClientIdUtils.getClientId(context));
        dto.setProductId(mid);
        dto.setVersion(version);
        dto.setUserGrade(5.0);
        dto.setIsMobile(0);
        dto.setWord(commentInfo);
        engine.post(tagged, dto, CommentResponseDto.class,
                buildUrl("/theme/add/comment"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(listener));
    }

    // ==================================================
    // 更新
    /**
     * 检查更新
     */
    public final void checkUpgrade(List<LocalProductInfo> list, ResponseListener listener) {
        // The body comes from RequestBodyHelper.buildCheckUpgradeRequest, built from the local
        // product list. The tag is null, so the request is not tied to any caller's Tagged.
        NetworkEngine.getInstance().post(null, RequestBodyHelper.buildCheckUpgradeRequest(context, list),
                ProductListResponseDto.class, buildUrl("/theme/check/upgrade"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(listener));
    }

    /**
     * 获取通知
     */
    public final void fetchBulletin(ResponseListener listener) {
        // Sends the device model, SDK level, source 1 and client id, with no tag.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListProductItemDto dto = new ListProductItemDto();
        dto.setMobile(StatusBarUtil.getModel());
        dto.setOs(ThemePaths.sdkInt);
        dto.setSource(1);
        dto.setImei(ClientIdUtils.getClientId(context));
        engine.post(null, dto,
                BulletinResponseDto.class, buildUrl("/theme/bulletin"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(listener));
    }

    // ==================================================
    // 购买
    /**
     * 判断是否可以购买
     */
    public final void requestPurchaseStatus(Tagged tagged, long mMasterId, String mUserToken,
                                            boolean needWarning, PayUtil.OrderType fromPage, double salePrice, String productName,
                                            Map<String, String> mStatMap, ResponseListener listener) {
        NetworkEngine engine = NetworkEngine.getInstance();
        GetPurchaseStatusRequestDto dto = new GetPurchaseStatusRequestDto();
        dto.setImei(ClientIdUtils.getClientId(context));
        dto.setProductId(mMasterId);
        dto.setUserToken(mUserToken);
        dto.setMobile(StatusBarUtil.getModel());
        dto.setNeedPurchaseWarning(needWarning);
        // Code is 1 only when fromPage is PayUtil.OrderType.joinvip, and 0 for every other order
        // type.
        dto.setCode(fromPage == PayUtil.OrderType.joinvip ? 1 : 0);
        dto.setPrice(salePrice);
        dto.setAttach(productName);
        // Source is 1 when r_from equals "2" and 2 otherwise. A null map is treated as "2" and so
        // gives 1. A map without r_from yields null, which is not "2", so it gives 2.
        dto.setSource(!"2".equals(mStatMap != null ? mStatMap.get("r_from") : "2") ? 2 : 1);
        // Each stat field is copied only when present and non-empty, and missing ones stay unset
        // in the DTO.
        if (mStatMap != null) {
            String srcKey = mStatMap.get("source_key");
            if (!TextUtils.isEmpty(srcKey)) {
                dto.setSrcKey(srcKey);
            }
            String pageId = mStatMap.get("page_id");
            if (!TextUtils.isEmpty(pageId)) {
                dto.setPageId(pageId);
            }
            String cardId = mStatMap.get("card_id");
            if (!TextUtils.isEmpty(cardId)) {
                dto.setCardId(cardId);
            }
            String reqId = mStatMap.get("req_id");
            if (!TextUtils.isEmpty(reqId)) {
                dto.setStatReqId(reqId);
            }
            // In debuggable builds the stat values are also written to the log file, including a
            // blank line when there is no map.
            if (AppUtil.isDebuggable(ThemeApp.appContext)) {
                TSpaceLog.logToFile("RequestBodyHelper",
                        "requestOrder, srcKey = " + srcKey + ", pageId = " + pageId + ", cardId = " + cardId + ", masterId = " + mMasterId
                                + ", reqId = " + reqId);
            }
        } else if (AppUtil.isDebuggable(ThemeApp.appContext)) {
            TSpaceLog.logToFile("RequestBodyHelper", "requestOrder, srcKey = , pageId = , cardId = , masterId = , reqId = ");
        }
        // This is the only call passing needRegionFixed false, so the Region header comes from
        // StatusBarUtil.getRegion(false) instead of the upper-cased AppUtil region.
        engine.post(tagged, dto, PurchaseStatusResponseDto.class,
                buildUrl("/theme/purchase/status/theme"), buildDefaultHeaders(ThemeApp.appContext, host, false),
                new ResponseAdapter(listener));
    }

    /**
     * Asks for the purchase status of a product before it is applied; the callback gets the
     * PurchaseStatusResponseDto, or null when the request failed.
     */
    public static void checkPurchaseStatus(String token, long masterId, int source, int appType,
                                           final ResponseCallback callback) {
        // Same endpoint as requestPurchaseStatus, but with a caller-supplied source and no price,
        // warning flag or stat fields. The Region header uses the default rule, and appType is
        // only logged.
        GetPurchaseStatusRequestDto dto = new GetPurchaseStatusRequestDto();
        dto.setImei(ClientIdUtils.getClientId(ThemeApp.appContext));
        dto.setProductId(masterId);
        dto.setUserToken(token);
        dto.setMobile(StatusBarUtil.getModel());
        dto.setSource(source);
        TSpaceLog.logDebug(TAG, "checkPurchaseStatus, masterId = " + masterId + ", appType = " + appType);
        NetworkEngine.getInstance().post(null, dto, PurchaseStatusResponseDto.class,
                buildUrl("/theme/purchase/status/theme"), buildDefaultHeaders(ThemeApp.appContext, host),
                new ResponseAdapter(new ResponseListener<PurchaseStatusResponseDto>() {
                    @Override
                    public void onSuccess(PurchaseStatusResponseDto data) {
                        callback.finish(data);
                    }

                    @Override
                    public void onError(int netState) {
                        callback.finish(null);
                    }
                }));
    }

    public static void fetchStructure() {
        // GET with an sid query parameter taken from HomeCache.getCacheType. Because the callback
        // is a ResultCallback, ResponseAdapter calls deliver directly on the thread that reports
        // the result instead of posting it, and hands over mainHandler for deliver to use.
        sendRequest(null, new Request.RequestBuilder("/card/theme/v1/struct", StructureDto.class)
                .setHeaders(new QueryParamsBuilder()
                        .put("sid", String.valueOf(HomeCache.getCacheType())).getParams()).setCallback(new ResultCallback() {
                    @Override
                    public final void deliver(Object o, Handler mainHandler) {
                        StructureDto result = (StructureDto) o;
                        // A null result is not cached, but createGrayScaleCallback still runs
                        // after it.
                        if (result != null) {
                            HomeCache.saveStructure(result);
                        }
                        PathCardsFragment.createGrayScaleCallback();
                    }

                    @Override
                    public final void onError(int code) {
                        // Also called on error, so createGrayScaleCallback runs whichever way the
                        // request ends.
                        PathCardsFragment.createGrayScaleCallback();
                    }
                }).getRequest());
    }

    public static String buildStructureUrl(int sid) {
        // Concatenates region, sid, host and the structure path with no separators and no scheme.
        // For example, sid 3 gives region + "3" + host + "/card/theme/v1/struct". It reads host,
        // so the result reflects baseUrl as it was when the class loaded.
        StringBuilder stringBuilder = new StringBuilder(AppUtil.getRegion()).append(sid).append(host).append("/card/theme/v1/struct");
        return stringBuilder.toString();
    }

    public static void fetchHomePage(Tagged tagged, int type, ResponseListener callback) {
        // Query-style GET: sendRequest turns the QueryParamsBuilder map into the query string.
        // Only the tab is set here.
        sendRequest(tagged, new Request.RequestBuilder<ViewLayerWrapDto>("/search/theme/v1/homePage/card", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setTab(type).getParams()).setCallback(callback).getRequest());
    }

    public static void searchCards(Tagged tagged, String word, int tab, int start, int size, ResponseListener callback) {
        // Keyword, paging, default channel and tab all go into the query map. buildQueryUrl
        // URL-encodes the keyword value, so callers pass it raw.
        sendRequest(tagged, new Request.RequestBuilder<SearchResultWrapDto>("/search/theme/v1/search/card", SearchResultWrapDto.class).setHeaders(new QueryParamsBuilder().setKeyword(word).setStart(start).setSize(size).setDefaultChannel().setTab(tab).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchMixSearch(Tagged tagged, String word, int tab, ResponseListener<SearchResultWrapDto> callback) {
        // Same parameters as searchCards minus start and size, sent to the mix endpoint.
        sendRequest(tagged, new Request.RequestBuilder("/search/theme/v1/mix/card", SearchResultWrapDto.class).setHeaders(new QueryParamsBuilder().setKeyword(word).setTab(tab).setDefaultChannel().getParams()).setCallback(callback).getRequest());
    }


    public static void fetchSplash(Tagged tagged, ResponseListener<SplashDto> callback) {
        // Runs the fetch inside a Task instead of NetworkEngine. execute builds the URL with no
        // parameters and fetches synchronously through SplashFetcher. It then reports either
        // notifyResult with flag 1 or notifyError, which reach the ResponseAdapter set as
        // listener.
        final Task task = new Task(0, Task.Priority.NORMAL, (byte) 0) {
            @Override
            protected final Object execute() {
                String splashUrl = buildQueryUrl("/card/theme/splash", null);
                SplashDto dto = new SplashFetcher(splashUrl, buildDefaultHeaders(ThemeApp.appContext, host)).fetch();
                if (dto != null) {
                    notifyResult(dto, 1);
                } else {
                    notifyError(0, null);
                }
                return dto;
            }
        };
        // tagged.getTag() is called unconditionally, so this method needs a non-null tagged,
        // unlike the many calls here that accept null.
        task.setTag(tagged.getTag());
        task.setListener(new ResponseAdapter(callback));
        task.submit();
    }

    public static void fetchTopics(Tagged tagged, int start, int size, int type, ResponseListener<ViewLayerWrapDto> callback) {
        // start, size and type become query parameters.
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/topics", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).setType(type).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchTopicProducts(Tagged tagged, int topicId, int page, ResponseListener callback) {
        // POST body with a fixed size of 66. topicId goes into extId, and page is placed in start
        // as given.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListProductItemDto dto = new ListProductItemDto();
        dto.setExtId(topicId);
        dto.setStart(page);
        dto.setSize(66);
        dto.setMobile(StatusBarUtil.getModel());
        dto.setOs(ThemePaths.sdkInt);
        dto.setSource(1);
        engine.post(tagged, dto, ProductListResponseDto.class, buildUrl("/theme/topic"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchFloatBanner(Tagged tagged, ResponseListener<BannerDto> callback) {
        // GET with no query parameters.
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/floatbanner", BannerDto.class).setCallback(callback).getRequest());
    }

    public static void fetchVipPage(String token, Tagged tagged, ResponseListener<VipPageDto> callback) {
        // PostRequestBuilder produces a POST whose body is this DTO. Source is fixed at 0, and the
        // token travels in the body rather than the query.
        VipRequestDto requestDto = new VipRequestDto();
        requestDto.setSource(0);
        requestDto.setToken(token);
        sendRequest(tagged, new Request.PostRequestBuilder("/vip/home", VipPageDto.class).setBody(requestDto).setCallback(callback).getRequest());
    }

    public static void fetchVipHome(int start, int size, Tagged tagged, ResponseListener<ViewLayerWrapDto> callback) {
        // Paged GET of the VIP card page, with start and size in the query.
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/vip/home", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchNewUserWelfare(Tagged tagged, String token, ResponseListener<NewUserWelfareDto> callback) {
        NetworkEngine engine = NetworkEngine.getInstance();
        UserReqDto dto = new UserReqDto();
        dto.setUserToken(token);
        engine.post(tagged, dto, NewUserWelfareDto.class, buildUrl("/theme/newuser/gift"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    /**
     * The ten fetchers from here through fetchWallpaperRank differ only in path. Each sends start
     * and size as query parameters and parses a ViewLayerWrapDto page.
     */
    public static void fetchHotRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/theme/hot", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchFontHotRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/font/hot", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchBestRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/theme/best", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchFreeRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/theme/free", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchFontBestRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/font/best", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchFontFreeRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/font/free", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchNewRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/theme/new", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchFontNewRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/rank/font/new", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchHotWallpapers(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/wallpaper/hot", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchWallpaperRank(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/wallpaper/rank", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    /**
     * The three beauty-group fetchers share one path and differ only in the type query value: 2, 3
     * or 5.
     */
    public static void fetchBeautyGroup2(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/v1/beauty", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).setType(2L).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchBeautyGroup3(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/v1/beauty", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).setType(3L).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchBeautyGroup5(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/v1/beauty", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).setType(5L).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchRankResource(Tagged tagged, int start, int size, long resId, ResponseListener<ViewLayerWrapDto> callback) {
        // rid is put into the map returned by getParams after start and size are set. It reaches
        // the query only if getParams hands back the same map object on the later call.
        Request.RequestBuilder builder = new Request.RequestBuilder<>("/card/theme/rank/resource", ViewLayerWrapDto.class);
        QueryParamsBuilder params = new QueryParamsBuilder().setStart(start).setSize(size);
        params.getParams().put("rid", String.valueOf(resId));
        sendRequest(tagged, builder.setHeaders(params.getParams()).setCallback(callback).getRequest());
    }

    public static void fetchTopicResources(Tagged tagged, int start, int size, long topicId, ResponseListener<ViewLayerWrapDto> callback) {
        // Same pattern as fetchRankResource, with the topic id under the key tid.
        Request.RequestBuilder builder = new Request.RequestBuilder<>("/card/theme/topic/resource", ViewLayerWrapDto.class);
        QueryParamsBuilder params = new QueryParamsBuilder().setStart(start).setSize(size);
        params.getParams().put("tid", String.valueOf(topicId));
        sendRequest(tagged, builder.setHeaders(params.getParams()).setCallback(callback).getRequest());
    }

    public static void fetchRankRings(Tagged tagged, int start, int size, ResponseListener<ViewLayerWrapDto> callback) {
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/rank/rings", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchCatRings(Tagged tagged, int start, int size, String catId, ResponseListener<ViewLayerWrapDto> callback) {
        // catId goes in under the key id. If the map keeps a null catId, urlEncode turns it into
        // an empty id value.
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/cat/rings", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().put("id", catId).setStart(start).setSize(size).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchRecommend(Tagged tagged, long mid, int start, int size, int type, ResponseListener<ViewLayerWrapDto> callback) {
        // mid, start, size and type are all sent as query parameters.
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/v1/recommend", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setMid(mid).setStart(start).setSize(size).setType(type).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchDetailRecommend(Tagged tagged, long mid, int type, String author, ResponseListener<ViewLayerWrapDto> callback) {
        // First page only: start 0 and size 10 are fixed. The author id is added under authorId
        // the same way rid is in fetchRankResource.
        Request.RequestBuilder builder = new Request.RequestBuilder<>("/card/theme/detail/recommend", ViewLayerWrapDto.class);
        QueryParamsBuilder params = new QueryParamsBuilder().setMid(mid).setStart(0L).setSize(10L).setType(type);
        params.getParams().put("authorId", author);
        sendRequest(tagged, builder.setHeaders(params.getParams()).setCallback(callback).getRequest());
    }

    public static void fetchTagResources(Tagged tagged, long tagId, int start, int size, int type, ResponseListener<ViewLayerWrapDto> callback) {
        // tagId is added through put on the builder, alongside start, size and type.
        sendRequest(tagged, new Request.RequestBuilder("/card/tag/v2/resource", ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(size).setType(type).put("tagId", String.valueOf(tagId)).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchPageById(Tagged tagged, long pageId, ResponseListener<ViewLayerWrapDto> callback) {
        // The page id becomes the last path segment, so 12004 gives /card/theme/page/12004. The
        // first ten cards are requested with start 0 and size 10.
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/page/" + String.valueOf(pageId), ViewLayerWrapDto.class).setHeaders(new QueryParamsBuilder().setStart(0L).setSize(10L).getParams()).setCallback(callback).getRequest());
    }

    public static void checkEngineUpgrade(Tagged tagged, List<EngineUpgradeDto> engineList, long resId, ResponseListener callback) {
        // Builds a DefaultTypedRequest by hand instead of calling post. This lets it set the body,
        // the response class and the extra extTimeout value of 1000 through putResponseHeader
        // before execution.
        String url = buildUrl("/theme/engine/upgrade");
        DefaultTypedRequest request = new DefaultTypedRequest<>(1, url);
        CheckEngineRequestDto engineDto = new CheckEngineRequestDto();
        engineDto.setEngineList(engineList);
        engineDto.setResourceId(resId);
        engineDto.setSource(0);

        SerializedBody body = new SerializedBody(engineDto);
        request.setBody(body);
        request.setCanceled(false);
        request.setClazz(EngineListDto.class);
        request.putResponseHeader("extTimeout", "1000");

        // The tag is optional here; with a null tagged the request carries no tag.
        if (tagged != null) {
            request.setTag(tagged.getTag());
        }

        // The default headers are copied into the request one entry at a time with putHeader,
        // since the request takes them individually rather than as a map.
        Map<String, String> headerMap = buildDefaultHeaders(ThemeApp.appContext, host);
        Set<String> keys = headerMap.keySet();
        for (String key : keys) {
            request.putHeader(key, headerMap.get(key));
        }
        NetworkEngine networkEngine = NetworkEngine.getInstance();
        networkEngine.execute(request, new ResponseAdapter(callback));
    }

    public static void fetchNewMobileGift(Tagged tagged, int version, ResponseListener callback) {
        // The version argument is sent in extId, next to the device model and SDK level.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListProductItemDto dto = new ListProductItemDto();
        dto.setMobile(StatusBarUtil.getModel());
        dto.setOs(ThemePaths.sdkInt);
        dto.setExtId(version);
        engine.post(tagged, dto,
                ListResponseDto.class, buildUrl("/theme/new/mobile/gift"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchAccountInfo(Tagged tagged, String token, ResponseListener callback) {
        // Only the token is set in the body.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListProductItemDto dto = new ListProductItemDto();
        dto.setUserToken(token);
        engine.post(tagged, dto,
                AccountInfoResponseDto.class, buildUrl("/theme/account/info"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public final void reportExceptionSwitch(String token, String exceptionValue, ResponseListener callback) {
        // Exception type is fixed at 1. The value and token come from the caller and the client id
        // from the stored context. It is sent without a tag.
        NetworkEngine engine = NetworkEngine.getInstance();
        ExceptionDataRequestDto dto = new ExceptionDataRequestDto();
        dto.setExceptionType(1);
        dto.setExceptionValue(exceptionValue);
        dto.setUserToken(token);
        dto.setImei(ClientIdUtils.getClientId(context));
        engine.post(null, dto,
                ExceptionDataResponseDto.class, buildUrl("/theme/exception/switch"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchQuickSearchWords(ResponseListener callback) {
        // GET with no query parameters and no tag.
        sendRequest(null, new Request.RequestBuilder("/search/theme/v1/quickSearchWord", QuickSearchWordsResponseDto.class).setCallback(callback).getRequest());
    }

    public static void fetchPureQualityProducts(Tagged tagged, Context context, int start, int resType, ResponseListener callback) {
        // The client id comes from the context argument, while the headers still use
        // ThemeApp.appContext. Page size is fixed at 66.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListProductItemDto dto = new ListProductItemDto();
        dto.setImei(ClientIdUtils.getClientId(context));
        dto.setResType(resType);
        dto.setStart(start);
        dto.setSize(66);
        engine.post(tagged, dto,
                ProductListResponseDto.class, buildUrl("/theme/pure/quality/products"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchDownloadRecords(Tagged tagged, String token, int start, ResponseListener callback) {
        // Page size is fixed at 50, with the token and start from the caller.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListProductItemDto dto = new ListProductItemDto();
        dto.setUserToken(token);
        dto.setStart(start);
        dto.setSize(50);
        engine.post(tagged, dto,
                DownloadProductListResponseDto.class, buildUrl("/theme/download/record"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void setFavorite(Tagged tagged, boolean isNotExisted, String token, int masterId, int resourceType, ResponseListener callback) {
        // One endpoint serves both cases, which are told apart by operation 1 when isNotExisted is
        // true and 2 otherwise.
        FavoriteRequestDto requestDto = new FavoriteRequestDto();
        requestDto.setUserToken(token);
        requestDto.setMasterId(masterId);
        requestDto.setResourceType(resourceType);
        if (isNotExisted) {
            requestDto.setOperation(1);
        } else {
            requestDto.setOperation(2);
        }
        NetworkEngine.getInstance().post(tagged, requestDto, OperationResponseDto.class,
                buildUrl("/theme/favorite/operation"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void batchCancelFavorites(Tagged tagged, String token, List<Integer> masterIds, int type, ResponseListener callback) {
        // Sends all master ids in one body to the plural operations endpoint, with type chosen by
        // the caller.
        NetworkEngine engine = NetworkEngine.getInstance();
        BatchCancelRequestDto dto = new BatchCancelRequestDto();
        dto.setUserToken(token);
        dto.setMasterIds(masterIds);
        dto.setType(type);
        engine.post(tagged, dto, OperationResponseDto.class,
                buildUrl("/theme/favorite/operations"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchFavoriteRecords(Tagged tagged, String token, int start, ResponseListener callback, int resType) {
        // Page size is fixed at 10. The argument order puts callback before resType, unlike most
        // methods here.
        NetworkEngine engine = NetworkEngine.getInstance();
        RecordRequestDto dto = new RecordRequestDto();
        dto.setUserToken(token);
        dto.setStart(start);
        dto.setSize(10);
        dto.setType(resType);
        engine.post(tagged, dto, ViewLayerWrapDto.class,
                buildUrl("/theme/favorite/record"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchPurchaseRecords(Tagged tagged, String token, int start, ResponseListener callback, int type) {
        // Same shape as fetchFavoriteRecords against the purchase record endpoint, also with a
        // page size of 10.
        NetworkEngine engine = NetworkEngine.getInstance();
        RecordRequestDto dto = new RecordRequestDto();
        dto.setUserToken(token);
        dto.setStart(start);
        dto.setSize(10);
        dto.setType(type);
        engine.post(tagged, dto, ViewLayerWrapDto.class,
                buildUrl("/theme/purchase/record"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchVouchers(Tagged tagged, String mToken, int start, ResponseListener callback, int size, int type) {
        // The body comes from RequestBodyHelper.buildRecordRequest, with start, size and type
        // chosen by the caller.
        NetworkEngine.getInstance().post(tagged, RequestBodyHelper.buildRecordRequest(mToken, start, size, type), KebiVoucherListDto.class,
                buildUrl("/theme/voucher"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchVoucherNotice(Tagged tagged, String token, ResponseListener callback) {
        // Uses the same body builder with start 0, size 1 and type 3, sent to the notice endpoint.
        NetworkEngine.getInstance().post(tagged, RequestBodyHelper.buildRecordRequest(token, 0, 1, 3), KebiVoucherListDto.class,
                buildUrl("/theme/vou/notice"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchFavoriteNotice(String token, long mid, ResponseListener callback) {
        // mid is sent as the notice id, with no tag.
        NetworkEngine engine = NetworkEngine.getInstance();
        FavoriteRequestDto dto = new FavoriteRequestDto();
        dto.setUserToken(token);
        dto.setNoticeId(mid);
        engine.post(null, dto, NoticeResponseDto.class,
                buildUrl("/theme/favorite/notice"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchAuthorProducts(Tagged tagged, String userId, int resourceType, int start, ResponseListener callback) {
        // No size is set in the body, so only resource type, author and start are chosen here.
        NetworkEngine engine = NetworkEngine.getInstance();
        ListProductItemDto dto = new ListProductItemDto();
        dto.setResType(resourceType);
        dto.setAuthor(userId);
        dto.setStart(start);
        engine.post(tagged, dto, ProductListResponseDto.class,
                buildUrl("/theme/author/product"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public final void checkCustomThemeUpgrade(List<String> pkgList, ResponseListener callback) {
        // Builds one request item per package name, in list order. An empty list still sends a
        // request with an empty item list.
        NetworkEngine engine = NetworkEngine.getInstance();
        CustomThemeUpgradeReqDto dto = new CustomThemeUpgradeReqDto();
        dto.setImei(ClientIdUtils.getClientId(context));
        List<CustomThemeReqItemDto> items = new ArrayList<>();
        for (int i = 0; i < pkgList.size(); i++) {
            CustomThemeReqItemDto item = new CustomThemeReqItemDto();
            item.setPackageName(pkgList.get(i));
            items.add(item);
        }
        dto.setCustomThemeReqList(items);
        engine.post(null, dto,
                CustomThemeUpgradeRespDto.class, buildUrl("/theme/check/custom/upgrade"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void applyVip(long resourceId, long time, String token, ResponseListener<ResponseDto> callback) {
        // POST body carrying resource id, time and token.
        VipRecordDto dto = new VipRecordDto();
        dto.setResourceId(resourceId);
        dto.setTime(time);
        dto.setToken(token);
        sendRequest(null, new Request.PostRequestBuilder("/theme/vip/apply/record", ResponseDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    public static void reportDownload(String token, long resId, int source, int resType, ResponseListener<ResponseDto> callback) {
        // versionId is always 0 here; source and resource type come from the caller.
        DldRecordReqDto dto = new DldRecordReqDto();
        dto.setToken(token);
        dto.setMasterId(resId);
        dto.setVersionId(0L);
        dto.setSource(source);
        dto.setResType(resType);
        sendRequest(null, new Request.PostRequestBuilder("/theme/download/report", ResponseDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    public static void fetchResourceStatus(String token, long resId, int resType, String pkg, ResponseListener<DldRecordResponseDto> callback) {
        // Source is fixed at 0 and no tag is passed. The package name travels in the body.
        DldRequestDto dto = new DldRequestDto();
        dto.setUserToken(token);
        dto.setMasterId((int) resId);
        dto.setResType(resType);
        dto.setSource(0);
        dto.setPackageName(pkg);
        sendRequest(null, new Request.PostRequestBuilder("/theme/resource/status", DldRecordResponseDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    /**
     * Builds a new map on every call, so each request gets its own copy. Content-Type and Accept
     * both name protostuff. needRegionFixed chooses where the Region value comes from.
     */
    private static Map<String, String> buildDefaultHeaders(Context context, String host, boolean needRegionFixed) {
        Map<String, String> map = new HashMap<>();
        map.put("Connection", "Keep-Alive");
        map.put("Ext-System", UserAgentUtil.buildUserAgent(context));
        map.put("Content-Type", "application/x-protostuff");
        map.put("imgtype", "webp");
        map.put("rom", String.valueOf(ThemePaths.getPlatformType()));
        map.put("screen", PhoneParamsUtils.getScreenSizeString(context));
        map.put("VersionCode", String.valueOf(StatusBarUtil.getVersionCode(context)));
        map.put("ProductBrand", StatusBarUtil.getBrand());
        map.put("ThemeOSVersion", StatusBarUtil.getThemeOsVersion());
        // true gives AppUtil.getRegion() in upper case; false asks StatusBarUtil.getRegion(false).
        String region = needRegionFixed ? AppUtil.getRegion().toUpperCase() : StatusBarUtil.getRegion(needRegionFixed);
        map.put("Region", region);
        map.put("ColorOSVersion", StatusBarUtil.getOpporomVersion());
        map.put("ColorOSVersionCode", String.valueOf(SystemUtil.getColorOsVersion()));
        map.put("AndroidVersion", Build.DISPLAY + "");
        map.put("SDK-INT", Build.VERSION.SDK_INT + "");
        map.put("keyguardVersion", LockUtil.getKeyguardVersion(context));
        map.put("mobileName", StatusBarUtil.getModel());
        // The client id header is added only when AppUtil.isCtaPass() returns true. Otherwise it
        // is left out entirely.
        if (AppUtil.isCtaPass()) {
            map.put("imei", ClientIdUtils.getClientId(context));
        }
        map.put("Accept", "application/x-protostuff; charset=UTF-8");
        map.put("diySDKVersion", String.valueOf(CommonUtils.getDIYFontSdkVersion()));
        map.put("enterId", ThemeLaunchStat.getLaunchEnterId());
        map.put("reEnterId", ThemeLaunchStat.getReqEnterId());
        map.put("x-allow-rec", String.valueOf(PreferenceUtil.getPersonalizedRecommendationCached()));
        // Host is skipped only for a null argument, so an empty string is still sent as an empty
        // Host value.
        if (host != null) {
            map.put("Host", host);
        }
        // Ins-Ver carries the quick app engine version, or an empty value when QuickAppUtil
        // reports -1.
        int versionCode = QuickAppUtil.getEngineVersion(context);
        if (versionCode != -1) {
            map.put("Ins-Ver", String.valueOf(versionCode));
        } else {
            map.put("Ins-Ver", "");
        }
        // States are matched by name: unavailable 0, wifi 1, 2G 2, 3G 3, 4G 4. Any other state, or
        // a null one, gives -1. Any Throwable is swallowed, and if it happens before the put, the
        // nw header is simply absent.
        try {
            final int NO_NET = 0;
            final int NET_WIFI = 1;
            final int NET_2G = 2;
            final int NET_3G = 3;
            final int NET_4G = 4;
            NetworkUtil.NetworkState networkState = NetworkUtil.getCurrentNetworkState(ThemeApp.appContext);
            int netType = -1;
            if (networkState != null) {
                //网络状态:0：无网络,1：wifi,2：2G,3：3G,4：4G
                if (NetworkUtil.NetworkState.UNAVAILABLE.getName().equals(networkState.getName())) {
                    netType = NO_NET;
                } else if (NetworkUtil.NetworkState.WIFI.getName().equals(networkState.getName())) {
                    netType = NET_WIFI;
                } else if (NetworkUtil.NetworkState.NET_2G.getName().equals(networkState.getName())) {
                    netType = NET_2G;
                } else if (NetworkUtil.NetworkState.NET_3G.getName().equals(networkState.getName())) {
                    netType = NET_3G;
                } else if (NetworkUtil.NetworkState.NET_4G.getName().equals(networkState.getName())) {
                    netType = NET_4G;
                }
            }
            map.put("nw", String.valueOf(netType));
        } catch (Throwable e) {
        }
        return map;
    }

    /**
     * 构建默认请求头（Region 使用 AppUtil 的地区）
     */
    public static Map<String, String> buildDefaultHeaders(Context context, String host) {
        // Every call here except requestPurchaseStatus uses this overload, so Region comes from
        // the upper-cased AppUtil region.
        return buildDefaultHeaders(context, host, true);
    }

    public static void fetchConfig(Tagged tagged, ResponseListener<ConfigDto> callback) {
        // Region is also sent as a query parameter, upper-cased the same way as the Region header.
        sendRequest(tagged, new Request.RequestBuilder("/theme/config", ConfigDto.class).setHeaders(new QueryParamsBuilder().setRegion(AppUtil.getRegion().toUpperCase()).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchOffshelfDownloadInfo(Tagged tagged, int mMasterId, String mPkgName, int resType, int productStatus, String mUserToken, ResponseListener callback) {
        // productStatus is sent in the source field of the DTO.
        NetworkEngine engine = NetworkEngine.getInstance();
        DldRequestDto dto = new DldRequestDto();
        dto.setMasterId(mMasterId);
        dto.setPackageName(mPkgName);
        dto.setResType(resType);
        dto.setSource(productStatus);
        dto.setUserToken(mUserToken);
        engine.post(tagged, dto, DldResponseDto.class, HttpRequestHelper.buildUrl("/theme/offshelf/download/info"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static String rechargeNotifyUrl() {
        // Returns a URL string built from the current baseUrl; no request is made.
        return baseUrl + "/theme/notify/recharge";
    }

    public static void fetchKebiStatement(Tagged tagged, int start, String token, ResponseListener callback) {
        // Page size is fixed at 20.
        NetworkEngine engine = NetworkEngine.getInstance();
        RecordRequestDto dto = new RecordRequestDto();
        dto.setUserToken(token);
        dto.setStart(start);
        dto.setSize(20);
        engine.post(tagged, dto, KebiConsumptionDto.class,
                buildUrl("/theme/kebi/statement"), buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchMessageNotice(ResponseListener callback) {
        // The body is ThemePushManager's poll request, and the call is logged to file before
        // sending. No tag is used.
        TSpaceLog.logToFile(TAG, "getMessageNotice");
        NetworkEngine.getInstance().post(null, ThemePushManager.getInstance().buildPollRequest(),
                MessageNoticeListDto.class, buildUrl("/basis/user/message/notice"),
                buildDefaultHeaders(ThemeApp.appContext, host), new ResponseAdapter(callback));
    }

    public static void fetchMyConfig(Tagged tagged, ResponseListener callback) {
        // Same upper-cased region query as fetchConfig, parsed as MultiCfDto.
        sendRequest(tagged, new Request.RequestBuilder("/theme/my/config", MultiCfDto.class).setHeaders(new QueryParamsBuilder().setRegion(AppUtil.getRegion().toUpperCase()).getParams()).setCallback(callback).getRequest());
    }

    public static void bindResource(Tagged tagged, String userToken, long masterId, List<String> orderIds, ResponseListener<ResultDto> callback) {
        // POST that sends the order ids together with masterId and the user token.
        BindRequestDto dto = new BindRequestDto();
        dto.setUserToken(userToken);
        dto.setMasterId(masterId);
        dto.setOrderIds(orderIds);
        sendRequest(tagged, new Request.PostRequestBuilder("/theme/resource/bind", ResultDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    public static void bindRecords(String userToken, List<Long> resourceIds, ResponseListener<ResultDto> callback) {
        // Returns early for an empty token or an empty id list. The callback is then never called,
        // so callers must not wait on it in those cases.
        if (TextUtils.isEmpty(userToken) || resourceIds.isEmpty()) {
            return;
        }
        BatchRecordDto dto = new BatchRecordDto();
        dto.setUserToken(userToken);
        dto.setResourceIds(resourceIds);
        sendRequest(null, new Request.PostRequestBuilder("/theme/record/bind", ResultDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    public static void receiveVoucher(String userToken, List<Long> rules, Tagged tagged, ResponseListener<ResultDto> callback) {
        // rules are sent as the config voucher ids.
        VoucherReceiveReqDto dto = new VoucherReceiveReqDto();
        dto.setToken(userToken);
        dto.setConfigVouIds(rules);
        sendRequest(tagged, new Request.PostRequestBuilder("/theme/voucher/receive", ResultDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    public static void fetchPopup(Tagged tagged, String id, ResponseListener<PopupDto> callback) {
        // pageId is embedded in the path along with its own "?". No params map is set, so
        // buildQueryUrl adds no second "?", and the id is not URL-encoded.
        sendRequest(tagged, new Request.RequestBuilder("/card/theme/popup?pageId=" + String.valueOf(id), PopupDto.class).setCallback(callback).getRequest());
    }

    public static void fetchArtHome(Tagged tagged, int start, ResponseListener<ArtTopicListDto> callback) {
        // start comes from the caller and size is fixed at 10.
        sendRequest(tagged, new Request.RequestBuilder("/card/art/home", ArtTopicListDto.class).setHeaders(new QueryParamsBuilder().setStart(start).setSize(10L).getParams()).setCallback(callback).getRequest());
    }

    public static void fetchArtTopicDetail(Tagged tagged, long topicId, String token, ResponseListener<ArtTopicDto> callback) {
        // The topic id and token travel in a POST body.
        ArtDetailReqDto dto = new ArtDetailReqDto();
        dto.setTopicId(topicId);
        dto.setUserToken(token);
        sendRequest(tagged, new Request.PostRequestBuilder("/theme/art/topic/detail", ArtTopicDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    public static void subscribeArt(Tagged tagged, int type, ResponseListener<ArtSubscribeDto> callback) {
        // Only the operation type is sent; the body carries no token.
        ArtSubscribeReqDto dto = new ArtSubscribeReqDto();
        dto.setOperationType(type);
        sendRequest(tagged, new Request.PostRequestBuilder("/theme/art/subscribe", ArtSubscribeDto.class).setBody(dto).setCallback(callback).getRequest());
    }

    /**
     * Bridges NetworkEngine's TaskListener to a ResponseListener. It keeps itself reachable until
     * the reply, then detaches and forwards the result or error. Both callbacks undo the
     * registration made in the constructor.
     */
    private static final class ResponseAdapter<T> implements TaskListener<T> {

        /**
         * True when a BoundResponseListener agreed to hold this adapter. When false,
         * pendingCallbacks keeps the adapter instead and must drop it later.
         */
        private final boolean registered;

        private final ResponseListener delegate;

        public ResponseAdapter(ResponseListener delegate) {
            this.delegate = delegate;
            boolean register = false;
            // The return value of bindCallback decides ownership. true means the listener holds
            // the adapter; false, or any other listener type, sends it to pendingCallbacks.
            if (this.delegate instanceof BoundResponseListener) {
                register = ((BoundResponseListener) this.delegate).bindCallback(this);
            }
            this.registered = register;
            if (!this.registered) {
                pendingCallbacks.add(this);
            }
        }

        @Override
        public final void onResult(int taskType, int resultCode, int flag, final T t) {
            TSpaceLog.logCdoNet(TAG, "onSuccess, t=" + t);
            // Detaches first, mirroring the constructor, so neither the listener nor the list
            // keeps the adapter after this call.
            if (delegate instanceof BoundResponseListener) {
                ((BoundResponseListener) delegate).unbindCallback(this);
            }
            if (!registered) {
                pendingCallbacks.remove(this);
            }

            // A ResultCallback gets the raw result on the current thread, together with
            // mainHandler. Every other listener has onSuccess posted to the main thread.
            if (delegate instanceof ResultCallback) {
                ((ResultCallback) delegate).deliver(t, mainHandler);
            } else {
                final Object value;
                // A BoundResponseListener's transform runs here on the reporting thread, before
                // posting, so only the finished value crosses to the main thread.
                if (delegate instanceof BoundResponseListener) {
                    BoundResponseListener bound = (BoundResponseListener) delegate;
                    value = bound.transform(t);
                } else {
                    value = t;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onSuccess(value);
                    }
                });
            }

        }

        @Override
        public final void onError(int taskType, int resultCode, int flag, Object reason) {
            // Errors are always posted to the main thread, even for a ResultCallback, unlike its
            // direct deliver path on success.
            TSpaceLog.logCdoNet(TAG, "onFailure, reason = " + reason);
            if (delegate instanceof BoundResponseListener) {
                ((BoundResponseListener) delegate).unbindCallback(this);
            }
            if (!registered) {
                pendingCallbacks.remove(this);
            }
            // 在这儿进行错误处理，防止调用方忘了处理 412 问题。
            boolean networkError = true;
            // A 412 status is reported as error code 1 and skips the network-state lookup. Any
            // other reason, including non-HTTP failures, is reported with
            // NetworkUtil2.getNetState().
            if (reason instanceof HttpStatusException) {
                HttpStatusException statusException = (HttpStatusException) reason;
                if (412 == statusException.getStatusCode()) {
                    networkError = false;
                    // 服务端错误
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onError(1);
                        }
                    });
                }
            }
            if (networkError) {
                // The state is read here on the reporting thread, so the code reflects the moment
                // the failure arrived rather than when the posted Runnable runs.
                final int errorType = NetworkUtil2.getNetState();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onError(errorType);
                    }
                });
            }
        }
    }

    /**
     * Plain Handler bound to the looper given to its constructor. It adds no message handling, so
     * it serves only for posting Runnables.
     */
    private static final class MainThreadHandler extends Handler {

        public MainThreadHandler(Looper looper) {
            super(looper);
        }


    }
}
