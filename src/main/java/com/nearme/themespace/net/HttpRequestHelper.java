/*
 * Builds and starts one network request per public method, pairing a request body from
 * RequestBodyHelper with a parser for the reply bytes. Every method creates an anonymous
 * ServerClient with a URL and the caller's ExcuteFinish. It overrides getRequestBody to produce
 * the bytes to send and onFinish to turn the reply bytes into a protobuf message, a ring response
 * object or a NetResultAnalyzer result, then calls execute. URLs are BASE_URL plus either a URLS
 * entry picked by a REQUEST_ constant or a fixed file name from a private helper. Most requests
 * share the application context stored at construction, and every call overwrites the single
 * client field.
 */
package com.nearme.themespace.net;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.ServerClient.ExcuteFinish;
import com.nearme.themespace.protocol.ResourceTypeProtocol;
import com.nearme.themespace.protocol.response.AccountInfoResponseProtocol;
import com.nearme.themespace.protocol.response.ActivityReponseProtocol;
import com.nearme.themespace.protocol.response.AdResponseProtocol;
import com.nearme.themespace.protocol.response.ArtistListResponseProtocol;
import com.nearme.themespace.protocol.response.BasicGetPointResponseProtocol;
import com.nearme.themespace.protocol.response.BulletinResponseProtocol;
import com.nearme.themespace.protocol.response.CategoryResponseProtocol;
import com.nearme.themespace.protocol.response.DownloadRecordResponseProtocol;
import com.nearme.themespace.protocol.response.EngineResponseProtocol;
import com.nearme.themespace.protocol.response.ExceptionDataResponseProtocol;
import com.nearme.themespace.protocol.response.FavoriteListResponseProtocol;
import com.nearme.themespace.protocol.response.GetPurchaseStatusResponseProtocol;
import com.nearme.themespace.protocol.response.IndividuationPushResponseProtocol;
import com.nearme.themespace.protocol.response.NewProductResponseProtocol;
import com.nearme.themespace.protocol.response.NewResourceResponseProtocol;
import com.nearme.themespace.protocol.response.NoticeResponseProtocol;
import com.nearme.themespace.protocol.response.OperationResponseProtocol;
import com.nearme.themespace.protocol.response.PointActionDetailsResponseProtocol;
import com.nearme.themespace.protocol.response.PointExchangeCenterResponseProtocol;
import com.nearme.themespace.protocol.response.PointExchangeResponseProtocol;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol;
import com.nearme.themespace.protocol.response.QuickSearchWordsResponseProtocol;
import com.nearme.themespace.protocol.response.RecommendResponseProtocol;
import com.nearme.themespace.protocol.response.ResponseProtocol;
import com.nearme.themespace.protocol.response.SearchResponseProtocol;
import com.nearme.themespace.protocol.response.SplashScreenResponseProtocol;
import com.nearme.themespace.receiver.PushFileUtil;
import com.nearme.themespace.ring.RingCategoryListResponse;
import com.nearme.themespace.ring.RingJSonParsel;
import com.nearme.themespace.ring.RingListResponse;
import com.nearme.themespace.ring.RingSearchListResponse;

import java.util.List;

/**
 * Can to get net datas and analysis them into object
 */
public class HttpRequestHelper {

    /**
     * Theme details
     */
    public static final int REQUEST_THEME_DETAILS = 1;

    /**
     * Wallpaper category list
     */
    public static final int REQUEST_WALLPAPER_LIST = 3;

    /**
     * Wallpaper category
     */
    public static final int REQUEST_WALLPAPER_CATEGORY = 4;

    /**
     * Wallpaper details
     */
    public static final int REQUEST_WALLPAPER_DETAILS = 5;

    /**
     * Lock details
     */
    public static final int REQUEST_LOCK_DETAILS = 7;

    /**
     * Product praise
     */
    public static final int REQUEST_PRODUCT_PRAISE = 9;

    /**
     * Topic
     */
    public static final int REQUEST_TOPIC = 11;

    /**
     * Check upgrade
     */
    public static final int REQUEST_CHECK_UPGRADE = 14;

    /**
     * Personality push
     */
    public static final int REQUEST_INDIVIDUATION_PUSH = 13;

    /**
     * Similar theme list
     */
    public static final int REQUEST_SIMILARITY_THEME_LIST = 17;

    /**
     * Product label list
     */
    public static final int REQUEST_LABEL_HOT_LIST = 18;

    /**
     * Product latest list
     */
    public static final int REQUEST_THEME_LABEL_NEW_LIST = 19;

    /**
     * Get the number of the order
     */
    public static final int REQUEST_ORDER = 20;

    /**
     * Get the advertisement list
     */
    public static final int REQUEST_ADVERTISEMENT = 21;

    /**********************************
     * Font detail
     ************************************/
    public static final int REQUEST_FONT_DETAIL = 26;

    /**
     * This constant and the ones after it are also used only as indices into URLS; 27 selects
     * "get_search_tag_words.pb". Declaration order does not follow numeric order, so only the
     * value decides which path a request hits.
     */
    public static final int REQUEST_SEARCH_NOTICE = 27;

    public static final int REQUEST_SEARCH_LIST = 28;

    public static final int REQUEST_SEARCH_PREVIEW = 29;

    /**
     * Used by getDiscountArea; index 30 resolves to "get_search_discount.pb".
     */
    public static final int REQUESR_DISCOUNT_AREA = 30;

    /**
     * Used by getSplashScreen; index 34 resolves to "get_splash_screen.pb", which sits between 33
     * and 35 even though it is declared before them.
     */
    public static final int REQUESR_SPLASH_SCREEN = 34;

    public static final int REQUEST_DYNAMIC_WALLPAPER_DETAIL = 32;

    public static final int REQUEST_INDEX_WALLPAPER_LIST = 33;

    /**
     * Used by getIndexProductList; index 35 resolves to "get_new_product.pb", whose reply is
     * parsed as a NewProductResponse rather than a HomeRecommend.
     */
    public static final int REQUEST_INDEX_PRODUCT_LIST = 35;

    public static final int REQUEST_THEME_INDEX_LIST = 36;

