package com.oppo.usercenter.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.usercenter.sdk.helper.AccountHelper;
import com.oppo.usercenter.sdk.helper.AccountNameProtocol;
import com.oppo.usercenter.sdk.helper.AccountNameTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The account SDK's entry point. The signed-in account is read from the user center's content
 * provider; sign-in, re-sign-in and auto-login are asked of the user center app, and the handlers
 * that wait for them get a {@link UserEntity} once the provider holds a signed-in account.
 */
public class AccountAgent {

    private static final String USER_CENTER_PACKAGE = "com.oppo.usercenter";

    private static Context sContext;

    /** Handlers waiting for a sign-in started through the user center. */
    private static final List<Handler> sWaitingHandlers = new ArrayList<>();
    private static ContentObserver sAccountObserver;

    /** The last account details fetched from the server, and the token they belong to. */
    private static AccountResult sAccountResult;
    private static String sAccountResultToken;

    public static void initAgent(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * True when the account service or the user center app is installed.
     */
    public static boolean hasServiceAPK(Context context) {
        return AccountHelper.hasServicePackage(context) || AccountHelper.getUserCenterVersionCode(context) > 0;
    }

    public static boolean isLogin(Context context, String appCode) {
        return AccountAgentV320.isLogin(context);
    }

    public static String getToken(Context context, String appCode) {
        return AccountAgentV320.getToken(context);
    }

    public static String getUserName(Context context, String appCode) {
        return AccountAgentV320.getUserName(context, appCode);
    }

    /**
     * Signed in: the handler gets the account at once. Otherwise the user center's sign-in page
     * opens and the handler gets the account once signed in; without the user center the handler
     * gets a failure (30001002).
     */
    public static void reqToken(Context context, Handler handler, String appCode) {
        if (isLogin(context, appCode)) {
            AccountAgentV320.sendLoginMessage(context, handler);
            return;
        }
        waitForLogin(context, handler);
        try {
            AccountHelper.startReqTokenActivity(context, appCode, false);
        } catch (ActivityNotFoundException e) {
            stopWaiting(handler);
            sendFail(handler);
        }
    }

    /**
     * Opens the user center's sign-in page; the handler gets the account once signed in. Throws
     * ActivityNotFoundException when the user center is absent.
     */
    public static void reqReSignin(Context context, Handler handler, String appCode) {
        waitForLogin(context, handler);
        try {
            AccountHelper.startReqSignInActivity(context, appCode);
        } catch (ActivityNotFoundException e) {
            stopWaiting(handler);
            throw e;
        }
    }

    /**
     * Asks the user center to sign in silently; a handler, when given, gets the account once
     * signed in, or a failure (30001002) when there is no account service to ask.
     */
    public static void reqAutoLogin(Context context, Handler handler, String appCode) {
        if (isLogin(context, appCode)) {
            AccountAgentV320.sendLoginMessage(context, handler);
            return;
        }
        if (!hasServiceAPK(context)) {
            sendFail(handler);
            return;
        }
        waitForLogin(context, handler);
        try {
            AccountHelper.startReqAutoLoginService(context, appCode);
        } catch (SecurityException e) {
            stopWaiting(handler);
            sendFail(handler);
        }
    }

    /**
     * Not signed in: code 30001002. Signed in: the details last fetched for this token, or code
     * 30003045 with the account name when they must first be fetched with reqAccountResultTask.
     */
    public static AccountResult getAccountResult(Context context, String appCode) {
        String token = getToken(context, appCode);
        synchronized (AccountAgent.class) {
            if (!TextUtils.isEmpty(token) && token.equals(sAccountResultToken) && sAccountResult != null) {
                return sAccountResult;
            }
        }
        AccountResult result = new AccountResult();
        if (TextUtils.isEmpty(token)) {
            result.setResultCode(30001002);
            result.setResultMsg("fail");
        } else {
            result.setResultCode(30003045);
            result.setResultMsg("need request");
            result.setAccountName(getUserName(context, appCode));
        }
        return result;
    }

    /**
     * Fetches the account details of the token from the server; a successful result is kept for
     * getAccountResult and handed to the callback.
     */
    public static void reqAccountResultTask(Context context, boolean isRelease, final String token, String appCode,
            final AccountNameTask.onReqAccountCallback callback) {
        AccountNameProtocol.requestTask(context, AccountHelper.getUserCenterVersionCode(context), token, isRelease,
                new AccountNameTask.onReqAccountCallback() {
                    @Override
                    public void onReqStart() {
                        if (callback != null) {
                            callback.onReqStart();
                        }
                    }

                    @Override
                    public void onReqLoading() {
                        if (callback != null) {
                            callback.onReqLoading();
                        }
                    }

                    @Override
                    public void onReqFinish(AccountResult result) {
                        if (result != null && result.getResultCode() == 30001001) {
                            synchronized (AccountAgent.class) {
                                sAccountResult = result;
                                sAccountResultToken = token;
                            }
                        }
                        if (callback != null) {
                            callback.onReqFinish(result);
                        }
                    }
                });
    }

    /**
     * Drops the account details kept from the server, after the account changed.
     */
    public static void clearAccountResult() {
        synchronized (AccountAgent.class) {
            sAccountResult = null;
            sAccountResultToken = null;
        }
    }

    /**
     * Opens the user center app's own screen.
     */
    public static void jumpToFuc(Context context, String appCode) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(USER_CENTER_PACKAGE);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean reqModifyAccountName(Activity activity, String appCode) {
        return AccountHelper.startModifyAccountNameActivity(activity, appCode);
    }

    private static void sendFail(Handler handler) {
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = new UserEntity(30001002, "fail", "", "");
            handler.sendMessage(message);
        }
    }

    /**
     * Keeps the handler until the provider's account changes to a signed-in one.
     */
    private static void waitForLogin(Context context, Handler handler) {
        if (handler == null || context == null) {
            return;
        }
        initAgent(context);
        synchronized (sWaitingHandlers) {
            if (!sWaitingHandlers.contains(handler)) {
                sWaitingHandlers.add(handler);
            }
            if (sAccountObserver == null) {
                sAccountObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        onAccountChanged();
                    }
                };
                try {
                    sContext.getContentResolver().registerContentObserver(AccountAgentV320.accountUri, true,
                            sAccountObserver);
                } catch (Exception e) {
                    sAccountObserver = null;
                }
            }
        }
    }

    private static void stopWaiting(Handler handler) {
        synchronized (sWaitingHandlers) {
            sWaitingHandlers.remove(handler);
            if (sWaitingHandlers.isEmpty()) {
                unregisterObserver();
            }
        }
    }

    private static void onAccountChanged() {
        if (sContext == null || !AccountAgentV320.isLogin(sContext)) {
            return;
        }
        List<Handler> handlers;
        synchronized (sWaitingHandlers) {
            handlers = new ArrayList<>(sWaitingHandlers);
            sWaitingHandlers.clear();
            unregisterObserver();
        }
        for (Handler handler : handlers) {
            AccountAgentV320.sendLoginMessage(sContext, handler);
        }
    }

    private static void unregisterObserver() {
        if (sAccountObserver != null && sContext != null) {
            sContext.getContentResolver().unregisterContentObserver(sAccountObserver);
        }
        sAccountObserver = null;
    }
}
