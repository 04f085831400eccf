/*
 * Listens for account broadcasts and, after the base receiver has handled them, requests an
 * account refresh on login, logout or user-info changes.
 */
package com.nearme.themespace.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.utils.app.UserCenterOperateReceiver;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.util.LogUtil2;

public class AccountReceiver extends UserCenterOperateReceiver {
    private static final String TAG = "AccountReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtil2.d(TAG, "onReceive: " + action);
        if (TextUtils.equals(action, "com.heytap.usercenter.account_login") ||
                TextUtils.equals(action, "com.heytap.usercenter.account_logout") ||
                TextUtils.equals(action, "com.usercenter.action.broadcast.USERINFO_CHANGED")) {
            // A receiver has no lifecycle owner, so null is passed, and forceLogin is true.
            AccountSdkHelper.refreshAccount(null, AppUtil.getAppContext(), false, true);
        }
    }
}
