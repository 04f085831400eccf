package com.nearme.themespace.vip.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.UCIOapsDispatcher;
import com.oppo.oaps.jump.JumpHelper;

public final class VipOapsDispatcher implements UCIOapsDispatcher {

    @Override
    public void openByOaps(Context context, String url) {
        JumpHelper jumpHelper = new JumpHelper(context);

        // Because of short-circuit evaluation, jumpHelper.jump(url) runs only for a non-empty string.
        if (TextUtils.isEmpty(url) || !jumpHelper.jump(url)) {
        }
    }
}
