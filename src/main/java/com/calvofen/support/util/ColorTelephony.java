/*
 * Reads the IMEI or MEID for a SIM slot by reflection on a platform telephony manager class. Each
 * method loads that class, gets its default instance for the context, and calls the slot-indexed
 * getter. Any failure, including a missing class or method, is printed and returns null. The log
 * records only whether a value was found.
 */
package com.calvofen.support.util;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ColorTelephony {

    private static final String TAG = "ColorTelephony";

    public static String getColorIMEI(Context context, int vSlot) {
        String vImei = null;
        try {
            Class cx = Class.forName("android.telephony.ColorOSTelephonyManager");
            Method md = cx.getMethod("getDefault", Context.class);
            Method ms = cx.getMethod("colorGetImei", int.class);
            // getDefault is static, so the receiver passed to invoke is ignored.
            Object obj = md.invoke(cx, context);
            vImei = (String) ms.invoke(obj, vSlot);
        } catch (InvocationTargetException e) {
            // Unwraps the exception the getter itself threw, so the printed trace shows the real
            // cause rather than the reflection wrapper.
            Throwable t = e.getTargetException();
            t.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        ColorLog.i(TAG, "getColorIMEI-->" + (vImei != null));

        return vImei;
    }

    public static String getColorMEID(Context context, int vSlot) {
        String vMEID = null;

        try {
            Class cx = Class.forName("android.telephony.ColorOSTelephonyManager");
            Method md = cx.getMethod("getDefault", Context.class);
            Method ms = cx.getMethod("colorGetMeid", int.class);
            Object obj = md.invoke(cx, context);
            vMEID = (String) ms.invoke(obj, vSlot);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            t.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        ColorLog.i(TAG, "getColorMEID-->" + (vMEID != null));

        return vMEID;

    }

}
