package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.model.AccountEntity;

public final class AccountHelper {

    private AccountHelper() {
    }

    /**
     * The signed-in account as the user center's provider holds it; null when not signed in.
     */
    public static AccountEntity getAccountEntity(Context context) {
        String token = com.oppo.usercenter.sdk.AccountAgent.getToken(context, null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        AccountEntity entity = new AccountEntity();
        entity.authToken = token;
        entity.accountName = com.oppo.usercenter.sdk.AccountAgent.getUserName(context, null);
        return entity;
    }
}
