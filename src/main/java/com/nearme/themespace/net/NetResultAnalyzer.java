/*
 * Turns raw response bytes from the server into protobuf messages, with one static method per
 * response type. Each method calls that message's parseFrom. On InvalidProtocolBufferException it
 * prints the stack trace and returns null, so callers must treat null as a parse failure. Three
 * methods, for ad topic lists, notices and product lists, also fill the shared static
 * HttpUrlHelper.FsUrl from the response while it is still null or empty. Only the product detail
 * method checks its input for null or empty bytes before parsing.
 */
package com.nearme.themespace.net;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nearme.themespace.protocol.CommentProtocol.CommentList;
import com.nearme.themespace.protocol.CommentProtocol.CommentResponse;
import com.nearme.themespace.protocol.response.AdResponseProtocol;
import com.nearme.themespace.protocol.response.BulletinResponseProtocol.BulletinResponse;
import com.nearme.themespace.protocol.response.CategoryResponseProtocol.CategoryListResponse;
import com.nearme.themespace.protocol.response.ExceptionDataResponseProtocol.ExceptionDataResponse;
import com.nearme.themespace.protocol.response.GetPurchaseStatusResponseProtocol.PurchaseStatusResponse;
import com.nearme.themespace.protocol.response.IndividuationPushResponseProtocol.IndividuationPushResponseList;
import com.nearme.themespace.protocol.response.NewProductResponseProtocol.NewProductResponse;
import com.nearme.themespace.protocol.response.NewResourceResponseProtocol.NewResourceResponse;
import com.nearme.themespace.protocol.response.OperationResponseProtocol.OperationResponse;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol.ProductDetailResponse;
import com.nearme.themespace.protocol.response.ProductListResponseProtocol.ProductListResponse;
import com.nearme.themespace.protocol.response.RecommendResponseProtocol.HomeRecommend;
import com.nearme.themespace.protocol.response.ResponseProtocol.ListResponse;
import com.nearme.themespace.protocol.response.SearchResponseProtocol.SearchResponse;
import com.nearme.themespace.protocol.response.SearchResponseProtocol.SearchSuggestResponse;
import com.nearme.themespace.protocol.response.SearchResponseProtocol.WordsListResponse;
import com.nearme.themespace.protocol.response.SplashScreenResponseProtocol.SplashScreenResponse;
import com.nearme.themespace.util.StringUtils;

/**
 * 网络数据请求结果解析类
 */
public class NetResultAnalyzer {

