package com.ixtavio.cmn.base.info.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The name of the mobile network operator the phone is registered on; "" without a SIM, a
 * telephony service or on failure.
 */
public final class OperatorHelper {
    private OperatorHelper() {
    }

    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
