package com.heytap.usercenter.accountsdk;

import android.content.Context;

/**
 * The host app's way to open an oaps:// deep link.
 */
public interface UCIOapsDispatcher {
    void openByOaps(Context context, String url);
}