    /**
     * Returns null when the bytes are not a valid AdListResponse. For an empty array, protobuf
     * gives a message with every field at its default, not null.
     */
    public static AdResponseProtocol.AdListResponse analysisAdResponse(byte[] data) {
        AdResponseProtocol.AdListResponse adListResponse = null;
        try {
            adListResponse = AdResponseProtocol.AdListResponse.parseFrom(data);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return adListResponse;
    }

    /**
     * 分析广告列表中专题列表
     */
    public static ListResponse analysisAdTopicListResponse(byte[] data) {
        ListResponse listResponse = null;
        try {
            listResponse = ListResponse.parseFrom(data);
            // FsUrl is written only while it is null or empty, so the first successful parse that
            // carries a non-empty value keeps it, and a later response with a different fsUrl does
            // not replace it. If the response has no fsUrl, protobuf returns an empty string,
            // FsUrl stays empty, and the next seeding response gets another chance.
            if (StringUtils.isNullOrEmpty(HttpUrlHelper.FsUrl)) {
                // This runs only after parseFrom succeeded, so a failed parse leaves FsUrl
                // untouched.
                HttpUrlHelper.FsUrl = listResponse.getFsUrl();
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return listResponse;
    }

    /**
     * 添加评论
     */
    public static CommentResponse analysisAddCommentResponse(byte[] data) {
        CommentResponse commentResponse = null;
        try {
            // Parses the server's reply to posting a comment; null means the bytes could not be
            // parsed, not that the comment was rejected.
            commentResponse = CommentResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return commentResponse;
    }

    /**
     * 获取分类资源列表
     */
    public static CategoryListResponse analysisCategoryResponse(byte[] data) {
        CategoryListResponse categoryListResponse = null;
        try {
            categoryListResponse = CategoryListResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return categoryListResponse;
    }

    /**
     * 获取评论列表
     */
    public static CommentList analysisCommentListResponse(byte[] bytes) {
        CommentList result = null;
        try {
            result = CommentList.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取产品详情信息
     */
    public static ProductDetailResponse analysisDetailsResponse(byte[] data) {
        ProductDetailResponse productDetailResponse = null;
        try {
            // Null or zero-length data returns null without calling parseFrom. Unlike the other
            // methods, an empty array here does not become a default-valued message, so callers
            // see the same null as for corrupt data.
            if (data != null && data.length != 0) {
                productDetailResponse = ProductDetailResponse.parseFrom(data);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return productDetailResponse;
    }

    /**
     * 分析热点词列表
     */
    public static WordsListResponse analysisWordsListResponse(byte[] data) {
        WordsListResponse response = null;
        try {
            // Same null-on-failure contract; an empty array parses to a default-valued message
            // rather than null.
            response = WordsListResponse.parseFrom(data);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 首页个性化推荐内容
     */
    public static HomeRecommend analysisHomeRecommendResponse(byte[] data) {
        HomeRecommend response = null;
        try {
            response = HomeRecommend.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 个性化推送
     */
    public static IndividuationPushResponseList analysisIndividuationPushResponseList(byte[] data) {
        IndividuationPushResponseList response = null;
        try {
            // The bytes are parsed as a list message in one call; a failure anywhere in the data
            // yields null for the whole list, not a partial list.
            response = IndividuationPushResponseList.parseFrom(data);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取新品推荐
     */
    public static NewProductResponse analysisNewProductResponse(byte[] data) {
        NewProductResponse productListResponse = null;
        try {
            productListResponse = NewProductResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return productListResponse;
    }

    /**
     * 获取新资源列表
     */
    public static NewResourceResponse analysisNewResourceListResponse(byte[] data) {
        NewResourceResponse newResourceResponse = null;
        try {
            // No FsUrl seeding here, even though this is also a resource list.
            newResourceResponse = NewResourceResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return newResourceResponse;
    }

    /**
     * 获取公告信息
     */
    public static BulletinResponse analysisNoticeResponse(byte[] data) {
        BulletinResponse bulletinResponse = null;
        try {
            bulletinResponse = BulletinResponse.parseFrom(data);
            // Same FsUrl seeding as the ad topic list, taken from the bulletin's fsUrl field and
            // applied only while FsUrl is null or empty.
            if (StringUtils.isNullOrEmpty(HttpUrlHelper.FsUrl)) {
                HttpUrlHelper.FsUrl = bulletinResponse.getFsUrl();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return bulletinResponse;
    }

    /**
     * 上传异常数据请求
     */
    public static ExceptionDataResponse analysisOnlineExceptionResponse(byte[] data) {
        ExceptionDataResponse response = null;
        try {
            response = ExceptionDataResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 闪屏信息请求
     */
    public static SplashScreenResponse analysisSplashScreenResponse(byte[] bytes) {
        SplashScreenResponse screenResponse = null;
        try {
            // The parameter is named bytes but is handled exactly like data in the other methods.
            screenResponse = SplashScreenResponse.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return screenResponse;
    }

    /**
     * 获取产品列表信息
     */
    public static ProductListResponse analysisProductListResponse(byte[] data) {
        ProductListResponse productListResponse = null;
        try {
            productListResponse = ProductListResponse.parseFrom(data);
            // The third place that seeds FsUrl. All three use the same check, so the order in
            // which these responses are parsed decides which fsUrl is kept.
            if (StringUtils.isNullOrEmpty(HttpUrlHelper.FsUrl)) {
                HttpUrlHelper.FsUrl = productListResponse.getFsUrl();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return productListResponse;
    }

    /**
     * Parses a purchase status reply. A null return means the bytes could not be parsed, not that
     * nothing was purchased.
     */
    public static PurchaseStatusResponse analysisOrderResponse(byte[] data) {
        PurchaseStatusResponse orderResponse = null;
        try {
            orderResponse = PurchaseStatusResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return orderResponse;
    }

    /**
     * 赞赏
     */
    public static OperationResponse analysisPraiseResponse(byte[] data) {
        OperationResponse operationResponse = null;
        try {
            // The praise reply is read as the generic OperationResponse type, so its fields are
            // whatever that message defines.
            operationResponse = OperationResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return operationResponse;
    }

    /**
     * 获取搜索列表
     */
    public static SearchResponse analysisSearchListResponse(byte[] data) {
        SearchResponse searchResponse = null;
        try {
            searchResponse = SearchResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return searchResponse;
    }

    /**
     * 获取搜索预览列表
     */
    public static SearchSuggestResponse analysisSearchPreviewListResponse(byte[] data) {
        SearchSuggestResponse response = null;
        try {
            // Suggestion replies use SearchSuggestResponse, a type separate from the full
            // SearchResponse above, so the two byte formats are not interchangeable.
            response = SearchSuggestResponse.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return response;
    }
}
