package com.heytap.usercenter.accountsdk.utils.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Hears the account app's broadcasts (sign-in, sign-out, changed user details) and drops the
 * account details the SDK keeps, so the next request asks for them again.
 */
public class UserCenterOperateReceiver extends BroadcastReceiver {

    public static final String ACTION_LOGIN = "com.heytap.usercenter.account_login";
    public static final String ACTION_LOGOUT = "com.heytap.usercenter.account_logout";
    public static final String ACTION_USERINFO_CHANGED = "com.usercenter.action.broadcast.USERINFO_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.equals(action, ACTION_LOGIN) || TextUtils.equals(action, ACTION_LOGOUT)
                || TextUtils.equals(action, ACTION_USERINFO_CHANGED)) {
            com.oppo.usercenter.sdk.AccountAgent.clearAccountResult();
        }
    }
}
