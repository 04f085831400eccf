/*
 * Sends a POST to the given URL through OKHttpUtils and reports to a UCRequestCallBack: onReqStart
 * in onBefore, then onReqFinish with response.data on success or with null on error. The body is
 * parsed by an anonymous CreditCommomResponse whose parserData returns null.
 */
package com.heytap.uccreditlib.parser;

import com.heytap.accountsdk.net.security.OKHttpUtils;
import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCBaseResult;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UCBaseResultProtocol {

  /**
   * A null callback is allowed: the request still runs and each hook skips the call.
   */
  public static void requestTask(String url, final UCRequestCallBack<UCBaseResult> callback) {
    OKHttpUtils.post().url(url).build()
        .execute(new Callback<CreditCommomResponse<UCBaseResult>>() {

          @Override
          public CreditCommomResponse<UCBaseResult> parseNetworkResponse(Response response,
              String tag) throws Exception {
            CreditCommomResponse<UCBaseResult> creditCommomResponse = new CreditCommomResponse<UCBaseResult>() {
              @Override
              public UCBaseResult parserData(JSONObject data) {
                return null;
              }
            };
            // The body is read once as a string and parsed by CreditCommomResponse; any exception
            // thrown here leaves parseNetworkResponse.
            return creditCommomResponse.parseNetworkResponse(response.body().string());
          }

          @Override
          public void onBefore(Request request, String tag) {
            // The base class's own setup runs before the start is signalled.
            super.onBefore(request, tag);
            if (callback != null) {
              callback.onReqStart();
            }
          }

          @Override
          public void onError(Call call, Exception e, String tag) {
            // A failure reaches the caller only as a finish with a null result; the exception is
            // not passed on.
            if (callback != null) {
              callback.onReqFinish(null);
            }
          }

          @Override
          public void onResponse(CreditCommomResponse<UCBaseResult> response,
              String tag) {
            if (callback != null) {
              callback.onReqFinish(response.data);
            }
          }
        });
  }
}
