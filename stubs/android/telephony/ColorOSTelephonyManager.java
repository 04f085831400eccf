// Stand-in for the ColorOS framework's android.telephony.ColorOSTelephonyManager (absent from android-all).
package android.telephony;

import android.content.Context;

/**
 * The per-slot identity and SIM queries of the ColorOS telephony manager, answered from the
 * platform TelephonyManager. Without the phone permission the identities are null, as on a
 * device that refuses them.
 */
public class ColorOSTelephonyManager {

    private final TelephonyManager mTelephony;

    private ColorOSTelephonyManager(Context context) {
        mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ColorOSTelephonyManager getDefault(Context context) {
        return new ColorOSTelephonyManager(context);
    }

    public String colorGetImei(int slot) {
        try {
            return mTelephony == null ? null : mTelephony.getImei(slot);
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }

    public String colorGetMeid(int slot) {
        try {
            return mTelephony == null ? null : mTelephony.getMeid(slot);
        } catch (SecurityException | UnsupportedOperationException e) {
            return null;
        }
    }

    /** The IMEI of a slot on Qualcomm dual-SIM phones. */
    public String colorGetQcomImeiGemini(int slot) {
        return colorGetImei(slot);
    }

    /** The IMEI of a slot on MediaTek SVLTE phones. */
    public String getSvlteImeiForMTK(int slot) {
        return colorGetImei(slot);
    }

    public boolean hasIccCardGemini(int slot) {
        if (mTelephony == null) {
            return false;
        }
        int state = mTelephony.getSimState(slot);
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
