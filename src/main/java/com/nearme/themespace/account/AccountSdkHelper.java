package com.nearme.themespace.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;

/**
 * 账号SDK的接入：登录、刷新账号、查询账户(vip)信息
 * 结果在主线程交给 AccountManager 发布
 */
final class AccountSdkHelper {
    private static final String TAG = "AccountSdkHelper";

    /**
     * The user center's result code for a signed-in account.
     */
    private static final int RESULT_LOGIN_SUCCESS = 30001001;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AccountSdkHelper() {
    }

    /**
     * Loads the account the user center already holds, without asking the user to sign in.
     */
    static void init(Context context) {
        refreshAccount(null, context, true, false);
    }

    /**
     * Drops the published account; the next refresh reads it again from the user center.
     */
    static void clearCache() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().updateSignInAccount(null);
            }
        });
    }

    static boolean isAccountStateLogin(AccountState accountState) {
        return accountState != null && accountState.isValid();
    }

    static void checkLogin(Context context, AccountManager.LoginCheckCallback callback) {
        checkLogin(null, context, callback);
    }

    /**
     * Answers at once from the user center; a signed-in account that is not published yet is
     * loaded as well.
     */
    static void checkLogin(LifecycleOwner owner, Context context, AccountManager.LoginCheckCallback callback) {
        boolean isLogin = AccountAgent.isLogin(context, ThemePaths.getProtocolVersion());
        if (isLogin && !isAccountStateLogin(AccountManager.getInstance().getAccountState())) {
            refreshAccount(owner, context, true, false);
        }
        if (callback != null && isAlive(owner)) {
            callback.onResult(isLogin);
        }
    }

    static void login(Context context, String source, AccountManager.LoginCallback callback) {
        login(null, context, source, callback);
    }

    /**
     * Opens the user center's sign-in when no account is signed in; the signed-in account is then
     * loaded and published before the callback hears the result.
     */
    static void login(final LifecycleOwner owner, final Context context, String source,
                      final AccountManager.LoginCallback callback) {
        LogUtil2.d(TAG, "login, source = " + source);
        Handler loginHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                UserEntity entity = msg.obj instanceof UserEntity ? (UserEntity) msg.obj : null;
                if (entity != null && entity.getResult() == RESULT_LOGIN_SUCCESS
                        && !TextUtils.isEmpty(entity.getAuthToken())) {
                    requestSignInAccount(owner, context, entity.getAuthToken(), callback);
                } else if (callback != null && isAlive(owner)) {
                    callback.loginFail();
                }
            }
        };
        AccountAgent.reqToken(context, loginHandler, ThemePaths.getProtocolVersion());
    }

    /**
     * With a signed-in account it is loaded and published; without one, forceLogin opens the
     * sign-in unless quiet is set, otherwise a signed-out state is published.
     */
    static void refreshAccount(LifecycleOwner owner, Context context, boolean quiet, boolean forceLogin) {
        String appId = ThemePaths.getProtocolVersion();
        if (AccountAgent.isLogin(context, appId)) {
            requestSignInAccount(owner, context, AccountAgent.getToken(context, appId), null);
        } else if (forceLogin && !quiet) {
            login(owner, context, null, null);
        } else {
            clearCache();
        }
    }

    /**
     * Fetches the account info (balance, points, vip) for the token and publishes it; the callback
     * hears when the check is over, whether it succeeded or not.
     */
    static void checkVipStatus(final LifecycleOwner owner, String token,
                               final AccountManager.VipStatusCallback callback) {
        if (TextUtils.isEmpty(token)) {
            notifyVipChecked(owner, callback);
            return;
        }
        HttpRequestHelper.fetchAccountInfo(null, token, new ResponseListener<AccountInfoResponseDto>() {
            @Override
            public void onSuccess(final AccountInfoResponseDto accountInfo) {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.getInstance().updateAccountInfo(accountInfo);
                        notifyVipChecked(owner, callback);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                LogUtil2.d(TAG, "checkVipStatus, onError " + errorCode);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyVipChecked(owner, callback);
                    }
                });
            }
        });
    }

    private static void requestSignInAccount(final LifecycleOwner owner, Context context, final String token,
                                             final AccountManager.LoginCallback callback) {
        AccountAgent.reqSignInAccount(context, token, new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {
                LogUtil2.d(TAG, "reqSignInAccount start");
            }

            @Override
            public void onReqLoading() {
                LogUtil2.d(TAG, "reqSignInAccount loading");
            }

            @Override
            public void onReqFinish(final SignInAccount account) {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = account != null
                                && SignInAccount.RESULT_SUCCESS.equals(account.resultCode);
                        AccountManager.getInstance().updateSignInAccount(success ? account : null);
                        if (success) {
                            checkVipStatus(owner, token, null);
                        }
                        if (callback != null && isAlive(owner)) {
                            if (success) {
                                callback.loginSuccess();
                            } else {
                                callback.loginFail();
                            }
                        }
                    }
                });
            }
        });
    }

    private static void notifyVipChecked(LifecycleOwner owner, AccountManager.VipStatusCallback callback) {
        if (callback != null && isAlive(owner)) {
            callback.onVipStatusChecked();
        }
    }

    /**
     * Results for a destroyed page are dropped; without an owner they are always delivered.
     */
    private static boolean isAlive(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
