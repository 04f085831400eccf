/*
 * Requests a market URL and reads the reply, whose data is a single string.
 * MarketUnloginUrlParam.buildParam signs the token, package, timestamp and, when given, the
 * current URL, and toJson turns that param into the request string.
 * MarketUnloginUrlResult.fromJson parses result, resultMsg and data, returning null when the reply
 * is empty or cannot be parsed.
 */
package com.oppo.uccreditlib.parser;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.http.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditsMarketUrlProtocol {
    public static class MarketUnloginUrlResult {
        private int result;
        private String resultMsg;
        private String data;

        /**
         * 将json转化为MarketUnloginUrlResult
         * 
         * @param json postData
         * @return null表示发生异常，否则返回相应的MarketUnloginUrlResult
         */
        public static MarketUnloginUrlResult fromJson(String json) {
            // The reply is logged even when it is null or empty; only non-empty text is parsed,
            // and anything else returns null.
            LogUtil.i("MarketUnloginUrlResult = " + json);

            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    MarketUnloginUrlResult paramObj = new MarketUnloginUrlResult();
                    // Absent or JSON-null keys leave result at 0 and the strings null; a wrongly
                    // typed result throws and the method returns null.
                    if (!object.isNull("result") && object.get("result") != JSONObject.NULL) {
                        paramObj.setResult(object.getInt("result"));
                    }
                    if (!object.isNull("resultMsg") && object.get("resultMsg") != JSONObject.NULL) {
                        paramObj.setResultMsg(object.getString("resultMsg"));
                    }
                    if (!object.isNull("data") && object.get("data") != JSONObject.NULL) {
                        // getString also accepts a non-string data value and returns its text
                        // form.
                        paramObj.setData(object.getString("data"));
                    }
                    return paramObj;
                } catch (JSONException e) {
                    LogUtil.e("catch exception = " + e.getMessage());
                } catch (Exception e) {
                    LogUtil.e("catch exception = " + e.getMessage());
                }
            }
            return null;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }

    public static class MarketUnloginUrlParam {
        public String appPackage;
        public String currentUrl;
        public String token;
        public String sign;
        public long timestamp;

        /**
         * <b>Function:</b> 构建MarketUnloginUrlParam
         * 
         * @param context Context对象
         * @param currentUrl Application的当前url,用于登陆跳转
         * @param token 登陆后产生的登录信息
         * @return 相应的MarketUnloginUrlParam
         */
        public static MarketUnloginUrlParam buildParam(Context context, String currentUrl,
                String token) {
            MarketUnloginUrlParam param = new MarketUnloginUrlParam();
            param.token = token;
            param.appPackage = context.getPackageName();
            param.timestamp = System.currentTimeMillis();
            param.currentUrl = currentUrl;

            // The signed string is token&appPackage&timestamp, then "&" and currentUrl only when
            // currentUrl is non-empty, then the getServerInterface(90000002) value with no
            // separator; for token "t", package "p", timestamp 1000 and currentUrl "u" it begins
            // "t&p&1000&u", and without a URL "t&p&1000".
            StringBuilder sb = new StringBuilder(128);
            sb.append(param.token).append("&");
            sb.append(param.appPackage).append("&");
            sb.append(param.timestamp);
            if (!TextUtils.isEmpty(param.currentUrl)) {
                sb.append("&").append(param.currentUrl);
            }
            sb.append(UrlHelper.getServerInterface(90000002));

            param.sign = Utilities.getMD5(sb.toString().getBytes());
            return param;
        }

        /**
         * MarketUnloginUrlParam转化为json
         * 
         * @param param MarketUnloginUrlParam
         * @return null表示发生异常，否则返回相应的json
         */
        public static String toJson(MarketUnloginUrlParam param) {
            JSONObject object = new JSONObject();
            try {
                // A null currentUrl, like any null field, is left out of the JSON because put with
                // a null value removes the key; a null param returns null through the second
                // catch.
                object.put("currentUrl", param.currentUrl);
                object.put("token", param.token);
                object.put("appPackage", param.appPackage);
                object.put("timestamp", param.timestamp);
                object.put("sign", param.sign);
                LogUtil.i("MarketUnloginUrlParam appPackage = " + param.appPackage + ", currentUrl = "
                        + param.currentUrl + ", timestamp = " + param.timestamp);
                return object.toString();
            } catch (JSONException e) {
                LogUtil.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                LogUtil.e("catch exception = " + e.getMessage());
            }
            return null;
        }
    }
}
