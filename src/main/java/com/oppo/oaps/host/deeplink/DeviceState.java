/*
 * Reports two device states from system services: whether a call is active and whether the screen
 * is off. Each query falls back to a default (not in a call, screen on) when the service lookup or
 * query throws.
 */
package com.oppo.oaps.host.deeplink;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

public final class DeviceState {
    /**
     * Any call state other than idle counts as in a call. A failed lookup is printed and reported
     * as false.
     */
    public static boolean isInCall(Context context) {
        boolean isInCall = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            isInCall = (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isInCall;
    }

    /**
     * The power service comes from the application context, and the screen-on answer is inverted.
     */
    public static boolean isScreenOff(Context context) {
        PowerManager powerManager = null;
        // 获取失败时按亮屏处理
        boolean isScreenOn = true;
        try {
            powerManager = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            isScreenOn = powerManager.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isScreenOn;
    }
}
