/*
 * Wraps the AccountAgent SDK in static calls for login, re-sign-in, token and login-state queries,
 * account-name lookup and opening the account screens. startLogin and reSignin store the caller's
 * LoginCallback in one shared static field and hand loginHandler to the SDK. The reply arrives as
 * a Message on the main looper, and the UserEntity result code in it picks loginSuccess,
 * loginCancel or loginFail. Only one callback is held at a time, so a later request replaces the
 * earlier listener. release drops queued replies and the callback, so any later reply reaches no
 * listener.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.nearme.aidl.UserEntity;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.oppo.usercenter.sdk.AccountAgent;
import com.oppo.usercenter.sdk.AccountResult;
import com.oppo.usercenter.sdk.helper.AccountNameTask;

public final class LoginManager {
    /**
     * Shared by every request: startLogin and reSignin overwrite it, handleMessage reads it and
     * release nulls it. Being static, it keeps the referenced object reachable until release or
     * the next request.
     */
    private static LoginCallback loginCallback;
    /**
     * Bound to the main looper, so SDK replies run their callbacks on the UI thread whatever
     * thread started the request.
     */
    private static Handler loginHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                // The cast expects a UserEntity in msg.obj. Another type throws
                // ClassCastException, which the catch below swallows, and a null obj is skipped;
                // in both cases no callback fires.
                UserEntity entity = (UserEntity) msg.obj;
                if (entity != null) {
                    int code = entity.getResult();
                    // Example: result 30001001 calls loginSuccess, 30001004 calls loginCancel, and
                    // any other code, such as 0, goes unchanged to loginFail.
                    if (code == 30001001) {
                        if (loginCallback != null) {
                            loginCallback.loginSuccess();
                        }
                    } else if (code == 30001004) {
                        if (loginCallback != null) {
                            loginCallback.loginCancel();
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.loginFail(entity.getResult());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取 token，为空时返回空字符串，不返回 null
     */
    public static String getToken(Context context) {
        String token;
        // Without the account service the token is the non-empty "-1", so callers can't tell that
        // case from a real token by emptiness alone. Only a token that StringUtils2.isEmpty
        // rejects is turned into "".
        if (AccountAgent.hasServiceAPK(context)) {
            token = AccountAgent.getToken(context, ThemePaths.getStatChannelId());
        } else {
            token = "-1";
        }
        if (StringUtils2.isEmpty(token)) {
            token = "";
        }
        return token;
    }

    public static boolean isLoggedIn(Context context) {
        boolean result = false;
        // Returns false rather than failing when the account service is missing.
        if (AccountAgent.hasServiceAPK(context)) {
            result = AccountAgent.isLogin(context, ThemePaths.getStatChannelId());
        }
        return result;
    }

    public static void startLogin(Context activity, LoginCallback callback) {
        // When the service is missing nothing happens, not even a callback, so the caller must not
        // wait on its LoginCallback in that case.
        if (AccountAgent.hasServiceAPK(activity)) {
            // The callback is stored before reqToken, so even an early reply finds it.
            loginCallback = callback;
            AccountAgent.initAgent(activity);
            AccountAgent.reqToken(activity, loginHandler, ThemePaths.getStatChannelId());
            StatUtils.onEvent(activity, "startLogin");
        }
    }

    public static void reSignin(Context context, LoginCallback callback) {
        try {
            loginCallback = callback;
            // There is no service check here. Any exception shows the usercenter_no_exist toast
            // instead of reaching the caller, and the callback stays stored.
            AccountAgent.reqReSignin(context, loginHandler, ThemePaths.getStatChannelId());
        } catch (Exception e) {
            if (context != null) {
                Toast.makeText(context, R.string.usercenter_no_exist, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void autoLogin(Context context) {
        if (!AccountAgent.isLogin(context, ThemePaths.getStatChannelId())) {
            // A null handler is passed, so no reply reaches loginCallback. The outcome is visible
            // only later through isLoggedIn.
            AccountAgent.reqAutoLogin(context, null, ThemePaths.getStatChannelId());
        }
    }

    /**
     * type 1 asks for the old name and type 2 for the current one; any other value leaves "".
     * Returns "" when the service is missing, the user is logged out, the result is null or a call
     * throws.
     */
    private static String fetchAccountName(int type, Context context, AccountNameTask.onReqAccountCallback callback) {
        String accountName = "";
        if (AccountAgent.hasServiceAPK(context) && isLoggedIn(context)) {
            try {
                AccountResult mAccountResult = AccountAgent.getAccountResult(context,  ThemePaths.getStatChannelId());

                if (mAccountResult != null) {
                    if(mAccountResult.getResultCode() == 30001001) {
                        if (type == 1) {
                            // Example: with code 30001001 and isNameModified false, type 1 returns
                            // null, not "".
                            accountName = mAccountResult.isNameModified() ? mAccountResult.getOldUserName() : null;
                        } else if (type == 2) {
                            accountName = mAccountResult.getAccountName();
                        }
                    } else if (mAccountResult.getResultCode() == 30003045) {
                        if (callback != null) {
                            AccountAgent.reqAccountResultTask(context, true,
                                    AccountAgent.getToken(context, ThemePaths.getStatChannelId()),
                                    ThemePaths.getStatChannelId(), callback);
                        }
                        return "";
                    } else {
                        // Any other code falls back to getUserName whatever the type.
                        accountName = AccountAgent.getUserName(context, ThemePaths.getStatChannelId());
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return accountName;
    }

    public static String getOldAccountName(Context context, AccountNameTask.onReqAccountCallback callback) {
        return fetchAccountName(1, context, callback);
    }

    public static String getAccountName(Context context, AccountNameTask.onReqAccountCallback callback) {
        return fetchAccountName(2, context, callback);
    }

    public static void openAccountCenter(Context context) {
        if (AccountAgent.hasServiceAPK(context)) {
            AccountAgent.jumpToFuc(context, ThemePaths.getStatChannelId());
        }
    }

    public static boolean isAccountServiceAvailable(Context context) {
        return AccountAgent.hasServiceAPK(context);
    }

    public static void release() {
        // Passing null removes every pending message and callback of this handler, so replies
        // already queued are dropped before the listener is cleared.
        loginHandler.removeCallbacksAndMessages(null);
        loginCallback = null;
    }

    public static void modifyAccountName(Activity context) {
        if (AccountAgent.isLogin(context, ThemePaths.getStatChannelId())) {
            AccountAgent.reqModifyAccountName(context, ThemePaths.getStatChannelId());
        }
    }

    /**
     * Exactly one of these runs per handled reply, and loginFail gets the raw result code.
     */
    public static interface LoginCallback {
        public void loginSuccess();

        public void loginFail(int resultCode);

        public void loginCancel();
    }

}
