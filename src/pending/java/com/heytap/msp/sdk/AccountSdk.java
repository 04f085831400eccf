/*
 * Static entry points for account operations. Each method builds a fresh AccountSdkAgent and calls
 * execute with an operation key from AccountConstant.MethodName, Response.class as the response
 * type, the caller's callback and the class the result data should take. No state is kept between
 * calls. Overloads that take an AccountRequest or an OAuthRequest pass it as the first argument to
 * execute. Overloads that take a Context pass it to the agent's constructor instead.
 */
package com.heytap.msp.sdk;

import android.content.Context;

import com.heytap.msp.account.AccountConstant;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.OAuthCodeResponse;
import com.heytap.msp.account.bean.OAuthRequest;
import com.heytap.msp.account.bean.OAuthTokenResponse;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.agent.AccountSdkAgent;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;

/**
 * 账号 sdk
 */
public class AccountSdk {

    /**
     * 登录接口
     *
     * @param listener
     */
    public static void login(Callback<BizResponse<AccountResponse>> listener) {
        // The agent here gets no Context; the Context overloads at the end of the class differ
        // only in passing one to the constructor.
        AccountSdkAgent agent = new AccountSdkAgent();
        agent.execute(AccountConstant.MethodName.REQ_TOKEN, Response.class, listener, AccountResponse.class);
    }

    /**
     * 登录接口，支持是否显示其他账号登录的入口
     *
     * @param request
     * @param listener
     */
    public static void login(AccountRequest request, Callback<BizResponse<AccountResponse>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // The request carries the showOPLogin flag with the call, which the plain login overload
        // cannot set.
        agent.execute(request, AccountConstant.MethodName.REQ_TOKEN, Response.class, listener, AccountResponse.class);
    }

    /**
     * OAuth 授权登录
     *
     * @param request
     * @param listener
     */
    public static void requestOAuthCode(OAuthRequest request, Callback<BizResponse<OAuthCodeResponse>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // The authorization-code flow uses the REQ_OAUTH_CODE key and expects its data as
        // OAuthCodeResponse.
        agent.execute(request, AccountConstant.MethodName.REQ_OAUTH_CODE, Response.class, listener, OAuthCodeResponse.class);
    }

    /**
     * OAuth 获取token
     *
     * @param request
     * @param listener
     */
    public static void requestOAuthToken(OAuthRequest request, Callback<BizResponse<OAuthTokenResponse>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // Takes the same OAuthRequest type as the code flow, but the REQ_OAUTH_TOKEN key and the
        // OAuthTokenResponse class select the token flow.
        agent.execute(request, AccountConstant.MethodName.REQ_OAUTH_TOKEN, Response.class, listener, OAuthTokenResponse.class);
    }

    /**
     * 登出账号
     *
     * @param listener
     */
    public static void logout(Callback<BizResponse<Boolean>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // Logout with a callback expects its outcome as Boolean data inside the BizResponse.
        agent.execute(AccountConstant.MethodName.REQ_LOGOUT, Response.class, listener, Boolean.class);
    }


    /**
     * 退出登录
     */
    public static void logout() {
        AccountSdkAgent agent = new AccountSdkAgent();
        // Passes null as the callback, so no caller-side listener receives the outcome of this
        // logout.
        agent.execute(AccountConstant.MethodName.REQ_LOGOUT, Response.class, null, AccountResponse.class);
    }

    /**
     * 强制更新token
     *
     * @param listener
     */
    public static void refreshToken(Callback<BizResponse<AccountResponse>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // REQ_RESIGNIN forces a fresh token, and the result arrives as AccountResponse, the same
        // type that login returns.
        agent.execute(AccountConstant.MethodName.REQ_RESIGNIN, Response.class,
                listener, AccountResponse.class);
    }

    /**
     * 是否已登录
     *
     * @param listener
     */
    public static void isLogin(Callback<BizResponse<Boolean>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // The login state arrives as Boolean data.
        agent.execute(AccountConstant.MethodName.IS_LOGIN, Response.class, listener, Boolean.class);
    }

    /**
     * 获取token
     *
     * @param listener
     */
    public static void getToken(Callback<BizResponse<AuthToken>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // Uses the GET_TOKEN key, which is separate from the REQ_TOKEN key that login uses, and
        // expects the data as AuthToken.
        agent.execute(AccountConstant.MethodName.GET_TOKEN, Response.class, listener, AuthToken.class);
    }

    /**
     * 获取用户信息
     *
     * @param listener
     */
    public static void getAccountInfo(Callback<BizResponse<BasicUserInfo>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent();
        // The profile data is typed as the account library's BasicUserInfo.
        agent.execute(AccountConstant.MethodName.GET_ACCOUNT_INFO, Response.class, listener, BasicUserInfo.class);
    }

    /**
     * 跳到账号设置界面
     */
    public static void startAccountSettingsActivity() {
        AccountSdkAgent agent = new AccountSdkAgent();
        // Only the operation key is passed; the response type, callback and data class are all
        // null, so no callback is supplied.
        agent.execute(AccountConstant.MethodName.START_ACCOUNT_SETTINGS_ACTIVITY, null, null, null);
    }

    /**
     * 登录接口
     *
     * @param context
     * @param listener
     */
    public static void login(Context context,Callback<BizResponse<AccountResponse>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent(context);
        // Same as the first login overload, except that the agent is built with the caller's
        // Context.
        agent.execute(AccountConstant.MethodName.REQ_TOKEN, Response.class, listener, AccountResponse.class);
    }

    /**
     * 登录接口，支持是否显示其他账号登录的入口
     *
     * @param request
     * @param context
     * @param listener
     */
    public static void login(AccountRequest request,Context context,Callback<BizResponse<AccountResponse>> listener) {
        AccountSdkAgent agent = new AccountSdkAgent(context);
        // Same as the AccountRequest login overload, except that the agent is built with the
        // caller's Context.
        agent.execute(request, AccountConstant.MethodName.REQ_TOKEN, Response.class, listener, AccountResponse.class);
    }

}
