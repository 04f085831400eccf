/*
 * Fills in the account-specific hooks of AbsSdkAgent: it builds the business request from a method
 * name and parameter, reports a fixed business number and this SDK's BuildConfig version, and
 * chooses the user center package to target. Local execution maps each known method name to a
 * static helper call that gets the stored context and the caller's callback. Remote execution
 * answers logout itself with a local broadcast when BaseSdkAgent reports the app is not installed,
 * and hands every other request to the superclass. All paths share mContext, which comes from a
 * constructor, from setContext, or from the BaseSdkAgent singleton.
 */
package com.heytap.msp.sdk.agent;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.account.bean.OAuthRequest;
import com.heytap.msp.account.bean.a;
import com.heytap.msp.bean.BizRequest;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.AbsSdkAgent;
import com.heytap.msp.sdk.base.BaseSdkAgent;
import com.heytap.msp.sdk.base.BuildConfig;
import com.heytap.msp.sdk.base.callback.InternalCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.DeviceUtils;
import com.platform.usercenter.heytap.UCHeyTapCommonProvider;

public class AccountSdkAgent extends AbsSdkAgent {
    private static final String TAG = "AccountSdkAgent";

    /**
     * Context used for dispatch, broadcasts and package checks; it can be replaced later through
     * setContext.
     */
    private Context mContext;

    public AccountSdkAgent() {
        // Takes the context already held by the shared BaseSdkAgent instance.
        mContext = BaseSdkAgent.getInstance().getContext();
    }

    public AccountSdkAgent(Context context) {
        mContext = context;
    }

    @Override
    protected <T extends Response, R> void executeLocal(R param, String methodName, Class<T> responseClass, InternalCallback<T> callback) {
        // The result class is not used; the parameter and method name are passed to the private
        // overload in swapped order.
        executeLocal(methodName, param, callback);
    }

    /**
     * An unmatched method name falls through to default, so no helper is called and the callback
     * is never invoked.
     */
    private <T extends Response, R> void executeLocal(String methodName, R param, InternalCallback callback) {
        switch (methodName) {
            case "reqToken": {
                //reqToken
                com.heytap.msp.account.a.a(mContext, callback);
                break;
            }
            case "signIn": {
                //signIn
                com.heytap.msp.account.a.b(mContext, callback);
                break;
            }
            case "getToken": {
                //getToken
                com.heytap.msp.account.a.c(mContext, callback);
                break;
            }
            case "reqReSignIn": {
                //reqReSignIn
                com.heytap.msp.account.a.d(mContext, callback);
                break;
            }
            case "getAccountInfo": {
                //getAccountInfo
                com.heytap.msp.account.a.h(mContext, callback);
                break;
            }
            case "OAuthCode": {
                //OAuthCode
                com.heytap.msp.account.a.a(mContext, (OAuthRequest) param, true, callback);
                break;
            }
            case "OAuthToken": {
                //OAuthToken
                com.heytap.msp.account.a.a(mContext, (OAuthRequest) param, false, callback);
                break;
            }
            case "reqLogout": {
                //reqLogout
                com.heytap.msp.account.a.f(mContext, callback);
                break;
            }
            case "isLogin": {
                //isLogin
                com.heytap.msp.account.a.g(mContext, callback);
                break;
            }
            case "startAccountSettingActivity": {
                //startAccountSettingActivity
                com.heytap.msp.account.a.a(mContext);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected <T extends Response> void executeRemote(Request request, Class<T> responseClass, InternalCallback<T> callback) {
        // Assumes the request carries a non-null BizRequest, since its method name chooses the
        // branch.
        switch (request.getBizRequest().getMethodName()) {
            case "reqLogout": {
                // Without the app installed, logout is broadcast locally and reported as successful
                if (!BaseSdkAgent.getInstance().isInstallApp(mContext)) {
                    Intent intent = new Intent("com.heytap.msp.usercenter.account_logout");
                    if (mContext == null) {
                        // Falls back to the singleton's context so that sendBroadcast below does
                        // not dereference null.
                        mContext = BaseSdkAgent.getInstance().getContext();
                    }
                    mContext.sendBroadcast(intent);
                    // Builds the success reply by hand: code 0, message text, and data "true".
                    Response response = new Response();
                    response.setCode(0);
                    response.setMessage("account logout success");
                    response.setData("true");
                    ((InternalCallback) callback).callback(response);
                    MspLog.d(TAG, "APP APK not exist");
                } else {
                    super.executeRemote(request, responseClass, callback);
                }
                break;
            }
            default: {
                super.executeRemote(request, responseClass, callback);
                break;
            }
        }
    }

    @Override
    protected <R> BizRequest getBizRequest(R param, String methodName) {
        // Request construction is delegated entirely; this class adds nothing to the name and
        // parameter.
        return a.a(methodName, param);
    }

    @Override
    protected String getBizNo() {
        return "1000002";
    }

    @Override
    protected int getSdkVersionCode() {
        // Both version hooks read BuildConfig, so they currently report 8 and "1.4.1".
        return BuildConfig.VERSION_CODE;
    }

    @Override
    protected String getSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Returns the first supported user center package, or an empty string if none is supported.
     */
    @Override
    protected String getOriginAppPackage() {
        // The first candidate is checked first and wins whenever DeviceUtils accepts it, even if
        // the second would also be accepted.
        String packageNameTmp = UCHeyTapCommonProvider.getPkgnameUcHeytapXor8();
        if (DeviceUtils.isSupport(mContext, packageNameTmp)) {
            return packageNameTmp;
        }

        packageNameTmp = UCHeyTapCommonProvider.getUCPackageName();
        if (DeviceUtils.isSupport(mContext, packageNameTmp)) {
            return packageNameTmp;
        }

        return "";
    }

    /**
     * Replaces the context for all later local, remote and package-check calls made on this agent.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
