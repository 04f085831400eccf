/*
 * Maps the five operation ids to full request URLs and to server paths. The ids are consecutive
 * from OP_GET_SIGN_INFO, so subtracting that base gives an index into URLS.
 * CreditConstants.SERVER_DECISION picks the base host, and a system property can replace it.
 */
package com.oppo.uccreditlib.http;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.oppo.uccreditlib.helper.CreditConstants;

/**
 * 功能：url处理
 */
public class UrlHelper {

    public static final int OP_GET_SIGN_INFO = 90000000;

    public static final int OP_USER_SIGN = OP_GET_SIGN_INFO + 1; // 90000001

    public static final int OP_GET_CREDIT_MARKET_URL = OP_USER_SIGN + 1; // 90000002

    public static final int OP_GET_CREDIT_CENTER_INFO = OP_GET_CREDIT_MARKET_URL + 1; // 90000003

    public static final int OP_CREDITS_RECORD_HISTORY = OP_GET_CREDIT_CENTER_INFO + 1; // 90000004

    /**
     * The order must follow the id constants: index 0 is OP_GET_SIGN_INFO and index 4 is
     * OP_CREDITS_RECORD_HISTORY. Any id outside that range throws ArrayIndexOutOfBoundsException
     * in getUrl and getServerInterface.
     */
    private final static String[] URLS = { //
    "dailySignInfo", "sign", "storeUrl",
            "creditsCenterInfo", "creditsRecord", };

    /**
     * Decision values 1, 2 and 3 pick the test host; 0, 4 and any other value pick the production
     * host.
     */
    private static String getUserCenterEnv() {
        String env = null;
        switch (CreditConstants.SERVER_DECISION) {
            case 0:
            case 4:
                env = "https://credits.example/";
                break;
            case 1:
            case 2:
            case 3:
                env = "http://credits-test.example/";
                break;
            default:
                env = "https://credits.example/";
                break;
        }
        return atServerSetting(env);
    }

    /**
     * Uses the same decision table as getUserCenterEnv, but with the user-center document bases.
     */
    public static String getUserCenterDoc() {
        String doc = null;
        switch (CreditConstants.SERVER_DECISION) {
            case 0:
            case 4:
                doc = "http://uc.example/usercenter/";
                break;
            case 1:
            case 2:
            case 3:
                doc = "http://uc-test.example/newuser/";
                break;
            default:
                doc = "http://uc.example/usercenter/";
                break;
        }
        return atServerSetting(doc);
    }

    /**
     * The system property persist.sys.usercenter.credits (for example http://127.0.0.1:8081), when set,
     * takes the place of the url's host; the path stays.
     */
    private static String atServerSetting(String url) {
        String server = SystemProperties.get("persist.sys.usercenter.credits", "");
        // The kept path starts at the first '/' after the scheme's '//'. For the environment base
        // that path is just '/', and for the document bases it is '/usercenter/' or '/newuser/'.
        return TextUtils.isEmpty(server) ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    // 得到请求地址
    public static String getUrl(int opId) {
        // For example, OP_USER_SIGN minus the base gives index 1, so the URL is the environment
        // base followed by sign.
        return getUserCenterEnv() + URLS[opId - OP_GET_SIGN_INFO];
    }

    public static String getServerInterface(int opId) {
        // Uses the same index rule with a leading slash and no host; for example,
        // OP_CREDITS_RECORD_HISTORY gives /creditsRecord.
        return "/" + URLS[opId - OP_GET_SIGN_INFO];
    }

}
