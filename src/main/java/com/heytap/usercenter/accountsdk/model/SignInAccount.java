/*
 * Carries the answer to a sign-in account request: result code, message, login flag, token and
 * user details. The log string leaves out the token and the message.
 */
package com.heytap.usercenter.accountsdk.model;

/**
 * The answer to a sign-in account request: resultCode "1000" is success.
 */
public class SignInAccount {

    public static final String RESULT_SUCCESS = "1000";

    public String resultCode;
    public String resultMsg;
    public boolean isLogin;
    public String token;
    public BasicUserInfo userInfo;

    @Override
    public String toString() {
        return "SignInAccount{resultCode=" + resultCode + ", isLogin=" + isLogin + ", userInfo="
                + (userInfo == null ? null : userInfo.toJson()) + "}";
    }
}
