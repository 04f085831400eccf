/*
 * Collects device details as short strings: manufacturer, model, Android release, client id,
 * carrier name and a ROM version property. Each getter falls back to "0" when its value is missing
 * or a caught exception occurs, and most pass the value through getFormatString, which cuts to 15
 * characters and then URL-encodes it.
 */
package com.oppo.uccreditlib.helper;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class SystemInfoHelper {

    public static final String SYSTEM_NAME = "Android";

    public static String getManufacture() {
        String type = "0";
        try {
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                String brand = Build.BRAND;
                // Brand "oppo" in any case uses the brand; otherwise the manufacturer is used
                // unless it is "unknown" ignoring case, which keeps "0"; a null BRAND throws and
                // is caught, also keeping "0".
                if (brand.toLowerCase().equals("oppo")) {
                    type = getFormatString(Build.BRAND);
                } else if (!Build.MANUFACTURER.toLowerCase().equals("unknown")) {
                    type = getFormatString(Build.MANUFACTURER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public static String getModel() {
        String model = "0";
        try {
            if (!TextUtils.isEmpty(Build.MODEL)) {
                model = Build.MODEL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getAndroidVersion() {
        String version = "0";
        try {
            if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                version = getFormatString(Build.VERSION.RELEASE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getImei(Context context) {
        String imei = "0";
        try {
            // The client id is URL-encoded in full without the 15-character cut; any exception,
            // such as a null id, keeps "0".
            imei = URLEncoder.encode(ClientIdUtils.getClientId(context), "UTF-8");
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getOperators(Context context) {
        try {
            TelephonyManager telmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The carrier name is reported only when a line number is readable; an empty number
            // gives "0", as does an exception such as a SecurityException without the phone-state
            // permission.
            String phone = telmgr.getLine1Number();
            if (!TextUtils.isEmpty(phone)) {
                String operators = telmgr.getNetworkOperatorName();
                return getFormatString(operators);
            }
        } catch (Exception e) {
            LogUtil.e("msg = " + e.getMessage());
        }
        return "0";
    }

    public static String getColorOsVersion() {

        Class c = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // A missing property yields the formatted default "unknown", not "0"; "0" is returned
            // after one of the five caught reflection exceptions.
            String version = (String) (get.invoke(c, "ro.build.version.opporom", "unknown"));
            return getFormatString(version);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * URL编码String 只取前15个字符
     * @param str
     * @return
     */
    public static String getFormatString(String str) {
        String finalStr = "";
        if (!TextUtils.isEmpty(str)) {
            finalStr = str;
            // Truncation happens before encoding, so the result can exceed 15 characters: a
            // 20-character value keeps its first 15, and any space among them becomes "+"; null,
            // empty input and encoding failure all return an empty string.
            if (str.length() > 15) {
                finalStr = str.substring(0, 15);
            }
            try {
                finalStr = URLEncoder.encode(finalStr, "UTF-8");
            } catch (Exception e) {
                LogUtil.e("getFormatString() " + e.getMessage());
                finalStr = "";
            }
        }
        return finalStr;
    }

}
