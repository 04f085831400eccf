// Stand-in for the MSA identifier SDK (com.bun.miitmdid), not served by Maven Central.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Keeps the application context the identifier SDK works with.
 */
public final class JLibrary {

    static Context sContext;

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
