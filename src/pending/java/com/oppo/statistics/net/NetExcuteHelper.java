/*
 * Sends statistics payloads and configuration requests to server URLs and reads the JSON replies.
 * uploadData posts an encrypted body; when the server answers 440, it refreshes the key config
 * through updateServerConfig and then tries once more. updateServerConfig and updateOidConfig hand
 * the parsed response data to StrategyManager or to its OidModel. Every request goes through
 * askForResult, which gzips the body, delegates to OkHttpUtil.doPost and returns null instead of
 * throwing.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.provider.JsonProvider;
import com.oppo.statistics.provider.URLProvider;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.OidModel;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetExcuteHelper {

    private static final String TAG = "NetExcuteHelper";

    public static boolean uploadData(final Context context, final String body,
                                     final int type, final String pathKey, boolean checkUpdate) {
        boolean result = false;
        int code;
        // The loop runs only while the body is non-empty, so an empty body returns false at once.
        // Every pass ends in break except a 440 that follows a successful key refresh, and that
        // refresh clears checkUpdate, so a second 440 ends the loop after at most two uploads.
        while (!TextUtils.isEmpty(body)) {
            String info;
            info = askForResult(context, URLProvider.getUrl(context, type, pathKey),
                    body, true, false);
            code = getResponseCode(info);
            // Both 200 and 1001 count as success; the 0 from getResponseCode (no reply or an
            // unparseable one) falls through to the final break.
            if((code == 200) || (code == 1001)){
                result = true;
                break;
            } else if(code == 440 && checkUpdate){
                // 密钥已失效，重新获取
                if(updateServerConfig(context, 12)){
                    checkUpdate = false;
                }else {
                    break;
                }
            } else {
                break;
            }
        }
        LogUtil.d(TAG, "uploadData end, result: " + result);
        return result;
    }

    public static boolean updateServerConfig(final Context context, final int type) {
        boolean result = false;
        LogUtil.d(TAG, "updateServerConfig type: " + type);
        String body = JsonProvider.packConfigRequest(context, type);
        String info = askForResult(context, URLProvider.getUrl(context, type, null),
                body, false, true);
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                // The data is applied only on code 200: type 12 updates the key config, 13 the
                // data configs and 14 the global config. Any other type still counts as success
                // without applying anything.
                if (jsonObject.getInt("code") == 200) {
                    JSONObject responseData = jsonObject.getJSONObject("data");
                    switch (type){
                        case 12:
                            StrategyManager.getInstance(context).updateKeyConfig(responseData);
                            break;
                        case 13:
                            StrategyManager.getInstance(context).updateDataConfigs(responseData);
                            break;
                        case 14:
                            StrategyManager.getInstance(context).updateGlobalConfig(responseData);
                            break;
                        default:
                            break;
                    }
                    result = true;
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            // On success the current time is stored under a key per type, for example
            // config_update_time13 for type 13.
            if (result) {
                PreferenceHandler.setLong(context,
                        "config_update_time" + type,
                        System.currentTimeMillis());
            }
        }
        return result;
    }

    public static boolean updateOidConfig(Context context, int type, int requestReason) {
        boolean result = false;
        LogUtil.d(TAG, "updateOidConfig type: " + type + ", reason = "+requestReason);
        String body = JsonProvider.packOidRequest(context, type);
        // An empty body is only logged; the request is still sent.
        if (TextUtils.isEmpty(body)) {
            LogUtil.e(TAG, "updateOidConfig: info is empty!");
        }
        String info = askForResult(context, URLProvider.getOidUrl(context, type, requestReason),
                body, true, true);
        if (TextUtils.isEmpty(info)) {
            LogUtil.w(TAG, "updateOidConfig: request failed!");
        } else {
            OidModel oidModel = StrategyManager.getInstance(context).getOidModel();
            // Only types 15 and 16 are parsed, so any other type leaves the result false even when
            // the server replied.
            switch (type){
                case 15:
                case 16:
                    try{
                        result = oidModel.excuteOidResponseData(type, new JSONObject(info));
                    }catch (JSONException e){
                        LogUtil.e(TAG, "updateOidConfig error: " + e);
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Yields 0 when the reply is empty, is not JSON, or lacks an integer code field.
     */
    private static int getResponseCode(String response) {
        int code = 0;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.getInt("code");
            } catch (JSONException e) {
                LogUtil.e(TAG, e);
            }
        }
        LogUtil.d(TAG, "getResponseCode, code: " + code);
        return code;
    }

    private static String askForResult(Context context, String url,
                                       String body, boolean encrypt, boolean gzip) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // needZip is always true here, so every request body is gzipped; the gzip argument
                // only decides whether the reply is decompressed.
                result = OkHttpUtil.doPost(context, url, body, encrypt, true, gzip);
            } catch (Exception e) {
                LogUtil.e("com.android.statistics", e);
            }
        }
        return result;
    }
}
