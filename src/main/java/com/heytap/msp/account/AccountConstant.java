/*
 * Groups the account module's string and integer constants into nested interfaces, so callers
 * write names such as AccountConstant.MethodName.SIGN_IN. Every field in these interfaces is
 * implicitly public static final.
 */
package com.heytap.msp.account;

public interface AccountConstant {

    /**
     * Operation keys that AccountSdk hands to AccountSdkAgent.execute to choose which account call
     * runs.
     */
    public interface MethodName {
        String REQ_OAUTH_CODE = "OAuthCode";
        String REQ_OAUTH_TOKEN = "OAuthToken";
        String REQ_TOKEN = "reqToken";
        String GET_TOKEN = "getToken";
        String SIGN_IN = "signIn";
        String REQ_LOGOUT = "reqLogout";
        String REQ_RESIGNIN = "reqReSignIn";
        String IS_LOGIN = "isLogin";
        String GET_ACCOUNT_INFO = "getAccountInfo";
        String START_ACCOUNT_SETTINGS_ACTIVITY = "startAccountSettingActivity";
    }

    public interface  AuthAppType {
        String H5 = "H5";
        String APP = "APP";
        String FAST = "FAST";
    }

    public interface  AuthScope {
        String AuthScopeOpenID = "openid";
        String AuthScopeSSOID = "ssoid";
        String AuthScopePhone = "phone";
        String AuthScopeProfile = "profile";
        String AuthScopeRealName = "realname";
    }

    public interface  AuthShowType {
        String AuthShowTypePopup = "popup";
        String AuthShowTypePage = "page";
    }

    public interface  AuthType {
        String AuthTypeToken = "token";
        String AuthTypeCode = "code";
    }

    public interface  Prompt {
        String SelectAccount = "select_account";
        String Consent = "consent";
        String Login = "login";
        String None = "none";
    }

    /**
     * Each minimum version is kept twice, as a dotted name and as an integer code, once for the
     * app and once for the module.
     */
    public interface SDKInfo {
        String BIZ_NO = "1000002";
        String APP_MIN_VERSION = "1.3.0";
        int APP_MIN_CODE = 208;
        String MODULE_MIN_VERSION = "1.0.1";
        int MODULE_MIN_CODE = 1;
    }

    /**
     * Result codes in the 30001xxx range, kept apart from the error codes in BaseErrorCode.
     */
    public interface Status {
        int REQ_SUCCESS = 30001001;
        int REQ_FAILED = 30001002;
        int REQ_CANCEL = 30001004;
    }

    /**
     * AccountReceiver compares the action of each incoming broadcast against LOGOUT_ACTION.
     */
    public interface Reciver {
        String LOGOUT_ACTION = "com.heytap.msp.usercenter.account_logout";
    }
}
