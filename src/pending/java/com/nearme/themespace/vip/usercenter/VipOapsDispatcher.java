package com.nearme.themespace.vip.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.UCIOapsDispatcher;

public final class VipOapsDispatcher implements UCIOapsDispatcher {

    @Override
    public void openByOaps(Context context, String s) {
        com.oppo.oaps.c.a_2 jumpHelper = new com.oppo.oaps.c.a_2(context);

        // Because of short-circuit evaluation, jumpHelper.a(s) runs only for a non-empty string.
        if (TextUtils.isEmpty(s) || !jumpHelper.a(s)) {
        }
    }
}