    public static final int REQUEST_LIVEPAPER_INDEX_LIST = 37;

    /**
     * Index 41 resolves to "get_slock_quality.pb"; it is declared before 39, so reading the
     * declarations in order can mislead.
     */
    public static final int REQUEST_LOCK_INDEX_LIST = 41;

    public static final int REQUEST_FONT_INDEX_LIST = 39;

    public static final int REQUEST_THEME_CATEGORY = 43;

    public static final int REQUEST_THEME_CATEGORY_LIST = 44;

    /**
     * Used by getThemeGuessYouLikeList; index 45 resolves to "get_personal_rec.pb".
     */
    public static final int REQUEST_GUESS_YOU_LIKE_LIST = 45;

    public static final int REQUEST_RING_LIST = 46;

    public static final int REQUEST_NEW_MOBILE_GIFT = 49;

    /**
     * Used by getTaoThemeList; index 50 resolves to "get_tao_theme_list.pb", and its body comes
     * from the same builder as the guess-you-like request.
     */
    public static final int REQUEST_TAO_THEME = 50;

    public static final int REQUEST_AD_TOPIC = 51;

    public static final int REQUEST_WALLPAPER_DESIGNER_LIST = 52;

    /**
     * Used by getDesignerProductList; index 53 resolves to "get_arthist_products.pb", while the
     * list of designers uses 52 and "get_arthist_list.pb".
     */
    public static final int REQUEST_WALLPAPER_DESIGNER_INFO = 53;

    public static final int REQUEST_NEW_RESOURCE_LIST = 55;

    public static final int REQUEST_SEARCH_RING_LIST = 56;

    /**
     * Used by getVlifeEngineInfo; index 48 resolves to "get_engine.pb".
     */
    public static final int REQUEST_VLIEF_ENGINE_INFO = 48;

    public static final int REQUEST_RING_CATEGORY = 47;

    /**
     * Used by getNotice; index 54 resolves to "get_bulletin.pb", and the reply is parsed as a
     * BulletinResponse.
     */
    public static final int REQUEST_NOTICE = 54;

    public static final int REQUEST_USER_INFO = 57;

    public static final int REQUEST_WALLPAPER_LABEL_NEW_LIST = 58;

    public static final int REQUEST_DOWNLOAD_RECORD_LIST = 59;

    public static final int REQUEST_FAVORITE_OPERATION = 60;

    public static final int REQUEST_FAVORITE_PRODUCTS = 61;

    public static final int REQUEST_FAVORITE_NOTICE = 62;

    /**
     * The highest index in use; URLS has 64 entries, 0 through 63, so a new request type needs its
     * path appended to URLS at the matching position.
     */
    public static final int REQUEST_AUTHOR_PRODUCT = 63;

    /**
     * Base url all request paths are appended to
     */
    public static String BASE_URL = "http://i.theme.example/theme/";
    
    private static final int SERVER_DECISION = 0;

    private static final int SERVER_TEST = 1;

    private static final int SERVER_GAMMA = 2;

    private static final int FOREIGN_SERVER_TEST = 3;

    private static final int FOREIGN_SERVER_NORMAL = 4;

    private static final int SERVER_GRAY = 5;

    private static final int SERVER_NORMAL = 0;

    /**
     * Paths for the REQUEST_ constants. Each entry's position must equal the number in its
     * trailing comment, because getRequestUrl indexes this array directly with those constants.
     * Inserting or removing an entry shifts every later path onto the wrong request. The array is
     * public, static and not final, so any code can swap an entry or the whole table, and requests
     * built afterwards use the new path.
     */
    public static String[] URLS = new String[] {
        "get_theme_firstpage.pb", // 0
        "get_theme_detail.pb", // 1
        "get_theme_hot.pb", // 2
        "get_picture_category.pb", // 3
        "get_category.pb", // 4
        "get_picture_detail.pb", // 5
        "get_screenlock_recommend.pb", // 6
        "get_screenlock_detail.pb", // 7
        "get_screenlock_hot.pb", // 8
        "product_praise.pb", // 9
        "topic_praise.pb", // 10
        "get_topic.pb", // 11
        "get_topic_category.pb", // 12
        "individuation_push.pb", // 13
        "check_upgrade.pb", // 14
        "get_wallpaper_list.pb", // 15
        "get_wallpaper_detail.pb", // 16
        "get_similarity_theme_list.pb", // 17
        "get_hot_theme_list_byTag.pb", // 18
        "get_new_theme_list_byTag.pb", // 19
        "get_purchase_status_theme.pb", // 20
        "recommend_advertisement.pb", // 21
        "get_theme_fresh.pb", // 22
        "get_week_ranking.pb", // 23
        "get_month_ranking.pb", // 24
        "get_font_list.pb", // 25
        "get_font_detail.pb", // 26
        "get_search_tag_words.pb", // 27
        "get_search_list.pb", // 28
        "get_search_suggest.pb", // 29
        "get_search_discount.pb", // 30
        "get_live_wallpaper_list.pb", // 31
        "get_live_wallpaper_detail.pb", // 32
        "get_wallpaper_quality.pb", // 33
        "get_splash_screen.pb", // 34
        "get_new_product.pb", // 35
        "get_theme_quality.pb", // 36
        "get_livewallpaper_quality.pb", // 37
        "get_livewallpaper_rank.pb", // 38
        "get_font_quality.pb", // 39
        "get_font_rank.pb", // 40
        "get_slock_quality.pb", // 41
        "get_slock_rank.pb", // 42
        "get_theme_category.pb", // 43
        "get_category_theme.pb", // 44
        "get_personal_rec.pb", // 45
        "get_bell_list.pb", // 46
        "get_bell_catgory.pb", // 47
        "get_engine.pb", // 48
        "get_new_mobile_gift.pb", // 49
        "get_tao_theme_list.pb", // 50
        "get_new_topic.pb", // 51
        "get_arthist_list.pb", // 52
        "get_arthist_products.pb", // 53
        "get_bulletin.pb", // 54
        "new_resource_list.pb", // 55
        "get_bell_search_list.pb", // 56
        "get_account_info.pb", // 57
        "get_new_wallpaper_list_byTag.pb", // 58
        "download_record.pb", // 59
        "favorite_operation.pb", // 60
        "favorite_products.pb", // 61
        "favorite_notice.pb", // 62
        "author_product.pb", // 63
    };

