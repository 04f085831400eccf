/*
 * Drives the pre-authorization step of an OAuth request passed in the launching intent: it makes
 * sure an account token exists, asks the server for an authorization URL with it, then opens an
 * authorization screen or reports a result to the caller's Messenger. Control runs onCreate,
 * initData, checkPreLoad. A stored token goes straight to preLoadUrl; otherwise reqToken asks
 * AccountAgent, and the login outcome returns through mLoginHandler into preLoadUrl. The listener
 * in preLoadUrl picks the next step, and its finishing paths call finish, so one activity serves
 * one request.
 */
package com.platform.oms.oauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.aidl.UserEntity;
import com.platform.oms.net.OMSHttpResponse;
import com.platform.oms.net.commontype.CommonResponse;
import com.platform.usercenter.common.lib.utils.WeakHandler;

public class OMSOAuthPreLoadActivity extends Activity {

    /**
     * Milliseconds initData waits before showing the loading view; the runnable is posted on
     * mLoginHandler, so onDestroy cancels it if the activity closes first.
     */
    public static final long DELAY_SHOW_LOADING = 500L;

    public static final String EXTRA_URL = "extra_url";
    public static final String KEY_AUTHAPP_CODE = "AUTHAPP_CODE";
    public static final String KEY_EXTRA_AUTH_REQUET_ENTITY = "EXTRA_AUTH_REQUET_ENTITY";
    public static final String KEY_EXYRA_THIRDPART_MESSENGER = "EXYRA_THIRDPART_HANDLER";

    /**
     * Caller's Messenger from the intent; both result callbacks send through it, and it is handed
     * on to the authorization screen.
     */
    private Messenger mRemoteReqMessenger;
    private OMSOAuthApi.OMSOAuthRequest mAuthRequest;
    @SuppressLint("HandlerLeak")
    private WeakHandler<OMSOAuthPreLoadActivity> mLoginHandler = new WeakHandler<OMSOAuthPreLoadActivity>(this) {
        @Override
        protected void handleMessage(Message msg, final OMSOAuthPreLoadActivity holdReference) {
            if (msg.obj instanceof UserEntity) {
                UserEntity userEntity = (UserEntity) msg.obj;
                if (userEntity.getResult() == 30001001) {
                    preLoadUrl(userEntity.getAuthToken());
                } else if (userEntity.getResult() == 30001004) {
                    sendFailMsg("80083", "login cancle");
                } else {
                    sendFailMsg("80081", "login error");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_activity_preload);
        initData();
        // After initData sent a failure, checkPreLoad runs only when no request was passed, and its
        // null checks make it do nothing.
        if (mAuthRequest == null || mAuthRequest.available()) {
            checkPreLoad();
        }
    }

    private void initData() {
        mAuthRequest = getIntent().getParcelableExtra(KEY_EXTRA_AUTH_REQUET_ENTITY);
        mRemoteReqMessenger = getIntent().getParcelableExtra(KEY_EXYRA_THIRDPART_MESSENGER);
        if (mAuthRequest == null || !mAuthRequest.available()) {
            sendFailMsg("80081", "request unavailable");
            return;
        }
        // Only responseType "token" skips scheduling the loading view.
        if (!"token".equals(mAuthRequest.responseType)) {
            mLoginHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.loading).setVisibility(View.VISIBLE);
                }
            }, DELAY_SHOW_LOADING);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback and message, including the loading
        // runnable and any late login result.
        if (mLoginHandler != null) {
            mLoginHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        sendFailMsg("80083", "cancle");
    }

    private void checkPreLoad() {
        boolean isLogin = AccountAgent.isLogin(this, KEY_AUTHAPP_CODE);
        String localToken = AccountAgent.getToken(this, KEY_AUTHAPP_CODE);
        // A login with a non-empty local token skips login entirely. Otherwise loginType decides:
        // "prompt" fails with "80084" without showing any login, while "page" and every other
        // value, null included, request a token whose result arrives in mLoginHandler.
        if (isLogin && !TextUtils.isEmpty(localToken)) {
            if (mAuthRequest != null) {
                preLoadUrl(localToken);
            }
        } else {
            //未登陆
            if (mAuthRequest != null) {
                String loginType = mAuthRequest.loginType;
                if ("page".equals(loginType)) {
                    reqToken();
                } else if ("prompt".equals(loginType)) {
                    sendFailMsg("80084", "unlogin");
                } else {
                    //other loginType default view page
                    reqToken();
                }
            }
        }
    }

