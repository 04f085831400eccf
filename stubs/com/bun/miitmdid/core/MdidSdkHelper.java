// Stand-in for the MSA identifier SDK (com.bun.miitmdid), not served by Maven Central.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Without the identifier service this device supports no identifier: the listener hears at once
 * that identifiers are not supported, with a supplier that holds none.
 */
public final class MdidSdkHelper {

    /** The device's maker has no identifier service. */
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isSync, IIdentifierListener listener) {
        JLibrary.InitEntry(context);
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                private boolean mShutDown;

                @Override
                public String getOAID() {
                    return mShutDown ? null : "";
                }

                @Override
                public String getVAID() {
                    return mShutDown ? null : "";
                }

                @Override
                public String getAAID() {
                    return mShutDown ? null : "";
                }

                @Override
                public void shutDown() {
                    mShutDown = true;
                }
            });
        }
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
