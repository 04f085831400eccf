/*
 * Maps the SDK's string result codes to short messages by switching on the code string.
 */
package com.heytap.usercenter.accountsdk.utils;

/**
 * The messages of the member SDK's result codes.
 */
public final class StatusCodeUtil {
    public static final String CODE_SUCCESS = "1000";
    public static final String CODE_NOT_LOGIN = "1001";
    public static final String CODE_NO_ACCOUNT = "1002";
    public static final String CODE_REQUEST_FAILED = "1003";
    public static final String CODE_CACHE = "2000";
    public static final String CODE_NO_CACHE = "2001";

    private StatusCodeUtil() {
    }

    /**
     * The null check has to come first, because a switch on a null String throws
     * NullPointerException. Null gives plain unknown-error text. Any code not listed gets the code
     * appended, e.g. "1500" gives "unknown error: 1500".
     */
    public static String matchResultMsg(String code) {
        if (code == null) {
            return "unknown error";
        }
        switch (code) {
            case CODE_SUCCESS:
                return "success";
            case CODE_NOT_LOGIN:
                return "not logged in";
            case CODE_NO_ACCOUNT:
                return "no account";
            case CODE_REQUEST_FAILED:
                return "request failed";
            case CODE_CACHE:
                return "success from cache";
            case CODE_NO_CACHE:
                return "no cache";
            default:
                return "unknown error: " + code;
        }
    }
}
