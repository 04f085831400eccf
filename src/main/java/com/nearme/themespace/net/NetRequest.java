package com.nearme.themespace.net;

import android.content.Context;

import com.nearme.host.Tagged;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.Request;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.PayUtil;

import java.util.Map;

/**
 * The server requests of the pages, answered through a {@link NetCallback}: each is sent by
 * {@link HttpRequestHelper}, tagged so that the page can cancel it.
 */
public class NetRequest {

    /** Hands the answer of a request on to the page's callback. */
    private static final class CallbackAdapter implements ResponseListener<Object> {
        private final NetCallback mCallback;

        CallbackAdapter(NetCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            if (mCallback != null) {
                mCallback.onSuccess(data);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (mCallback != null) {
                mCallback.onFailed(errorCode);
            }
        }
    }

    private static ResponseListener adapt(NetCallback callback) {
        return new CallbackAdapter(callback);
    }

    /** Sends the requests that need the caller's context (the order of a purchase). */
    private final HttpRequestHelper mHelper;

    public NetRequest(Context context) {
        mHelper = new HttpRequestHelper(context);
    }

    /**
     * Asks for the order of a product the user buys: the answer (PurchaseStatusResponseDto) says
     * whether it may be bought and carries the order number.
     */
    public void requestOrder(Tagged tag, long masterId, String token, boolean needWarning, PayUtil.OrderType orderType,
            double price, String productName, Map<String, String> statMap, NetCallback callback) {
        mHelper.requestPurchaseStatus(tag, masterId, token, needWarning, orderType, price, productName, statMap,
                adapt(callback));
    }

    /** Sends a request built with {@link RequestParams}. */
    public static void request(Tagged tag, RequestParams params) {
        Request.RequestBuilder builder;
        if (params.method == RequestParams.Method.POST) {
            builder = new Request.PostRequestBuilder(params.url, params.responseType).setBody(params.body);
        } else {
            builder = new Request.RequestBuilder(params.url, params.responseType);
        }
        if (params.headers != null) {
            builder.setHeaders(params.headers);
        }
        builder.setCallback(adapt(params.callback));
        HttpRequestHelper.sendRequest(tag, builder.getRequest());
    }

    /** Records that a VIP resource was applied at the given time. */
    public static void recordVipResource(Tagged tag, long masterId, long time, String token, NetCallback callback) {
        HttpRequestHelper.applyVip(masterId, time, token, adapt(callback));
    }

    /** Reports a finished download; the server knows the resource by its id. */
    public static void uploadDownloadReport(Tagged tag, String token, long masterId, int source, int resType,
            String packageName, NetCallback callback) {
        HttpRequestHelper.reportDownload(token, masterId, source, resType, adapt(callback));
    }

    /** Whether the signed-in user has downloaded (and so may use) the resource. */
    public static void requestDownloadRecord(Tagged tag, String token, long masterId, int resType, String packageName,
            NetCallback callback) {
        HttpRequestHelper.fetchResourceStatus(token, masterId, resType, packageName, adapt(callback));
    }

    public static void requestDldRecord(Tagged tag, String token, long masterId, int resType, String packageName,
            NetCallback callback) {
        requestDownloadRecord(tag, token, masterId, resType, packageName, callback);
    }

    /** The cards under a detail page: more by the same author and of the same type. */
    public static void requestBottomList(Tagged tag, long masterId, int start, int size, int type, String author,
            NetCallback callback) {
        HttpRequestHelper.fetchDetailRecommend(tag, masterId, type, author, adapt(callback));
    }

    public static void requestBottomCards(Tagged tag, long masterId, int start, int size, int type, String author,
            NetCallback callback) {
        requestBottomList(tag, masterId, start, size, type, author, callback);
    }

    /** A product's detail; the server counts it under the module and position the page shows it at. */
    public void requestProductDetail(Tagged tag, long masterId, String token, String moduleId, int position,
            int type, NetCallback callback) {
        mHelper.fetchProductDetail(tag, masterId, token, moduleId, position, type, adapt(callback));
    }

    /** A page of the comments on a product. */
    public void getCommentList(Tagged tag, long masterId, int start, int size, NetCallback callback) {
        HttpRequestHelper.fetchCommentList(tag, masterId, start, adapt(callback));
    }

    /** Where to download a product from, also when it is off the shelf. */
    public void requestDownloadInfo(Tagged tag, int masterId, String packageName, int resType, int productStatus,
            String token, NetCallback callback) {
        HttpRequestHelper.fetchOffshelfDownloadInfo(tag, masterId, packageName, resType, productStatus, token,
                adapt(callback));
    }

    /** A page of the products recommended with a product. */
    public static void requestRecommendList(Tagged tag, long masterId, int type, int start, int size,
            NetCallback callback) {
        HttpRequestHelper.fetchRecommend(tag, masterId, start, size, type, adapt(callback));
    }

    public static void requestRecommends(Tagged tag, long masterId, int type, int start, int size,
            NetCallback callback) {
        requestRecommendList(tag, masterId, type, start, size, callback);
    }

    /** A page of the VIP resources. */
    public static void requestVipResList(int start, int size, int lastKey, Tagged tag, NetCallback callback) {
        HttpRequestHelper.fetchVipHome(start, size, tag, adapt(callback));
    }
}