    /**
     * Holds the application context taken in the constructor, so the helper does not keep the
     * shorter-lived context it was given. Most request bodies and most ServerClient instances are
     * built from it.
     */
    private final Context context;

    /**
     * Replaced by every request method, so it only references the most recently started request;
     * earlier requests are no longer reachable through it.
     */
    private ServerClient client = null;

    /**
     * Only the application context of the argument is kept; the argument itself must not be null,
     * since getApplicationContext is called on it.
     */
    public HttpRequestHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * This and the other fixed-name helpers build paths that are not in URLS. Each joins BASE_URL
     * at call time, for example BASE_URL plus "add_comment.pb".
     */
    private String addCommentUrl() {
        return getBaseUrl() + "add_comment.pb";
    }

    private String getApplyFailExceptionStatUrl() {
        return getBaseUrl() + "client_exception_stat.pb";
    }

    /**
     * Every URL in this class passes through here. BASE_URL is public and not final, so assigning
     * it redirects requests built afterwards. A ServerClient that is already constructed keeps the
     * URL string it was given.
     */
    private String getBaseUrl() {
        return BASE_URL;
    }

    private String getCheckInUrl() {
        return getBaseUrl() + "user_point_sign_in.pb";
    }

    private String getCommentListUrl() {
        return getBaseUrl() + "get_comments.pb";
    }

    private String getFontRankUrl() {
        return getBaseUrl() + "font_ranking_list.pb";
    }

    private String getIntegralDetailUrl() {
        return getBaseUrl() + "point_exchange_center.pb";
    }

    private String getIntegralExchangeUrl() {
        return getBaseUrl() + "point_exchange.pb";
    }

    private String getIntegrationBill() {
        return getBaseUrl() + "user_point_details.pb";
    }

    /**
     * Type 0 picks index 19, giving BASE_URL plus "get_new_theme_list_byTag.pb"; type 1 picks 58,
     * giving "get_new_wallpaper_list_byTag.pb". Any other type leaves index at -1, so URLS[-1]
     * throws ArrayIndexOutOfBoundsException. That happens while getLabelNewList is still
     * evaluating the ServerClient constructor arguments, so no client is created or assigned.
     */
    private String getLabelListRequestUrl(int type) {
        int index = -1;
        if (type == 0) {
            index = REQUEST_THEME_LABEL_NEW_LIST;
        } else if (1 == type) {
            index = REQUEST_WALLPAPER_LABEL_NEW_LIST;
        }
        return getBaseUrl() + URLS[index];
    }

    private String getLivePaperRankUrl() {
        return getBaseUrl() + "liveWp_ranking_list.pb";
    }

    private String getLockRankUrl() {
        return getBaseUrl() + "lock_ranking_list.pb";
    }

    private String getNewThemeCategoryUrl() {
        return getBaseUrl() + "get_new_theme_category.pb";
    }

    private String getPayedIntegralUrl() {
        return getBaseUrl() + "point_from_purchase.pb";
    }

    /**
     * Performs no range check: the index must lie in 0 to 63, and callers here only pass REQUEST_
     * constants.
     */
    private String getRequestUrl(int index) {
        return getBaseUrl() + URLS[index];
    }

    // type: 0 theme, 1 wallpaper, 2 lock, 4 font, 6 dynamic wallpaper
    private String getResourceDetailRequestUrl(int type) {
        // The index starts at -1 so that a type outside the five listed cases fails with
        // ArrayIndexOutOfBoundsException instead of quietly requesting another resource's detail
        // page. For example, type 6 maps to 32 and BASE_URL plus "get_live_wallpaper_detail.pb",
        // while type 3 matches no branch and throws.
        int index = -1;
        if (0 == type) {
            index = REQUEST_THEME_DETAILS;
        } else if (2 == type) {
            index = REQUEST_LOCK_DETAILS;
        } else if (4 == type) {
            index = REQUEST_FONT_DETAIL;
        } else if (1 == type) {
            index = REQUEST_WALLPAPER_DETAILS;
        } else if (6 == type) {
            index = REQUEST_DYNAMIC_WALLPAPER_DETAIL;
        }

        return getBaseUrl() + URLS[index];
    }

    private String getSearchRecommendMoreUrl() {
        return getBaseUrl() + "get_pure_quality_products.pb";
    }

    private String getSearchRecommendWordsUrl() {
        return getBaseUrl() + "get_quick_search_words.pb";
    }

    private String getThemeRankUrl() {
        return getBaseUrl() + "theme_ranking_list.pb";
    }

    private String getTopicListUrl() {
        return getBaseUrl() + "get_topic_set.pb";
    }

    private String getTrialSwitchAndExceptionUrl() {
        return getBaseUrl() + "get_exception_switch.pb";
    }