    private void reqToken() {
        AccountAgent.reqToken(this, mLoginHandler, KEY_AUTHAPP_CODE);
    }

    private void preLoadUrl(String enCodeId) {
        new OMSAuthUrlRequest(enCodeId, mAuthRequest.appType, mAuthRequest.appId, mAuthRequest.scope, mAuthRequest.prompt, mAuthRequest.display, mAuthRequest.responseType, mAuthRequest.appPackage, mAuthRequest.packageSign, mAuthRequest.showProtocol, new OMSHttpResponse.ResponseListener<CommonResponse<OMSAuthUrlRequest.BaseAuthResult>>() {
            @Override
            public void onSuccess(CommonResponse<OMSAuthUrlRequest.BaseAuthResult> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        OMSAuthUrlRequest.BaseAuthResult res = response.data;
                        if (res != null) {
                            // A PreLoadUrlResponse means a decision page is needed: its
                            // decisionUri opens in the screen chosen by display, or "popup" when
                            // display is null, which also keeps null out of the switch in
                            // launchOAuthActivity. Any other result type goes to the caller as
                            // success.
                            if (res.getClazz() == OMSAuthUrlRequest.PreLoadUrlResponse.class) {
                                if (mAuthRequest.display != null) {
                                    launchOAuthActivity(((OMSAuthUrlRequest.PreLoadUrlResponse) res).decisionUri, mAuthRequest, mRemoteReqMessenger, mAuthRequest.display);
                                } else {
                                    launchOAuthActivity(((OMSAuthUrlRequest.PreLoadUrlResponse) res).decisionUri, mAuthRequest, mRemoteReqMessenger, "popup");
                                }
                                finish();
                            } else {
                                sendSuccessMsg(res);
                            }
                        } else {
                            sendFailMsg(response.getCode(), response.getMessage());
                        }
                    } else { //服务器error
                        // authenticate_failed starts a re-sign-in that reports back to
                        // mLoginHandler, so a new token leads to another preLoadUrl while the
                        // activity stays open. access_denied becomes "80082" with code and message
                        // joined by a colon, and other codes pass through unchanged.
                        if ("authenticate_failed".equalsIgnoreCase(response.getCode())) {
                            AccountAgent.reqReSignin(OMSOAuthPreLoadActivity.this, mLoginHandler, KEY_AUTHAPP_CODE);
                        } else if ("access_denied".equalsIgnoreCase(response.getCode())) {
                            sendFailMsg("80082", response.getCode() + ":" + response.getMessage());
                        } else {
                            sendFailMsg(response.getCode(), response.getMessage());
                        }
                    }
                } else {
                    sendFailMsg("80086", "network error");
                }
            }

            @Override
            public void onError(OMSHttpResponse.OMSHttpError error) {
                sendFailMsg("80086", "network error");
            }
        }).get();
    }

    /**
     * @param url           授权的url
     * @param request       第三方调用的request
     * @param local_minfo   第三方的messager
     * @param requestParams 展示方式
     */
    protected void launchOAuthActivity(String url, OMSOAuthApi.OMSOAuthRequest request, Messenger local_minfo,
                                       String requestParams) {
        Intent intent;
        // "popup", "touch" and "wap" open OMSOAuthDialogActivity; "page" and any unknown value
        // open OMSOAuthActivity. A null value would throw here.
        switch (requestParams) {
            case "page":
                intent = new Intent(this, OMSOAuthActivity.class);
                break;
            case "popup":
            case "touch":
            case "wap":
                intent = new Intent(this, OMSOAuthDialogActivity.class);
                break;
            default:
                intent = new Intent(this, OMSOAuthActivity.class);
                break;
        }
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(KEY_EXTRA_AUTH_REQUET_ENTITY, request);
        intent.putExtra(KEY_EXYRA_THIRDPART_MESSENGER, local_minfo);
        startActivity(intent);
    }

    private void sendFailMsg(String errorStatus, String errorInfo) {
        // requestTag falls back to null so a failure can be reported even when no request was
        // parsed.
        OMSOAuthResponse.sendAuthFailCallback(errorStatus, errorInfo, mAuthRequest != null ? mAuthRequest.requestTag : null, mRemoteReqMessenger);
        finish();
    }

    private void sendSuccessMsg(OMSAuthUrlRequest.BaseAuthResult res) {
        OMSOAuthResponse.sendAuthSuccessCallback(res, mAuthRequest.requestTag, mRemoteReqMessenger);
        finish();
    }

}
