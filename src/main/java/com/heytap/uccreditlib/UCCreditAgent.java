package com.heytap.uccreditlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.http.CustomHttpResult;
import com.oppo.uccreditlib.http.HttpHeaderHelper;
import com.oppo.uccreditlib.http.HttpHelper;
import com.oppo.uccreditlib.http.UrlHelper;
import com.oppo.uccreditlib.parser.GetSignInfoProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The credits entry points of {@link com.oppo.uccreditlib.UCCreditAgent}, and the user's sign-in
 * state asked of the credits server.
 */
public class UCCreditAgent extends com.oppo.uccreditlib.UCCreditAgent {

    /** The server answered, but not with a result. */
    public static final int CODE_NO_RESULT = -1;

    /**
     * Asks the credits server for today's sign-in state and the balance, on the calling thread
     * (a worker thread); the callback runs on the main thread, where its listeners show the result
     * (the Me tab's sign-in and credits). onSuccess gets {"amount": balance, "todayStatus": signed today}; a failed
     * request or a result other than 10000 goes to onFailed.
     */
    public static void getSignInfo(Context context, String token, String clientId, CreditCallback callback) {
        CustomHttpResult httpResult = new CustomHttpResult(UrlHelper.OP_GET_SIGN_INFO);
        GetSignInfoProtocol.GetSignInfoParam param = new GetSignInfoProtocol.GetSignInfoParam(context, token);
        String body = GetSignInfoProtocol.GetSignInfoParam.toJson(param);
        GetSignInfoProtocol.GetSignInfoResult result = null;
        try {
            byte[] reply = HttpHelper.postExcute(UrlHelper.getUrl(httpResult.mOpId), body, httpResult, context,
                    HttpHeaderHelper.getHeaders(context));
            if (reply != null) {
                result = GetSignInfoProtocol.GetSignInfoResult.fromJson(new String(reply, "UTF-8"));
            }
        } catch (Exception e) {
            LogUtil.e("getSignInfo error: " + e.getMessage());
        }
        if (callback == null) {
            return;
        }
        final GetSignInfoProtocol.GetSignInfoResult answer = result;
        final int httpCode = httpResult.mHttpCode;
        new Handler(Looper.getMainLooper()).post(() -> deliver(answer, httpCode, callback));
    }

    private static void deliver(GetSignInfoProtocol.GetSignInfoResult result, int httpCode, CreditCallback callback) {
        if (result == null) {
            callback.onFailed(httpCode, "no sign info, http " + httpCode);
        } else if (result.getResult() != 10000 || result.getData() == null) {
            callback.onFailed(result.getResult(), TextUtils.isEmpty(result.getResultMsg()) ? "" : result.getResultMsg());
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("amount", result.getData().getAmount());
                data.put("todayStatus", result.getData().getTodayStatus() == 1);
            } catch (JSONException e) {
                callback.onFailed(CODE_NO_RESULT, e.getMessage());
                return;
            }
            callback.onSuccess(result.getResult(), data.toString());
        }
    }
}
