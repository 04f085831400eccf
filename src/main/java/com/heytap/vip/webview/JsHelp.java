package com.heytap.vip.webview;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.common.lib.BaseApp;

/**
 * Resolves the icons member pages ask for by name.
 */
public final class JsHelp {
    private JsHelp() {
    }

    /**
     * The drawable of the app named rightIconId, or 0 when there is none.
     */
    public static int getRigitIconResId(String rightIconId) {
        Context context = BaseApp.mContext;
        if (context == null || TextUtils.isEmpty(rightIconId)) {
            return 0;
        }
        return context.getResources().getIdentifier(rightIconId, "drawable", context.getPackageName());
    }
}