    /**
     * Posts a comment on the product identified by masterId to the fixed add_comment.pb path; the
     * reply goes through NetResultAnalyzer.analysisAddCommentResponse.
     */
    public void addComment(final long masterId, final String contents, final String userToken,
                           final String userNickName, final String productVer,
                           ExcuteFinish finish) {
        // The anonymous subclass captures the final parameters, so the body is built from them
        // only when getRequestBody is invoked, not at this point. The same holds for every request
        // method below.
        client = new ServerClient(context, addCommentUrl(), finish) {

            // The qualified HttpRequestHelper.this.context names the helper's stored application
            // context explicitly from inside the anonymous ServerClient subclass.
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestComment(HttpRequestHelper.this.context, masterId, contents, userToken,
                        userNickName, productVer);
            }

            // Declared to return Object, so the caller's ExcuteFinish has to know the concrete
            // type analysisAddCommentResponse produces.
            protected Object onFinish(byte[] result) {
                return NetResultAnalyzer.analysisAddCommentResponse(result);
            }
        };
        client.execute();
    }

    /**
     * The only request whose URL comes entirely from the caller: BASE_URL is not applied, so url
     * must already be absolute. Its body uses none of the stored context.
     */
    public void getActivityService(String url, final String userToken, final String imei, final int activityID, final int operationType, final String xData,
                                   ExcuteFinish finish) {
        client = new ServerClient(context, url, finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestgetActivityService(userToken, imei, activityID, operationType, xData);
            }

            @Override
            protected ActivityReponseProtocol.ActivityReponse onFinish(byte[] result) {
                ActivityReponseProtocol.ActivityReponse activityData = null;
                try {
                    // parseFrom throws InvalidProtocolBufferException on bytes that are not a
                    // valid ActivityReponse. The catch prints the stack trace and leaves
                    // activityData null, so a malformed reply becomes a null result rather than an
                    // exception. Every other onFinish here that calls parseFrom directly has this
                    // same shape.
                    activityData = ActivityReponseProtocol.ActivityReponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return activityData;
            }
        };
        client.execute();
    }

    /**
     * Requests the advertisement list from index 21, "recommend_advertisement.pb". The body is
     * built from the application context alone.
     */
    public void getAdList(ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_ADVERTISEMENT), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestAd(HttpRequestHelper.this.context);
            }

            protected AdResponseProtocol.AdListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisAdResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages through an advertisement topic identified by id, using index 51, "get_new_topic.pb".
     * The reply is handed to analysisAdTopicListResponse rather than parsed inline.
     */
    public void getAdTopicList(final int id, final int start, final int size,
                               ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_AD_TOPIC), finish) {

            protected byte[] getRequestBody() {
                // The argument order here puts id before the context, unlike most
                // RequestBodyHelper calls in this class, which take the context first.
                return RequestBodyHelper.requestAdTopicRec(id, HttpRequestHelper.this.context, start, size);
            }

            protected ResponseProtocol.ListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisAdTopicListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Reports an apply failure to client_exception_stat.pb. Every diagnostic value is passed
     * through unchanged to requestApplyFailExceptionStat, and the three folder status ints and
     * resType keep their caller-given values.
     */
    public void getApplyFailException(final String imei, final String userToken, final String memoryInfo,
                                      final String fileSystemInfo, final String productName,
                                      final String productUUID, final String productKey,
                                      final int resType, final int themeFolderStatus,
                                      final int lockFolderStatus, final int widgetFolderStatus, final int ibimuyuFolderStatus,
                                      final String exceptionKey, final String exceptionContent, final String mobile,
                                      ExcuteFinish finish) {
        client = new ServerClient(context, getApplyFailExceptionStatUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestApplyFailExceptionStat(HttpRequestHelper.this.context, imei,
                        userToken, memoryInfo, fileSystemInfo, productName, productUUID,
                        productKey, resType, themeFolderStatus, lockFolderStatus, widgetFolderStatus, ibimuyuFolderStatus,
                        exceptionKey, exceptionContent, mobile);
            }

            // Overrides onFinish only to delegate to ServerClient's own implementation, so the
            // result is whatever the base class returns for these bytes.
            protected Object onFinish(byte[] result) {
                return super.onFinish(result);
            }
        };
        client.execute();
    }

    /**
     * Lists products by one author at index 63, "author_product.pb". Only a start offset is sent,
     * with no page size, so paging is driven by the server's default.
     */
    public void getAuthorProduct(final String authorName, final ResourceTypeProtocol.ResourceType serverResType, final int start, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_AUTHOR_PRODUCT), finish) {

            @Override
            protected byte[] getRequestBody() {
                // The body is built without any context, so the stored application context only
                // reaches ServerClient itself.
                return RequestBodyHelper.requestAuthorProduct(authorName, serverResType, start);
            }

            @Override
            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                ProductListResponseProtocol.ProductListResponse productList = null;
                try {
                    productList = ProductListResponseProtocol.ProductListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return productList;
            }
        };
        client.execute();
    }

    /**
     * The Context argument, not the stored application context, is handed to ServerClient, so this
     * request works with whatever context the caller supplies. The body carries only userToken,
     * and the reply is parsed inline as a BasicGetPointResponse.
     */
    public void getCheckIn(Context context, final String userToken, ExcuteFinish finish) {
        client = new ServerClient(context, getCheckInUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestCheckIn(userToken);
            }

            protected BasicGetPointResponseProtocol.BasicGetPointResponse onFinish(byte[] result) {
                BasicGetPointResponseProtocol.BasicGetPointResponse checkInAward = null;
                try {
                    checkInAward = BasicGetPointResponseProtocol.BasicGetPointResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return checkInAward;
            }
        };
        client.execute();
    }

    /**
     * Pages comments for the product masterId from the fixed get_comments.pb path, starting at
     * start and asking for size entries.
     */
    public void getCommentList(final long masterId,
                               final int start, final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getCommentListUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestCommentList(HttpRequestHelper.this.context, masterId,
                        start, size);
            }

            protected Object onFinish(byte[] result) {
                return NetResultAnalyzer.analysisCommentListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages one designer's products through index 53, "get_arthist_products.pb". Unlike
     * getWallpaperDesignerList, the reply is parsed inline as a generic ListResponse rather than
     * an ArtistListResponse.
     */
    public void getDesignerProductList(final int designerId,
                                       final int start, final int size, ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_WALLPAPER_DESIGNER_INFO), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestWallpaperDesignerProductList(designerId,
                        start, size);
            }

            protected ResponseProtocol.ListResponse onFinish(byte[] result) {
                ResponseProtocol.ListResponse list = null;
                try {
                    list = ResponseProtocol.ListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        client.execute();
    }

    /**
     * Pages the discount area through index 30 and reuses analysisProductListResponse, the same
     * parser as the ranking and category lists.
     */
    public void getDiscountArea(final int start, final int size,
                                ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUESR_DISCOUNT_AREA), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestDiscountArea(start, size);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages a user's download history at index 59 with a body of userToken, start and size. The
     * reply is parsed inline as a DownloadProductListResponse.
     */
    public void getDownloadRecord(final String userToken, final int start, final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_DOWNLOAD_RECORD_LIST), finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestDownloadRecordList(userToken, start, size);
            }

            @Override
            protected DownloadRecordResponseProtocol.DownloadProductListResponse onFinish(byte[] result) {
                DownloadRecordResponseProtocol.DownloadProductListResponse list = null;
                try {
                    list = DownloadRecordResponseProtocol.DownloadProductListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        client.execute();
    }

    /**
     * Sends the same body and uses the same parser as getResourceDetials with resType 6, since
     * both end at index 32 and "get_live_wallpaper_detail.pb". Here the index is fixed, so the
     * type lookup and its -1 failure path are never reached.
     */
    public void getDynamicWallpaperDetail(final long masterId,
                                          final String userToken, final String sourceCode,
                                          final int pos, ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_DYNAMIC_WALLPAPER_DETAIL), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductDetails(HttpRequestHelper.this.context, masterId,
                        userToken, sourceCode, pos);
            }

            protected ProductDetailResponseProtocol.ProductDetailResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisDetailsResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages a user's favorites at index 61, "favorite_products.pb", and parses the reply inline as
     * a FavoriteProductListResponse.
     */
    public void getFavoriteList(final String userToken, final int start, final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_FAVORITE_PRODUCTS), finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestFavoriteList(userToken, start, size);
            }

            @Override
            protected FavoriteListResponseProtocol.FavoriteProductListResponse onFinish(byte[] result) {
                FavoriteListResponseProtocol.FavoriteProductListResponse list = null;
                try {
                    list = FavoriteListResponseProtocol.FavoriteProductListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        client.execute();
    }

    /**
     * Fetches one favorite notice by noticeId at index 62, parsed inline as a NoticeResponse.
     */
    public void getFavoriteNotice(final String userToken, final long noticeId, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_FAVORITE_NOTICE), finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestFavoriteNotice(userToken, noticeId);
            }

            @Override
            protected NoticeResponseProtocol.NoticeResponse onFinish(byte[] result) {
                NoticeResponseProtocol.NoticeResponse notice = null;
                try {
                    notice = NoticeResponseProtocol.NoticeResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return notice;
            }
        };
        client.execute();
    }

    /**
     * Font, live wallpaper, lock and index wallpaper home lists all send the three-argument
     * requestProductList with 0 as the last argument and parse with analysisHomeRecommendResponse.
     * They differ only in the URLS index, here 39, "get_font_quality.pb".
     */
    public void getFontIndexProductList(final int start, final int size,
                                        ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_FONT_INDEX_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(start, size, 0);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Uses the fixed font_ranking_list.pb path, not the "get_font_rank.pb" entry at index 40. The
     * last body argument is fixed at 0, whereas getThemeRankingList forwards a caller-chosen extId
     * in that place.
     */
    public void getFontRankingProductList(final int isFree, final int start,
                                          final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getFontRankUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestRankingProductList(isFree, start,
                        size, 0);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Passes requestTimes, then 0, then requestCount, then 0 to the four-argument
     * requestProductList. getThemeIndexProductList uses the same overload but puts a caller-chosen
     * start in the second place, so here every request starts at 0.
     */
    public void getIndexProductList(final int requestTimes, final int requestCount,
                                    ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_INDEX_PRODUCT_LIST),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(requestTimes, 0, requestCount, 0);
            }

            protected NewProductResponseProtocol.NewProductResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisNewProductResponse(result);
            }
        };
        client.execute();
    }

    public void getIndexWallpaperList(final int start, final int size,
                                      ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_INDEX_WALLPAPER_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(start, size, 0);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Fetches personalised push data at index 13, with a body built from the application context.
     */
    public void getIndividuationPush(ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_INDIVIDUATION_PUSH),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestIndividuationPush(HttpRequestHelper.this.context);
            }

            protected IndividuationPushResponseProtocol.IndividuationPushResponseList onFinish(byte[] result) {
                // The raw reply bytes are written to the push cache before parsing. The cache
                // therefore holds exactly what the server sent, even when
                // analysisIndividuationPushResponseList cannot use it.
                PushFileUtil.writePushCacheFile(result);
                return NetResultAnalyzer.analysisIndividuationPushResponseList(result);
            }
        };
        client.execute();
    }

    /**
     * Like getCheckIn, hands the Context argument rather than the stored application context to
     * ServerClient. The request goes to point_exchange_center.pb with the same body builder that
     * getPayedIntegralInfo and payByIntegral use.
     */
    public void getIntegralExchangeDetail(Context context, final long masterId, final String userToken, ExcuteFinish finish) {
        client = new ServerClient(context, getIntegralDetailUrl(), finish) {

            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestIntegralExchangeDetail(context, masterId, userToken);
            }

            @Override
            protected PointExchangeCenterResponseProtocol.PointExchangeCenterResponse onFinish(byte[] result) {
                PointExchangeCenterResponseProtocol.PointExchangeCenterResponse details = null;
                try {
                    details = PointExchangeCenterResponseProtocol.PointExchangeCenterResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return details;
            }
        };
        client.execute();
    }

    /**
     * The paging pair here is start and end rather than start and size, and both are passed
     * straight to requestIntegrationBill. The reply from user_point_details.pb is parsed inline as
     * a PointActionDetailsResponse.
     */
    public void getIntegrationBill(Context context, final String userToken, final int start, final int end, ExcuteFinish finish) {
        client = new ServerClient(context, getIntegrationBill(), finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestIntegrationBill(userToken, start, end);
            }

            @Override
            protected PointActionDetailsResponseProtocol.PointActionDetailsResponse onFinish(byte[] result) {
                PointActionDetailsResponseProtocol.PointActionDetailsResponse bill = null;
                try {
                    bill = PointActionDetailsResponseProtocol.PointActionDetailsResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return bill;
            }
        };
        client.execute();
    }

    /**
     * Hot list for a label at index 18. It shares its body builder and parser with
     * getLabelNewList, which differs only in choosing the URL from a type.
     */
    public void getLabelHotList(final String label, final long masterId,
                                final int start, final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_LABEL_HOT_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestLabelList(HttpRequestHelper.this.context, label, masterId,
                        start, size);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * type must be 0 or 1. The URL is resolved while the ServerClient constructor arguments are
     * evaluated, so any other value throws out of this method before client is reassigned.
     */
    public void getLabelNewList(final int type, final String label, final long masterId,
                                final int start, final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getLabelListRequestUrl(type),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestLabelList(HttpRequestHelper.this.context, label, masterId,
                        start, size);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Same body and parser as the other home lists; index 37 selects
     * "get_livewallpaper_quality.pb".
     */
    public void getLivepaperIndexProductList(final int start, final int size,
                                             ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_LIVEPAPER_INDEX_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(start, size, 0);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Uses the fixed liveWp_ranking_list.pb path, not the "get_livewallpaper_rank.pb" entry at
     * index 38. The last body argument is fixed at 0, as for fonts and locks.
     */
    public void getLivepaperRankingProductList(final int isFree, final int start,
                                               final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getLivePaperRankUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestRankingProductList(isFree, start,
                        size, 0);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Same body and parser as the other home lists; index 41 selects "get_slock_quality.pb".
     */
    public void getLockIndexProductList(final int start, final int size,
                                        ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_LOCK_INDEX_LIST),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(start, size, 0);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Uses the fixed lock_ranking_list.pb path, not the "get_slock_rank.pb" entry at index 42. The
     * body has the same shape as the font and live wallpaper rankings.
     */
    public void getLockRankingProductList(final int isFree, final int start,
                                          final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getLockRankUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestRankingProductList(isFree, start,
                        size, 0);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Sends only sex to index 49, "get_new_mobile_gift.pb", and parses the reply inline as a
     * generic ListResponse.
     */
    public void getNewMobileGiftList(final int sex, ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_NEW_MOBILE_GIFT), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestNewMobileGiftList(sex);
            }

            protected ResponseProtocol.ListResponse onFinish(byte[] result) {
                ResponseProtocol.ListResponse list = null;
                try {
                    list = ResponseProtocol.ListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        client.execute();
    }

    /**
     * Pages newly added resources at index 55. type is forwarded to requestNewResourceList
     * unchanged, and the reply goes through analysisNewResourceListResponse.
     */
    public void getNewResourceProductList(final int start, final int size, final int type,
                                          ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_NEW_RESOURCE_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestNewResourceList(start, size, type);
            }

            protected NewResourceResponseProtocol.NewResourceResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisNewResourceListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Sends the same requestCategory body as getThemeCategory, but to the fixed
     * get_new_theme_category.pb path. It parses inline instead of calling
     * analysisCategoryResponse, so a malformed reply yields null here regardless of what that
     * analyzer would do.
     */
    public void getNewThemeCategoryList(ExcuteFinish finish) {
        client = new ServerClient(context, getNewThemeCategoryUrl(),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestCategory();
            }

            protected CategoryResponseProtocol.CategoryListResponse onFinish(byte[] result) {

                CategoryResponseProtocol.CategoryListResponse list = null;
                try {
                    list = CategoryResponseProtocol.CategoryListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        client.execute();
    }

    /**
     * Builds the body from the application context and parses the reply from index 54 as a
     * BulletinResponse through analysisNoticeResponse.
     */
    public void getNotice(ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_NOTICE), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestNotice(HttpRequestHelper.this.context);
            }

            protected BulletinResponseProtocol.BulletinResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisNoticeResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Posts an exception report to get_exception_switch.pb, and the ExceptionDataResponse it gets
     * back is produced by analysisOnlineExceptionResponse.
     */
    public void getOnlineSwitchException(final String userToken, final int exceptionType,
                                         final String exceptionValue, ExcuteFinish finish) {
        client = new ServerClient(context, getTrialSwitchAndExceptionUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestOnlineException(HttpRequestHelper.this.context, userToken,
                        exceptionType, exceptionValue);
            }

            protected ExceptionDataResponseProtocol.ExceptionDataResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisOnlineExceptionResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Sends masterId and token to index 20, "get_purchase_status_theme.pb", and parses the reply
     * as a PurchaseStatusResponse.
     */
    public void getOrderNumber(final long masterId, final String token, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_ORDER), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestOrder(HttpRequestHelper.this.context, masterId, token);
            }

            protected GetPurchaseStatusResponseProtocol.PurchaseStatusResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisOrderResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Builds its body with requestIntegralExchangeDetail, putting productId where the other two
     * point requests put masterId. It targets point_from_purchase.pb and parses the reply as a
     * BasicGetPointResponse, the same type getCheckIn returns.
     */
    public void getPayedIntegralInfo(Context context, final long productId, final String userToken, ExcuteFinish finish) {
        client = new ServerClient(context, getPayedIntegralUrl(), finish) {

            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestIntegralExchangeDetail(context, productId, userToken);
            }

            @Override
            protected BasicGetPointResponseProtocol.BasicGetPointResponse onFinish(byte[] result) {
                BasicGetPointResponseProtocol.BasicGetPointResponse info = null;
                try {
                    info = BasicGetPointResponseProtocol.BasicGetPointResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return info;
            }
        };
        client.execute();
    }

    /**
     * Pages one topic area, identified by id, through index 11, "get_topic.pb". The reply goes
     * through analysisProductListResponse.
     */
    public void getPrefecture(final int id, final int start,
                              final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_TOPIC), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestPrefectureList(id, start,
                        size);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * resType picks the detail path through getResourceDetailRequestUrl before the ServerClient
     * exists. Only 0, 1, 2, 4 and 6 are accepted; any other value throws from this method and
     * leaves client as it was. The body and parser are the same for every type.
     */
    public void getResourceDetials(final long masterId, final String userToken,
                                   final String sourceCode, final int pos, final int resType, ExcuteFinish finish) {
        client = new ServerClient(context, getResourceDetailRequestUrl(resType), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductDetails(HttpRequestHelper.this.context, masterId,
                        userToken, sourceCode, pos);
            }

            protected ProductDetailResponseProtocol.ProductDetailResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisDetailsResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Sends the same requestCategory body as the theme and wallpaper category requests to index
     * 47. The reply is handed to RingJSonParsel instead of a protobuf parser.
     */
    public void getRingCategory(ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_RING_CATEGORY), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestCategory();
            }

            protected RingCategoryListResponse onFinish(byte[] result) {
                return RingJSonParsel.parseRingCategoryList(result);
            }
        };
        client.execute();
    }

    /**
     * Pages ring tones at index 46 with page, size and pno passed to requestRingList unchanged.
     * The reply is decoded by RingJSonParsel.parsListList.
     */
    public void getRingList(final int page, final int size, final String pno,
                            ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_RING_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestRingList(page, size, pno);
            }

            protected RingListResponse onFinish(byte[] result) {
                return RingJSonParsel.parsListList(result);
            }
        };
        client.execute();
    }

    /**
     * Fetches the tag words for one search type at index 27, parsed by analysisWordsListResponse.
     */
    public void getSearchNotice(final int type, ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_SEARCH_NOTICE), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSearchNotice(type);
            }

            protected SearchResponseProtocol.WordsListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisWordsListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Sends the keywords typed so far with a search type to index 29, "get_search_suggest.pb", and
     * parses the reply as a SearchSuggestResponse.
     */
    public void getSearchPreview(final String keyWords, final int type,
                                 ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_SEARCH_PREVIEW), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSearchPreviewList(keyWords, type);
            }

            protected SearchResponseProtocol.SearchSuggestResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisSearchPreviewListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * The Context argument goes both to ServerClient and to the body builder in place of the
     * stored application context. The reply from get_pure_quality_products.pb is parsed inline, so
     * a malformed reply gives null.
     */
    public void getSearchRecommendMore(Context context, final int start,
                                       final int perRequestCount,
                                       final int type, ExcuteFinish finish) {
        client = new ServerClient(context, getSearchRecommendMoreUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSearchRecommendMore(context, start,
                        perRequestCount, type);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                ProductListResponseProtocol.ProductListResponse list = null;
                try {
                    list = ProductListResponseProtocol.ProductListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        client.execute();
    }


    /**
     * Requests quick search words from get_quick_search_words.pb with a body built from the given
     * context alone, parsed inline as a QuickSearchWordsResponse.
     */
    public void getSearchRecommendWord(Context context, ExcuteFinish finish) {
        client = new ServerClient(context, getSearchRecommendWordsUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSearchRecommendWords(context);
            }

            protected QuickSearchWordsResponseProtocol.QuickSearchWordsResponse onFinish(byte[] result) {
                QuickSearchWordsResponseProtocol.QuickSearchWordsResponse wordList = null;
                try {
                    wordList = QuickSearchWordsResponseProtocol.QuickSearchWordsResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return wordList;
            }
        };
        client.execute();
    }

    /**
     * Shares its body builder with getSearchRingResult, so the same keywords, type, start, size
     * and position produce identical bytes. Only the URL, index 28, and the parser differ.
     */
    public void getSearchResult(final String keyWords, final int type,
                                final int start, final int size, final int position,
                                ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_SEARCH_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSearchResultList(keyWords, type, start,
                        size, position);
            }

            protected SearchResponseProtocol.SearchResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisSearchListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Posts the same search body as getSearchResult to index 56, "get_bell_search_list.pb", and
     * decodes the reply with RingJSonParsel.parsSearchList instead of a protobuf analyzer.
     */
    public void getSearchRingResult(final String keyWords, final int type,
                                    final int start, final int size, final int position,
                                    ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_SEARCH_RING_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSearchResultList(keyWords, type, start,
                        size, position);
            }

            protected RingSearchListResponse onFinish(byte[] result) {
                return RingJSonParsel.parsSearchList(result);
            }
        };
        client.execute();
    }

    /**
     * Fetches splash screen data at index 34 with a body built from the application context.
     */
    public void getSplashScreen(ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUESR_SPLASH_SCREEN), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSplashScreen(HttpRequestHelper.this.context);
            }

            protected SplashScreenResponseProtocol.SplashScreenResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisSplashScreenResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Uses the same requestPersonalRec body as getThemeGuessYouLikeList and the same parser. The
     * two differ only in the index, 50 here versus 45.
     */
    public void getTaoThemeList(final int start, final int size,
                                ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_TAO_THEME), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestPersonalRec(HttpRequestHelper.this.context, start,
                        size);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * This and getWallpaperCategory send the same requestCategory body and use the same
     * analysisCategoryResponse parser, differing only by index, 43 versus 4.
     */
    public void getThemeCategory(ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_THEME_CATEGORY),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestCategory();
            }

            protected CategoryResponseProtocol.CategoryListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisCategoryResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages the themes of one category, with extId as the third argument of requestProductList
     * where the home lists pass 0. The request goes to index 44.
     */
    public void getThemeCategoryList(final int start, final int size, final int extId, ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_THEME_CATEGORY_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(start, size, extId);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Same body and parser as getTaoThemeList; index 45 selects "get_personal_rec.pb".
     */
    public void getThemeGuessYouLikeList(final int start, final int size,
                                         ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_GUESS_YOU_LIKE_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestPersonalRec(HttpRequestHelper.this.context, start,
                        size);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Forwards requestTimes, start and size with a trailing 0 to the four-argument
     * requestProductList. The request goes to index 36, and the reply is parsed as a
     * HomeRecommend.
     */
    public void getThemeIndexProductList(final int requestTimes, final int start,
                                         final int size, ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_THEME_INDEX_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(requestTimes, start, size, 0);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Posts to the fixed theme_ranking_list.pb path. It is the only ranking request that forwards
     * a caller-chosen extId; the font, lock and live wallpaper rankings fix that argument at 0.
     */
    public void getThemeRankingList(final int isFree, final int start, final int size, final int extId, ExcuteFinish finish) {
        client = new ServerClient(context, getThemeRankUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestRankingProductList(isFree, start, size, extId);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages themes similar to masterId through index 17, "get_similarity_theme_list.pb", and
     * parses them as a HomeRecommend like the label lists.
     */
    public void getThemeReferenceList(final long masterId, final int start,
                                      final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_SIMILARITY_THEME_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestSimilarityList(HttpRequestHelper.this.context, masterId,
                        start, size);
            }

            protected RecommendResponseProtocol.HomeRecommend onFinish(byte[] result) {
                return NetResultAnalyzer.analysisHomeRecommendResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages topic sets of one type from the fixed get_topic_set.pb path, parsed by
     * analysisProductListResponse.
     */
    public void getTopicList(final int type, final int start,
                             final int size, ExcuteFinish finish) {
        client = new ServerClient(context, getTopicListUrl(), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestTopicList(type, start, size);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * This method does not copy productList. The body is built from the list when getRequestBody
     * runs, so changes to the list before then alter what is sent to index 14, "check_upgrade.pb".
     */
    public void getUpdateProductList(final List<LocalProductInfo> productList, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_CHECK_UPGRADE),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestCheckUpgrade(HttpRequestHelper.this.context, productList);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Sends only userToken to index 57 and parses the reply inline as an AccountInfoResponse.
     */
    public void getUserInfo(final String userToken, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_USER_INFO), finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestUserInfo(userToken);
            }

            @Override
            protected AccountInfoResponseProtocol.AccountInfoResponse onFinish(byte[] result) {
                AccountInfoResponseProtocol.AccountInfoResponse info = null;
                try {
                    info = AccountInfoResponseProtocol.AccountInfoResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return info;
            }
        };
        client.execute();
    }

    /**
     * enginePackageName is captured without final, which the anonymous class allows only because
     * the parameter is never reassigned. The second argument to requestEngine is a fixed 1.
     */
    public void getVlifeEngineInfo(String enginePackageName, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_VLIEF_ENGINE_INFO), finish) {

            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestEngine(enginePackageName, 1);
            }

            @Override
            protected EngineResponseProtocol.EngineResponse onFinish(byte[] result) {
                EngineResponseProtocol.EngineResponse engineResponse = null;
                try {
                    engineResponse = EngineResponseProtocol.EngineResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return engineResponse;
            }

        };
        client.execute();
    }

    /**
     * Same body and parser as getThemeCategory; index 4 selects "get_category.pb".
     */
    public void getWallpaperCategory(ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_WALLPAPER_CATEGORY),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestCategory();
            }

            protected CategoryResponseProtocol.CategoryListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisCategoryResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Pages designers at index 52 and parses the reply inline as an ArtistListResponse. Its
     * products are fetched separately through getDesignerProductList.
     */
    public void getWallpaperDesignerList(final int start, final int size,
                                         ExcuteFinish finish) {
        client = new ServerClient(context,
                getRequestUrl(REQUEST_WALLPAPER_DESIGNER_LIST), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestWallpaperDesignerList(start,
                        size);
            }

            protected ArtistListResponseProtocol.ArtistListResponse onFinish(byte[] result) {
                ArtistListResponseProtocol.ArtistListResponse list = null;
                try {
                    list = ArtistListResponseProtocol.ArtistListResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return list;
            }
        };
        client.execute();
    }

    /**
     * Sends the same body and parser as getResourceDetials with resType 1, both ending at index 5,
     * "get_picture_detail.pb", but without the type lookup.
     */
    public void getWallpaperDetials(final long masterId, final String userToken,
                                    final String sourceCode, final int pos, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_WALLPAPER_DETAILS),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductDetails(HttpRequestHelper.this.context, masterId,
                        userToken, sourceCode, pos);
            }

            protected ProductDetailResponseProtocol.ProductDetailResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisDetailsResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Index 3 selects "get_picture_category.pb". The body passes extId as the third argument of
     * requestProductList, the same shape getThemeCategoryList uses.
     */
    public void getWallpaperList(final int start,
                                 final int size, final int extId, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_WALLPAPER_LIST),
                finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestProductList(start, size, extId);
            }

            protected ProductListResponseProtocol.ProductListResponse onFinish(byte[] result) {
                return NetResultAnalyzer.analysisProductListResponse(result);
            }
        };
        client.execute();
    }

    /**
     * Uses the same body builder as getIntegralExchangeDetail and hands the Context argument to
     * ServerClient. It posts to point_exchange.pb, and the reply is parsed as a
     * PointExchangeResponse.
     */
    public void payByIntegral(Context context, final long masterId, final String userToken, ExcuteFinish finish) {
        client = new ServerClient(context, getIntegralExchangeUrl(), finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestIntegralExchangeDetail(context, masterId, userToken);
            }

            @Override
            protected PointExchangeResponseProtocol.PointExchangeResponse onFinish(byte[] result) {
                PointExchangeResponseProtocol.PointExchangeResponse integralPay = null;
                try {
                    integralPay = PointExchangeResponseProtocol.PointExchangeResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return integralPay;
            }
        };
        client.execute();
    }

    /**
     * isFavorite is forwarded to requestFavoriteOperation, which decides how adding and removing
     * differ in the body. productId is an int here, while most other product ids in this class are
     * long.
     */
    public void processFavoriteOperation(final boolean isFavorite, final String userToken, final int productId, final ResourceTypeProtocol.ResourceType resourceType, ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_FAVORITE_OPERATION), finish) {
            @Override
            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestFavoriteOperation(isFavorite, userToken, productId, resourceType);
            }

            @Override
            protected OperationResponseProtocol.OperationResponse onFinish(byte[] result) {
                OperationResponseProtocol.OperationResponse opResponse = null;
                try {
                    opResponse = OperationResponseProtocol.OperationResponse.parseFrom(result);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                return opResponse;
            }
        };
        client.execute();
    }

    /**
     * Sends isAdd and masterId to index 9, "product_praise.pb". onFinish is declared Object, so
     * the caller must know what analysisPraiseResponse returns.
     */
    public void processProductPraise(final boolean isAdd, final long masterId,
                                     ExcuteFinish finish) {
        client = new ServerClient(context, getRequestUrl(REQUEST_PRODUCT_PRAISE), finish) {

            protected byte[] getRequestBody() {
                return RequestBodyHelper.requestPraise(HttpRequestHelper.this.context, isAdd, masterId);
            }

            protected Object onFinish(byte[] result) {
                return NetResultAnalyzer.analysisPraiseResponse(result);
            }
        };
        client.execute();
    }
}
