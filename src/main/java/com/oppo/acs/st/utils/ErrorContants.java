package com.oppo.acs.st.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request-error maps handed to STManager.reportError. The keys are those a request
 * statistic is read from: chn, evtId, url, ret, rt, mt, ct, ext and net. ret is a string, rt, mt and
 * ct are Long objects.
 */
public final class ErrorContants {

    public static final String KEY_CHANNEL = "chn";
    public static final String KEY_EVENT_ID = "evtId";
    public static final String KEY_URL = "url";
    public static final String KEY_RET = "ret";
    public static final String KEY_RT = "rt";
    public static final String KEY_MT = "mt";
    public static final String KEY_CT = "ct";
    public static final String KEY_EXT = "ext";
    public static final String KEY_NET = "net";

    private ErrorContants() {
    }

    /**
     * @param channel  channel of the request ("1" for the ad SDK)
     * @param eventId  what failed, e.g. "201" ad online request, "202" ad list request, "605" web page
     * @param url      the address asked
     * @param ret      the result code ("-1" threw, "-2" no response, else the HTTP status)
     * @param rt       time until the response, in milliseconds
     * @param mt       time of the whole request, in milliseconds
     * @param ext      extra text, e.g. the exception message
     */
    public static Map<String, Object> errorContantseMap(Context context, String channel, String eventId,
                                                        String url, String ret, long rt, long mt, String ext) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_CHANNEL, channel);
        map.put(KEY_EVENT_ID, eventId);
        map.put(KEY_URL, url);
        map.put(KEY_RET, ret);
        map.put(KEY_RT, Long.valueOf(rt));
        map.put(KEY_MT, Long.valueOf(mt));
        map.put(KEY_CT, Long.valueOf(System.currentTimeMillis()));
        map.put(KEY_EXT, ext);
        map.put(KEY_NET, getNetType(context));
        return map;
    }

    /**
     * "WIFI", "MOBILE" (with the subtype name when known), or "UNKNOWN" without a connection or
     * a context.
     */
    public static String getNetType(Context context) {
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return "WIFI";
                    }
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String sub = info.getSubtypeName();
                        return sub == null || sub.length() == 0 ? "MOBILE" : sub;
                    }
                    return info.getTypeName();
                }
            }
        } catch (Exception e) {
            // no permission or no service: the type stays unknown
        }
        return "UNKNOWN";
    }
}
