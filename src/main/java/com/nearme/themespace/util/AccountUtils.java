/*
 * Wraps the account SDK so the app can check login state, read tokens and names, and start login
 * or re-sign-in flows whose results come back as messages on one main-thread Handler. requestLogin
 * and requestResignin store the caller's LoginCallback and a "from" tag in static fields before
 * asking the SDK. The Handler then reads the result, refreshes or clears the statistics SSO id,
 * notifies the stored callback and reports a status event. The static callback fields are shared
 * by every request, so only the most recent request's callback receives results.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.nearme.aidl.UserEntity;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.vip.VipUserManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class AccountUtils {
    /**
     * Set by the first checkLoginOnce call and never reset, so the login report there is sent at
     * most once per process.
     */
    private static boolean loginChecked;
    /**
     * Holds the callback weakly, so the caller can be collected while a login is pending. It is
     * only read when the strong listener is null.
     */
    private static WeakReference<LoginCallback> listenerRef;
    /**
     * Built on the main looper, so every LoginCallback method runs on the UI thread whatever
     * thread the SDK replies from.
     */
    private static Handler callbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            LoginCallback callback;
            try {
                UserEntity userEntity = (UserEntity) msg.obj;
                if (userEntity == null) {
                    return;
                }
                // A strong listener takes priority. requestLogin and requestResignin each leave at
                // most one of the two references set, so normally only one is non-null.
                if (AccountUtils.listener != null) {
                    callback = AccountUtils.listener;
                } else {
                    callback = AccountUtils.listenerRef != null ? AccountUtils.listenerRef.get() : null;
                }
                // 30001001: login succeeded, 30001004: login cancelled
                if (userEntity.getResult() == 30001001) {
                    // The token is read before loginSuccess runs, so the SSO id is already stored
                    // when the callback queries account data.
                    AccountUtils.getToken(ThemeApp.appContext);
                    if (callback != null) {
                        callback.loginSuccess();
                    }
                    AccountUtils.reportLoginStatus("1", AccountUtils.fromTag);
                    VipUserManager.refresh();
                    return;
                }
                if (userEntity.getResult() == 30001004) {
                    StatisticsUtil2.clearSsoId(ThemeApp.appContext);
                    if (callback != null) {
                        callback.loginCancel();
                    }
                    AccountUtils.reportLoginStatus("2", AccountUtils.fromTag);
                    return;
                }
                // Any result code other than success or cancel counts as a failure. The raw code
                // is passed to loginFail and reported as status "3".
                StatisticsUtil2.clearSsoId(ThemeApp.appContext);
                if (callback != null) {
                    callback.loginFail(userEntity.getResult());
                }
                AccountUtils.reportLoginStatus("3", AccountUtils.fromTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private static LoginCallback listener;
    private static String fromTag;

    public interface LoginCallback {
        void loginCancel();

        void loginFail(int i);

        void loginSuccess();
    }

    /**
     * Returns true only on the very first call, and only if the user is logged in then. It also
     * sends status "1" with from "1". Every later call returns false, even while logged in.
     */
    public static boolean checkLoginOnce() {
        if (!loginChecked) {
            loginChecked = true;
            if (isLogin(ThemeApp.appContext)) {
                reportLoginStatus("1", "1");
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Status values used in this class are "1" success, "2" cancel and "3" failure. The "from"
     * entry is left out when fromStr is null, as it is after requestResignin.
     */
    private static void reportLoginStatus(String status, String fromStr) {
        Map<String, String> ext = new HashMap<>();
        ext.put("status", status);
        if (fromStr != null) {
            ext.put("from", fromStr);
        }
        StatisticsUtil2.sendStat(ThemeApp.appContext, "100109", "967", ext, 2);
    }

    /**
     * Keeps the statistics SSO id in step with the SDK token: it is set when the token is
     * non-empty and cleared otherwise. Callers always get "" rather than null.
     */
    public static String getToken(Context context) {
        String token = AccountAgent.getToken(context, ThemePaths.getProtocolVersion());
        if (!TextUtils.isEmpty(token)) {
            StatisticsUtil2.setSsoId(ThemeApp.appContext, token);
        } else {
            StatisticsUtil2.clearSsoId(ThemeApp.appContext);
        }
        return StringUtil.isEmpty(token) ? "" : token;
    }

    public static String getUserName(Context context) {
        return isLogin(context) ? AccountAgent.getUserName(context, ThemePaths.getProtocolVersion()) : "";
    }

    public static boolean isLogin(Context context) {
        if (context == null) {
            return false;
        }
        return AccountAgent.isLogin(context, ThemePaths.getProtocolVersion());
    }

    public static void clearListeners() {
        listener = null;
        listenerRef = null;
    }

    /**
     * A null callback clears both references, so results are still reported but nobody is
     * notified. An expired-token request holds the callback weakly, and a normal request holds it
     * strongly until it is replaced or cleared.
     */
    public static void requestLogin(Context context, LoginCallback callback, boolean isTokenExpired, String fromStr) {
        if (callback == null) {
            listener = null;
            listenerRef = null;
        } else if (isTokenExpired) {
            listener = null;
            listenerRef = new WeakReference<>(callback);
        } else {
            listener = callback;
            listenerRef = null;
        }
        fromTag = fromStr;
        Map<String, String> ext = new HashMap<>();
        if (fromTag != null) {
            ext.put("from", fromTag);
        }
        StatisticsUtil2.sendStat(ThemeApp.appContext, "100109", "966", ext, 2);
        // The SDK answers asynchronously through callbackHandler. The callback fields above must
        // be set before this call so the reply finds them.
        AccountAgent.reqToken(context, callbackHandler, ThemePaths.getProtocolVersion());
    }

    /**
     * Always holds the callback weakly and clears fromTag, so its status reports carry no "from"
     * value.
     */
    public static void requestResignin(Context context, LoginCallback callback) {
        try {
            if (callback == null) {
                listener = null;
                listenerRef = null;
            } else {
                listener = null;
                listenerRef = new WeakReference<>(callback);
            }
            fromTag = null;
            AccountAgent.reqReSignin(context, callbackHandler, ThemePaths.getProtocolVersion());
        } catch (Exception e) {
            if (context != null) {
                ToastUtil2.showToastResource(R.string.usercenter_no_exist);
            }
        }
    }

    /**
     * Returns "" when logged out, when the SDK gives no result, or on any exception. Type 1
     * returns the old user name, and may return null when it is empty and the name was not
     * modified. Type 2 returns the account name. Any other type returns "".
     */
    private static String queryAccountName(int type, Context context, AccountNameTask.onReqAccountCallback callback) {
        if (isLogin(context)) {
            try {
                AccountResult result = AccountAgent.getAccountResult(context, ThemePaths.getProtocolVersion());
                if (result == null) {
                    return "";
                }
                if (result.getResultCode() == 30001001) {
                    if (type != 1) {
                        if (type != 2) {
                            return "";
                        }
                        return result.getAccountName();
                    } else if (result.isNameModified()) {
                        return result.getOldUserName();
                    } else {
                        if (TextUtils.isEmpty(result.getOldUserName())) {
                            return null;
                        }
                        return result.getOldUserName();
                    }
                } else if (result.getResultCode() == 30003045) {
                    if (callback != null) {
                        AccountAgent.reqSignInAccount(context, AccountAgent.getToken(context, ThemePaths.getProtocolVersion()), callback);
                    }
                    return "";
                } else {
                    // Any other result code falls back to the plain user name from the SDK.
                    return AccountAgent.getUserName(context, ThemePaths.getProtocolVersion());
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    public static String getAccountName(Context context, AccountNameTask.onReqAccountCallback callback) {
        return queryAccountName(1, context, callback);
    }

    public static String getAccountNameOnly(Context context) {
        return queryAccountName(2, context, null);
    }

    public static void openAccountSettings(Context context) {
        if (AccountAgent.isLogin(context, ThemePaths.getProtocolVersion())) {
            AccountAgent.startAccountSettingActivity(context, ThemePaths.getProtocolVersion());
        }
    }

    /**
     * Drops pending login messages and the strong listener. The weak reference stays set until the
     * next request or clearListeners.
     */
    public static void cancelCallbacks() {
        callbackHandler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /**
     * Always selects the release environment. No other environment can be chosen here.
     */
    public static void configAccountSdk() {
        AccountSDKConfig.ENV env;
        env = AccountSDKConfig.ENV.ENV_RELEASE;
        Log.d("AccountUtils", "AccountSDK:" + "正式环境");
        AccountAgent.config(new AccountSDKConfig.Builder().env(env));
    }
}
