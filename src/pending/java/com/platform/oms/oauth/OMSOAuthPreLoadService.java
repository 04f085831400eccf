/*
 * Performs the same pre-authorization flow as a started service without UI: each onStartCommand
 * reads an OAuth request and the caller's Messenger from the intent, ensures an account token
 * through AccountAgent, requests the authorization URL, then launches an authorization activity or
 * replies through the Messenger. Login outcomes return through mLoginHandler into preLoadUrl. The
 * fields hold only the values from the most recent start, and the finishing paths call stopSelf(),
 * which stops the service as a whole rather than a single start.
 */
package com.platform.oms.oauth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.aidl.UserEntity;
import com.platform.oms.net.OMSHttpResponse;
import com.platform.oms.net.commontype.CommonResponse;
import com.platform.usercenter.common.lib.utils.WeakHandler;

public class OMSOAuthPreLoadService extends Service {

    public static final String EXTRA_URL = "extra_url";
    public static final String KEY_AUTHAPP_CODE = "AUTHAPP_CODE";
    public static final String KEY_EXTRA_AUTH_REQUET_ENTITY = "EXTRA_AUTH_REQUET_ENTITY";
    public static final String KEY_EXYRA_THIRDPART_MESSENGER = "EXYRA_THIRDPART_HANDLER";

    private Messenger mRemoteReqMessenger;
    private OMSOAuthApi.OMSOAuthRequest mAuthRequest;
    @SuppressLint("HandlerLeak")
    private WeakHandler<OMSOAuthPreLoadService> mLoginHandler = new WeakHandler<OMSOAuthPreLoadService>(this) {
        @Override
        protected void handleMessage(Message msg, final OMSOAuthPreLoadService holdReference) {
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
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent initData changes nothing, so checkPreLoad works on whatever request
        // the fields still hold from an earlier start, or does nothing if none was stored.
        initData(intent);
        if (mAuthRequest == null || mAuthRequest.available()) {
            checkPreLoad();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initData(Intent intent) {
        if (intent != null) {
            mAuthRequest = intent.getParcelableExtra(KEY_EXTRA_AUTH_REQUET_ENTITY);
            mRemoteReqMessenger = intent.getParcelableExtra(KEY_EXYRA_THIRDPART_MESSENGER);
            if (mAuthRequest == null || !mAuthRequest.available()) {
                // onStartCommand then runs checkPreLoad only when no request was passed, and its
                // null checks make it do nothing.
                sendFailMsg("80081", "request unavailable");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any login result still queued on the handler after the service is destroyed.
        if (mLoginHandler != null) {
            mLoginHandler.removeCallbacksAndMessages(null);
        }
    }

    private void checkPreLoad() {
        boolean isLogin = AccountAgent.isLogin(this, KEY_AUTHAPP_CODE);
        String localToken = AccountAgent.getToken(this, KEY_AUTHAPP_CODE);
        // A login with a non-empty local token goes straight to preLoadUrl. Otherwise "prompt"
        // fails with "80084", and "page" or any other loginType, null included, asks AccountAgent
        // for a token answered through mLoginHandler.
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
                            // A PreLoadUrlResponse opens its decisionUri in the screen chosen by
                            // display, or "popup" when display is null, so the switch never gets
                            // null from here; the service then stops. Other result types go to the
                            // caller as success.
                            if (res.getClazz() == OMSAuthUrlRequest.PreLoadUrlResponse.class) {
                                if (mAuthRequest.display != null) {
                                    launchOAuthActivity(((OMSAuthUrlRequest.PreLoadUrlResponse) res).decisionUri, mAuthRequest, mRemoteReqMessenger, mAuthRequest.display);
                                } else {
                                    launchOAuthActivity(((OMSAuthUrlRequest.PreLoadUrlResponse) res).decisionUri, mAuthRequest, mRemoteReqMessenger, "popup");
                                }
                                stopSelf();
                            } else {
                                sendSuccessMsg(res);
                            }
                        } else {
                            sendFailMsg(response.getCode(), response.getMessage());
                        }
                    } else { //服务器error
                        // authenticate_failed asks for a re-sign-in that answers through
                        // mLoginHandler, without stopping the service. access_denied becomes
                        // "80082" with code and message joined by a colon, and other codes pass
                        // through unchanged.
                        if ("authenticate_failed".equalsIgnoreCase(response.getCode())) {
                            AccountAgent.reqReSignin(OMSOAuthPreLoadService.this, mLoginHandler, KEY_AUTHAPP_CODE);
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

            // Transport errors and a null response both report "80086".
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
        // Dialog-style values open OMSOAuthDialogActivity; "page" and unknown values open
        // OMSOAuthActivity.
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
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as this service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void sendFailMsg(String errorStatus, String errorInfo) {
        // The tag falls back to null so an unparsed request can still be failed; stopSelf ends the
        // service after each reply.
        OMSOAuthResponse.sendAuthFailCallback(errorStatus, errorInfo, mAuthRequest != null ? mAuthRequest.requestTag : null, mRemoteReqMessenger);
        stopSelf();
    }

    private void sendSuccessMsg(OMSAuthUrlRequest.BaseAuthResult res) {
        OMSOAuthResponse.sendAuthSuccessCallback(res, mAuthRequest.requestTag, mRemoteReqMessenger);
        stopSelf();
    }

}
