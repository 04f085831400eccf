/*
 * Fetches the account token for an app id through AccountAgent, and returns an empty string
 * instead of null when the context or the token is null.
 */
package com.oppo.uccreditlib.helper;

import android.content.Context;

import com.oppo.usercenter.sdk.AccountAgent;

public class CreditsHelper {

    public static String getToken(Context context, String appId){
        if (context == null) {
            return "";
        }

        String token = AccountAgent.getToken(context, appId);
        if (token == null) {
            return "";
        }
        return token;
    }
}
