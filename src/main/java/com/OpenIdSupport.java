package com;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * The device's open id (OAID) through the MSA identifier SDK, while enabled; callers that fetch
 * the open id another way switch this off.
 */
public final class OpenIdSupport {

    public static volatile boolean enabled = true;

    private OpenIdSupport() {
    }

    /**
     * "" when switched off, when the device supports no identifier, or when the SDK fails; the
     * answer is only read when the SDK gives it during the call.
     */
    public static String getOpenId(Context context) {
        if (!enabled || context == null) {
            return "";
        }
        final String[] oaid = {""};
        try {
            MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (supplier == null) {
                        return;
                    }
                    if (isSupport && supplier.getOAID() != null) {
                        oaid[0] = supplier.getOAID();
                    }
                    supplier.shutDown();
                }
            });
        } catch (Exception e) {
            return "";
        }
        return oaid[0];
    }
}
