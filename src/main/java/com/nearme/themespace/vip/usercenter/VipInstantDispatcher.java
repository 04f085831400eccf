/*
 * Launches a quick app with the given id for the account SDK, passing the SDK's extras string as
 * the page_id parameter.
 */
package com.nearme.themespace.vip.usercenter;

import android.content.Context;

import com.heytap.usercenter.accountsdk.UCIInstantDispatcher;
import com.nearme.themespace.util.QuickAppUtil;

import java.util.HashMap;
import java.util.Map;

public final class VipInstantDispatcher implements UCIInstantDispatcher {
    @Override
    public void startInstant(Context context, String id, String extras) {
        Map<String, String> params = new HashMap<>();
        params.put("page_id", extras);
        QuickAppUtil.launchQuickApp(context, id, params);
    }
}
