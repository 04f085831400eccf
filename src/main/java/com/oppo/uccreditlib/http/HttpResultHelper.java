/*
 * Turns a response body into a typed result chosen by the operation id, then caches some results
 * in shared preferences. parser sends the body to a fromJson wrapper picked by mOpId, then always
 * calls writeToDB, which checks mOpId again to store sign info, sign status or credit-center data.
 * The storage steps for sign info and user sign read the request object left in
 * CustomHttpResult.param, so that field must hold the matching param class. Market URLs are parsed
 * but not stored, and unknown ids produce nothing.
 */
package com.oppo.uccreditlib.http;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.uccreditlib.helper.SPreferenceCommonHelper;
import com.oppo.uccreditlib.parser.CreditsCenterProtocol.CreditsCenterResult;
import com.oppo.uccreditlib.parser.CreditsHistoryRecordProtocol.CreditsRecordParam;
import com.oppo.uccreditlib.parser.CreditsHistoryRecordProtocol.CreditsRecordResult;
import com.oppo.uccreditlib.parser.CreditsMarketUrlProtocol.MarketUnloginUrlResult;
import com.oppo.uccreditlib.parser.GetSignInfoProtocol.GetSignInfoParam;
import com.oppo.uccreditlib.parser.GetSignInfoProtocol.GetSignInfoResult;
import com.oppo.uccreditlib.parser.UserSignProtocol.UserSignParam;
import com.oppo.uccreditlib.parser.UserSignProtocol.UserSignResult;

/**
 * 功能：获取结果的辅助类
 */
public class HttpResultHelper {

    /**
     * Returns null without parsing or storing when the holder or context is null, the body is
     * empty, or the id matches none of the five operations. Parsing and storage both run on the
     * caller's thread.
     */
    public static Object parser(CustomHttpResult customHttpResult, String body, Context context) {
        Object obj = null;

        if (customHttpResult != null && !TextUtils.isEmpty(body) && context != null) {
            if (customHttpResult.mOpId == UrlHelper.OP_GET_SIGN_INFO) {
                obj = getSignInfoResult(body, customHttpResult);
            } else if (customHttpResult.mOpId == UrlHelper.OP_USER_SIGN) {
                obj = userSignResult(body, customHttpResult);
            } else if (customHttpResult.mOpId == UrlHelper.OP_GET_CREDIT_MARKET_URL) {
                obj = marketResult(body, customHttpResult);
            } else if (customHttpResult.mOpId == UrlHelper.OP_GET_CREDIT_CENTER_INFO) {
                obj = centerInfoResult(body, customHttpResult);
            } else if (UrlHelper.OP_CREDITS_RECORD_HISTORY == customHttpResult.mOpId) {
                obj = recordResult(context, body, customHttpResult);
            }
            // writeToDB returns at once on a null obj, so a failed or unmatched parse writes
            // nothing.
            writeToDB(customHttpResult, obj, body, context);
        }

        return obj;
    }

    private static GetSignInfoResult getSignInfoResult(String body, CustomHttpResult customHttpResult) {

        return GetSignInfoResult.fromJson(body);
    }

    private static UserSignResult userSignResult(String body, CustomHttpResult customHttpResult) {

        return UserSignResult.fromJson(body);
    }

    private static MarketUnloginUrlResult marketResult(String body, CustomHttpResult customHttpResult) {
        return MarketUnloginUrlResult.fromJson(body);
    }

    private static CreditsCenterResult centerInfoResult(String body, CustomHttpResult customHttpResult) {
        return CreditsCenterResult.fromJson(body);
    }

    /**
     * The parsed records are formatted with the request's firstFlag only when both the parse and
     * the param exist; otherwise the raw result, possibly null, is returned. The cast requires
     * param to be a CreditsRecordParam.
     */
    private static CreditsRecordResult recordResult(Context context, String body, CustomHttpResult customHttpResult) {
        CreditsRecordResult res = CreditsRecordResult.fromJson(body);
        CreditsRecordParam param = (CreditsRecordParam) customHttpResult.param;
        if (res != null && param != null) {
            CreditsRecordResult.formatData(res, context, param.firstFlag);
        }
        return res;
    }


