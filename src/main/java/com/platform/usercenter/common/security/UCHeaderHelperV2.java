package com.platform.usercenter.common.security;

import android.content.Context;
import android.os.Build;

import com.oppo.uccreditlib.helper.ApkInfoHelper;
import com.oppo.uccreditlib.helper.SystemInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The second form of the account headers: the device and app as JSON (X-Device-Info,
 * X-App-Info), and the protocol header that carries the session key and ticket.
 */
public final class UCHeaderHelperV2 {
    private UCHeaderHelperV2() {
    }

    public static Map<String, String> buildHeader(Context context, IBizHeaderManager bizHeader) {
        Map<String, String> headers = new HashMap<>();
        try {
            JSONObject device = new JSONObject();
            device.put("model", SystemInfoHelper.getModel());
            device.put("manufacturer", SystemInfoHelper.getManufacture());
            device.put("androidVersion", Build.VERSION.RELEASE);
            device.put("romVersion", SystemInfoHelper.getColorOsVersion());
            device.put("language", Locale.getDefault().toString());
            headers.put("X-Device-Info", device.toString());
            if (context != null) {
                JSONObject app = new JSONObject();
                app.put("packageName", context.getPackageName());
                app.put("versionCode", ApkInfoHelper.getVersionCode(context));
                headers.put("X-App-Info", app.toString());
            }
        } catch (JSONException e) {
            headers.remove("X-Device-Info");
        }
        if (bizHeader != null && bizHeader.getBizHeaders() != null) {
            headers.putAll(bizHeader.getBizHeaders());
        }
        return headers;
    }

    public static final class HeaderXProtocol {
        private HeaderXProtocol() {
        }

        /**
         * JSON of the RSA-encrypted session key, the session ticket (when there is one) and the
         * package; empty when it cannot be built.
         */
        public static String buildHeader(Context context, String rsaKey, String securityTicket) {
            JSONObject json = new JSONObject();
            try {
                json.put("key", rsaKey);
                if (securityTicket != null) {
                    json.put("ticket", securityTicket);
                }
                if (context != null) {
                    json.put("pkg", context.getPackageName());
                }
            } catch (JSONException e) {
                return "";
            }
            return json.toString();
        }
    }
}
