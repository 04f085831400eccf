// Stand-in for the phone's open-id service SDK (com.heytap.openid.sdk), which is not served.
package com.heytap.openid.sdk;

import android.content.Context;

/**
 * Without the phone maker's identifier service this device supports no open ids: isSupported is
 * false once initialised, and no id is given.
 */
public final class HeytapIDSDK {
    private static Context sContext;

    private HeytapIDSDK() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * Throws until init has been called, as the service SDK does.
     */
    public static boolean isSupported() {
        if (sContext == null) {
            throw new IllegalStateException("HeytapIDSDK not initialised");
        }
        return false;
    }

    public static String getGUID(Context context) {
        return null;
    }

    public static String getOUID(Context context) {
        return null;
    }

    public static String getDUID(Context context) {
        return null;
    }
}