    // response处理
    private static void writeToDB(CustomHttpResult customHttpResult, Object obj, String body, Context context) {
        if (customHttpResult == null || obj == null) {
            return;
        }

        if (customHttpResult.mOpId == UrlHelper.OP_GET_SIGN_INFO) { // get sign

            saveSignInfo(customHttpResult, obj, body, context);

        } else if (customHttpResult.mOpId == UrlHelper.OP_USER_SIGN) { // user sign

            saveSignStatus(customHttpResult, obj, context);

        } else if (customHttpResult.mOpId == UrlHelper.OP_GET_CREDIT_MARKET_URL) { // market

            // 这里不需要处理数据

        } else if (customHttpResult.mOpId == UrlHelper.OP_GET_CREDIT_CENTER_INFO) { // center

            // Only result code 10000 with non-null data changes storage. The credit notify set is
            // cleared first, then the raw body string, not the parsed object, is saved as the
            // detail cache.
            CreditsCenterResult result = (CreditsCenterResult) obj;
            if (result != null && result.getResult() == 10000) {
                if (result.getData() != null) {
                    // 删除积分到帐通知的set
                    SPreferenceCommonHelper.clearCreditClearNotifySet(context);

                    SPreferenceCommonHelper.setKeyCreditsDetailResult(context, body);
                }
            }
        }
    }

    //更新签到信息
    private static void saveSignInfo(CustomHttpResult customHttpResult, Object obj, String body, Context context) {
        // Nothing is stored unless the code is 10000, data exists and the param has a user name.
        // When todayStatus is 1, the user is also marked signed for data's currentTime. The raw
        // body is then cached per user under that same time.
        GetSignInfoResult result = (GetSignInfoResult) obj;
        if (result == null || result.getResult() != 10000 || result.getData() == null) {
            return;
        }

        GetSignInfoParam param = (GetSignInfoParam) customHttpResult.param;
        if (param == null || TextUtils.isEmpty(param.mUserName) || result.getData() == null) {
            return;
        }

        if (result.getData().getTodayStatus() == 1) {
            SPreferenceCommonHelper.setCurDateUserSignedStatus(context, result.getData().getCurrentTime(),
                    param.mUserName);
        }

        SPreferenceCommonHelper.setSignInfoResult(context, body, param.mUserName, result.getData().getCurrentTime());
    }

    //更新签到详情信息
    private static void saveSignStatus(CustomHttpResult customHttpResult, Object obj, Context context) {
        // After a sign with code 10000, this marks the user signed for the request's mCurTime. It
        // then patches the cached sign info so it matches without a new fetch: todayStatus becomes
        // 1 and the cached currentTime is added to continuousDate. The patched object is saved
        // again under mCurTime. An empty user name or a zero mCurTime skips all of it.
        UserSignResult result = (UserSignResult) obj;
        if (result == null || result.getResult() != 10000 || result.getData() == null) {
            return;
        }

        UserSignParam param = (UserSignParam) customHttpResult.param;
        if (param == null || TextUtils.isEmpty(param.mUserName) || param.mCurTime == 0) {
            return;
        }

        // Exceptions here are caught and ignored, so if a later step fails, the signed-status
        // write may already be done while the cached sign info stays unchanged.
        try {
            SPreferenceCommonHelper.setCurDateUserSignedStatus(context, param.mCurTime, param.mUserName);

            GetSignInfoResult signInfo = SPreferenceCommonHelper.getSignInfoResult(context, param.mUserName);
            if (signInfo != null && signInfo.getData() != null) {
                signInfo.getData().setTodayStatus(1);
                signInfo.getData().getContinuousDate().add(signInfo.getData().getCurrentTime());
                SPreferenceCommonHelper.setSignInfoResult(context, GetSignInfoResult.toJson(signInfo), param.mUserName,
                        param.mCurTime);
            }

        } catch (Exception e) {
        }
    }
}
