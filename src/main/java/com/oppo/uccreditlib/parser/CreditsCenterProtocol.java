/*
 * Builds the signed request body for the credits-center query and parses its JSON reply.
 * CreditsCenterParam.buildParam gathers the token, package name, IMEI and current time and signs
 * them, and toJson turns that param into the request string. CreditsCenterResult.fromJson reads
 * the reply into a result code, a message and an optional CreditsCenterInfo. The result's getters
 * read through to that info and fall back to 0 or null when the reply carried no data object.
 * CreditsCenterInfo also holds a save time set by callers, which dataAvailable uses to judge
 * whether stored info is still from the current day.
 */
package com.oppo.uccreditlib.parser;

import android.content.Context;

import com.oppo.uccreditlib.helper.ApkInfoHelper;
import com.oppo.uccreditlib.helper.LogUtil;
import com.oppo.uccreditlib.helper.SystemInfoHelper;
import com.oppo.uccreditlib.helper.Utilities;
import com.oppo.uccreditlib.http.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditsCenterProtocol {

    public static class CreditsCenterInfo {
        public int amount;//积分总数
        public String clearTime;//清零时间
        public String clearNotification;//清零提示
        public List<String> clearTips; //清零提示
        public String popButtonText;//弹窗按钮文字
        public List<String> credtisTips;//积分规则说明
        /**
         * Stays 0 until setSaveTime is called; fromJson never sets it, so freshly parsed info is
         * compared against 0 in dataAvailable.
         */
        private long saveTime;//保存时间，是否过期
        
        public void setSaveTime(long saveTime) {
            this.saveTime = saveTime;
        }
        
        /**
         * Hands the save time and the current clock to Utilities.inSameDay; the answer depends
         * only on those two values, not on any reply contents.
         */
        public boolean dataAvailable() {
            return Utilities.inSameDay(saveTime, System.currentTimeMillis());
        }
    }

    public static class CreditsCenterParam {
        public String appPackage;
        public String token;
        public String sign;
        public String imei;
        public long timestamp;

        /**
         * <b>Function:</b> 构建CreditsCenterParam
         * 
         * @param context Context对象
         * @param token 登陆后产生的登录信息
         * @return 相应的CreditsCenterParam
         */
        public static CreditsCenterParam buildParam(Context context, String token) {
            // Every field but sign is filled first because the signed string below is built from
            // them; the IMEI is sent in the body but is not part of the signed string.
            CreditsCenterParam param = new CreditsCenterParam();
            param.token = token;
            param.appPackage = ApkInfoHelper.getPackageName(context);
            param.imei = SystemInfoHelper.getImei(context);
            param.timestamp = System.currentTimeMillis();
            // The signed string is token&appPackage& followed by the timestamp and the
            // getServerInterface(90000003) value taken as one expression, with no '&' before that
            // value; for token "t", package "p" and timestamp 1000 it starts "t&p&1000". A null
            // token is appended as the text "null".
            StringBuilder sb = new StringBuilder(128);
            sb.append(param.token);
            sb.append("&");
            sb.append(param.appPackage);
            sb.append("&");
            sb.append(param.timestamp + UrlHelper.getServerInterface(90000003));
            // getBytes uses the platform default charset, so the MD5 covers the string's bytes in
            // that encoding.
            param.sign = Utilities.getMD5(sb.toString().getBytes());
            return param;
        }

        /**
         * CreditsCenterParam转化为json
         * 
         * @param param CreditsCenterParam
         * @return null表示发生异常，否则返回相应的json
         */
        public static String toJson(CreditsCenterParam param) {
            // Keys whose value is null are left out, because JSONObject.put with a null value
            // removes the key instead of writing a JSON null.
            JSONObject object = new JSONObject();
            try {
                object.put("token", param.token);
                object.put("appPackage", param.appPackage);
                object.put("timestamp", param.timestamp);
                object.put("imei", param.imei);
                object.put("sign", param.sign);
                LogUtil.i("CreditsCenterParam appPackage = " + param.appPackage + ", timestamp = " + param.timestamp);
                return object.toString();
            } catch (JSONException e) {
                LogUtil.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                LogUtil.e("catch exception = " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Holds one parsed reply; data is null whenever the reply had no non-null data object.
     */
    public static class CreditsCenterResult {
        private int result;
        private String resultMsg;
        private CreditsCenterInfo data;

        /**
         * Returns 0 both when there is no data and when the reply's data lacked amount, so 0
         * cannot tell those cases apart.
         */
        public int getAmount() {
            return getData() == null ? 0 : getData().amount;
        }

        public String getClearTime() {
            return getData() == null ? null : getData().clearTime;
        }
        
        public String getClearNotification() {
            return getData() == null ? null : getData().clearNotification;
        }

        public List<String> getClearTips() {
            return getData() == null ? null : getData().clearTips;
        }

        public String getPopButtonText() {
            return getData() == null ? null : getData().popButtonText;
        }

        public List<String> getCredtisTips() {
            return getData() == null ? null : getData().credtisTips;
        }
        
        /**
         * False without data; otherwise defers to the info's same-day check on its save time.
         */
        public boolean dataAvail() {
            if (getData() == null) return false;
            return getData().dataAvailable();
        }

        /**
         * 将json转化为CreditsCenterResult
         * 
         * @param json postData
         * @return null表示发生异常，否则返回相应的CreditsCenterResult
         */
        public static CreditsCenterResult fromJson(String json) {
            // The whole raw reply is logged before parsing. A null, empty or malformed string
            // makes the JSONObject constructor throw; either catch then logs and the method
            // returns null, so null means the reply could not be parsed, while a parsed object
            // with result 0 means the key was absent.
            LogUtil.i("CreditsCenterResult = " + json);
            try {
                JSONObject object = new JSONObject(json);
                CreditsCenterResult paramObj = new CreditsCenterResult();
                // isNull is true for a missing key or a JSON null, so only present values are
                // read; getInt accepts a number or a numeric string and throws on anything else,
                // which discards the whole result.
                if (!object.isNull("result") && object.get("result") != JSONObject.NULL) {
                    paramObj.setResult(object.getInt("result"));
                }
                if (!object.isNull("resultMsg") && object.get("resultMsg") != JSONObject.NULL) {
                    paramObj.setResultMsg(object.getString("resultMsg"));
                }
                // A data value that is not a JSON object makes getJSONObject throw, which also
                // discards the whole result rather than only the data part.
                if (!object.isNull("data") && object.get("data") != JSONObject.NULL) {
                    JSONObject dataJSON = object.getJSONObject("data");
                    CreditsCenterInfo  info = new CreditsCenterInfo();
                    if (!dataJSON.isNull("amount") && dataJSON.get("amount") != JSONObject.NULL) {
                        info.amount = dataJSON.getInt("amount");
                    }
                    if (!dataJSON.isNull("clearNotification") && dataJSON.get("clearNotification") != JSONObject.NULL) {
                        info.clearNotification = dataJSON.getString("clearNotification");
                    }
                    if (!dataJSON.isNull("clearTime") && dataJSON.get("clearTime") != JSONObject.NULL) {
                        info.clearTime = dataJSON.getString("clearTime");
                    }
                    if (!dataJSON.isNull("popButtonText") && dataJSON.get("popButtonText") != JSONObject.NULL) {
                        info.popButtonText = dataJSON.getString("popButtonText");
                    }
                    // Each array element is read with getString, which turns non-string values
                    // into their text; element order is kept.
                    if (!dataJSON.isNull("clearTips") && dataJSON.get("clearTips") != JSONObject.NULL) {
                        JSONArray subArray = dataJSON.getJSONArray("clearTips");
                        List<String> subList = new ArrayList<String>();
                        for (int j = 0; j < subArray.length(); j++) {
                            subList.add(subArray.getString(j));
                        }
                        info.clearTips = subList;
                    }
                    if (!dataJSON.isNull("credtisTips") && dataJSON.get("credtisTips") != JSONObject.NULL) {
                        JSONArray subArray = dataJSON.getJSONArray("credtisTips");
                        List<String> subList = new ArrayList<String>();
                        for (int j = 0; j < subArray.length(); j++) {
                            subList.add(subArray.getString(j));
                        }
                        info.credtisTips = subList;
                    }
                    // The info is attached even if none of its keys were present, leaving amount
                    // at 0 and the other fields null.
                    paramObj.setData(info);
                } else {
                    paramObj.setData(null);
                }
                return paramObj;
            } catch (JSONException e) {
                LogUtil.e("catch exception = " + e.getMessage());
            } catch (Exception e) {
                LogUtil.e("catch exception = " + e.getMessage());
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

        public CreditsCenterInfo getData() {
            return data;
        }

        public void setData(CreditsCenterInfo data) {
            this.data = data;
        }
    }
}
