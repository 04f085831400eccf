package com.heytap.vip.router;

import android.content.Context;
import android.text.TextUtils;

/**
 * Turns the link of an operation item into a LinkInfo; an item without a link gives null.
 */
public final class LinkInfoHelp {
    private LinkInfoHelp() {
    }

    public static LinkInfo getLinkInfoFromAccount(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return null;
        }
        return new LinkInfo(link.trim());
    }
}
