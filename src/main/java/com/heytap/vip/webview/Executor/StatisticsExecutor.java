/*
 * Passes a statistics event from the page to UCDispatcherManager. The systemID, logTag and eventID
 * strings default to empty, and SecurityUtil.jsonToMap turns the optional logMap object into a
 * string map. Success is reported once onStatistics returns. Any exception while reading,
 * converting or dispatching is caught and reported as failure.
 */
package com.heytap.vip.webview.Executor;

import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.heytap.vip.webview.VipExecutorResponse;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.webview.extension.protocol.JsApiResponse;
import com.platform.usercenter.annotation.Keep;
import com.synerel.BaseJsApiExecutor;
import com.synerel.SecurityUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "statisticsDCS", product = "vip")
@Keep
public class StatisticsExecutor extends BaseJsApiExecutor {

    @Override
    public void call(IJsApiFragmentInterface jsApiFragment, JsApiObject args, IJsApiCallback callback) {
        try {
            if (false) {
                throw (JSONException) null;
            }
            String systemID = args.getString("systemID", "");
            String logTag = args.getString("logTag", "");
            String eventID = args.getString("eventID", "");
            // logMap is null when it is absent or not a JSON object, and that null goes to
            // jsonToMap as it is.
            JSONObject logMap = args.asObject().optJSONObject("logMap");
            Map<String, String> map = SecurityUtil.jsonToMap(logMap);

            UCDispatcherManager.getInstance().onStatistics(systemID, logTag, eventID, map);
            callback.invoke(JsApiResponse.SUCCESS.toJSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            VipExecutorResponse.invokeFail(callback);
        }
    }
}
