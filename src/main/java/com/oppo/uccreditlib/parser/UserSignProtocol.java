/*
 * Builds the signed JSON request for a user sign-in and parses the reply. UserSignParam reads
 * package name, client id, model and token from a Context, derives the sign from token, package
 * and timestamp, and its toJson writes those six fields. UserSignResult.fromJson reads result,
 * resultMsg and an optional data object with two counters into UserSignData. The request and reply
 * sides share no state.
 */
package com.oppo.uccreditlib.parser;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.helper.ClientIdUtils;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.SystemInfoHelper;
import com.oppo.uccreditlib.http.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignProtocol {
    public static class UserSignParam {
        private String appPackage;
        private String imei;
        private String model;
        private String sign;
        private String token;
        /**
         * Set at field initialization, before the constructor body runs, so even a param that
         * fails the Context or token check carries a timestamp.
         */
        private long timestamp = System.currentTimeMillis();
        
        public long mCurTime;
        public String mUserName;

        @Override
        public String toString() {
            // Starts with Object.toString, which gives the class name and hash code, then lists
            // every field, including sign and token.
            StringBuilder sb = new StringBuilder(super.toString());
            sb.append("appPackage = " + appPackage);
            sb.append(", imei = " + imei);
            sb.append(", model = " + model);
            sb.append(", sign = " + sign);
            sb.append(", token = " + token);
            sb.append(", timestamp = " + timestamp);
            return sb.toString();
        }

        public UserSignParam(Context context, String token) {
            // An empty or null token skips all setup here, unlike GetSignInfoParam, which signs a
            // null token. The fields then stay null and toJson emits only timestamp.
            if (context != null && !TextUtils.isEmpty(token)) {
                this.appPackage = context.getPackageName();
                this.imei = ClientIdUtils.getClientId(context);
                this.model = SystemInfoHelper.getModel();
                this.token = token;
                // Runs last because the sign reads the token, appPackage and timestamp set above.
                UpdateSign();
            }
        }

        /**
         * The same layout as GetSignInfoParam's sign, token&appPackage&timestamp followed by the
         * server-interface value, but it passes 90000001 instead of 90000000.
         */
        private void UpdateSign() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.token + "&");
            sb.append(this.appPackage + "&");
            sb.append(this.timestamp + UrlHelper
                    .getServerInterface(90000001));
            this.sign = Utilities.getMD5(sb.toString().getBytes());
        }

        /**
         * Returns null when a put throws. org.json drops null fields from the object rather than
         * writing them as JSON null.
         */
        public static String toJson(UserSignParam paramInfo) {
            JSONObject object = new JSONObject();
            String jsonStr = null;
            try {
                object.put("appPackage", paramInfo.appPackage);
                object.put("imei", paramInfo.imei);
                object.put("model", paramInfo.model);
                object.put("sign", paramInfo.sign);
                object.put("token", paramInfo.token);
                object.put("timestamp", paramInfo.timestamp);
                LogUtil.i("UserSignParam appPackage = " + paramInfo.appPackage + ", model = "
                        + paramInfo.model + ", timestamp = " + paramInfo.timestamp);
                jsonStr = object.toString();
            } catch (JSONException e) {
                LogUtil.e("catch exception = " + e.getMessage());
            }
            return jsonStr;
        }
    }

    public static class UserSignResult {
        private UserSignData data;
        private int result;
        private String resultMsg;

        public UserSignData getData() {
            return this.data;
        }

        public void setData(UserSignData data) {
            this.data = data;
        }

        public int getResult() {
            return this.result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getResultMsg() {
            return this.resultMsg;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        /**
         * Null or empty text and any JSONException give null. Only continuousTimes and
         * nextRoundCredit are read from "data"; other keys are ignored and missing ones stay 0.
         * For {"result":0,"data":{"continuousTimes":3}} the result holds result 0, a null
         * resultMsg, and data with continuousTimes 3 and nextRoundCredit 0.
         */
        public static UserSignResult fromJson(String jsonResult) {
            if (TextUtils.isEmpty(jsonResult))
                return null;
            UserSignResult response = null;
            try {
                JSONObject jobject = new JSONObject(jsonResult);
                response = new UserSignResult();
                if ((!jobject.isNull("result"))
                        && (jobject.get("result") != JSONObject.NULL)) {
                    response.setResult(jobject.getInt("result"));
                }
                if ((!jobject.isNull("resultMsg"))
                        && (jobject.get("resultMsg") != JSONObject.NULL)) {
                    response.setResultMsg(jobject.getString("resultMsg"));
                }
                if ((!jobject.isNull("data"))
                        && (jobject.get("data") != JSONObject.NULL)) {
                    // The cast assumes "data" holds a JSON object.
                    JSONObject dataobject = (JSONObject) jobject.get("data");
                    UserSignData resultDataObject = new UserSignData();
                    if ((!dataobject.isNull("continuousTimes"))
                            && (dataobject.get("continuousTimes") != JSONObject.NULL)) {
                        resultDataObject.setContinuousTimes(dataobject
                                .getInt("continuousTimes"));
                    }
                    if ((!dataobject.isNull("nextRoundCredit"))
                            && (dataobject.get("nextRoundCredit") != JSONObject.NULL)) {
                        resultDataObject.setNextRoundCredit(dataobject
                                .getInt("nextRoundCredit"));
                    }
                    response.setData(resultDataObject);
                } else {
                    // A reply without "data", or with JSON null there, yields null data, so
                    // callers must check getData before reading the counters.
                    response.setData(null);
                }
            } catch (JSONException localJSONException) {
                LogUtil.e("catch exception = " + localJSONException.getMessage());
                response = null;
            }
            return response;
        }
    }

    /**
     * Holds the two counters a sign-in reply returns; each stays 0 when the reply leaves it out.
     */
    public static class UserSignData {
        private int continuousTimes;
        private int nextRoundCredit;

        public int getContinuousTimes() {
            return this.continuousTimes;
        }

        public void setContinuousTimes(int continuousTimes) {
            this.continuousTimes = continuousTimes;
        }

        public int getNextRoundCredit() {
            return this.nextRoundCredit;
        }

        public void setNextRoundCredit(int nextRoundCredit) {
            this.nextRoundCredit = nextRoundCredit;
        }
    }
}
