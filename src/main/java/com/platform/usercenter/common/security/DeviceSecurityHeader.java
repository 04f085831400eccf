package com.platform.usercenter.common.security;

import android.content.Context;
import android.os.Build;

import com.oppo.uccreditlib.helper.ApkInfoHelper;
import com.oppo.uccreditlib.helper.SystemInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app facts the account server reads from the encrypted X-Security header.
 */
public final class DeviceSecurityHeader {
    private DeviceSecurityHeader() {
    }

    /**
     * A JSON object of the device id, model, Android and ROM versions, package and app version;
     * empty without a context.
     */
    public static String getDeviceSecurityHeader(Context context) {
        if (context == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("imei", SystemInfoHelper.getImei(context));
            json.put("model", SystemInfoHelper.getModel());
            json.put("androidVersion", Build.VERSION.RELEASE);
            json.put("romVersion", SystemInfoHelper.getColorOsVersion());
            json.put("packageName", context.getPackageName());
            json.put("appVersion", ApkInfoHelper.getVersionCode(context));
            json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
