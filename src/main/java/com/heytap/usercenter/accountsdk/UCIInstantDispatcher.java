package com.heytap.usercenter.accountsdk;

import android.content.Context;

/**
 * The host app's way to start a quick app: id names it, extras go with it.
 */
public interface UCIInstantDispatcher {
    void startInstant(Context context, String id, String extras);
}
