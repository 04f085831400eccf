/*
 * Loads a native library once per process through a lazily created singleton, then calls the
 * native a with the application context; ls reports whether both steps worked. Warning and error
 * messages from the loader, plus any failure messages, are gathered into one trace string and
 * reported through StatHelper when it is non-empty. The static d overload builds a lower-cased
 * string from a request and two secrets and passes it to the native d.
 */
package com.heytap.cdo.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.SoLoader;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.stat.StatHelper;

import java.util.HashMap;
import java.util.Map;

public class OcsTool {

    public static final String nativeVer = "105";

    /**
     * Set once in the constructor: true only when loadLibrary returned true and the native a then
     * did not throw.
     */
    private final boolean soLoaded;

    private static OcsTool sIns;

    /**
     * The second null check inside the lock stops two racing threads from both running the
     * constructor and loading the library twice.
     */
    public static OcsTool get() {
        if (sIns == null) {
            synchronized (OcsTool.class) {
                if (sIns == null) {
                    sIns = new OcsTool();
                }
            }
        }
        return sIns;
    }

    private OcsTool() {
        // Gets loader warnings and errors, then a suffix naming the stage that failed: "1#" after
        // loader messages, "2#" after a thrown load error, "3#" after a throwing native a.
        final StringBuilder tracer = new StringBuilder();
        boolean ret;
        try {
            ret = SoLoader.loadLibrary(AppUtil.getAppContext(), "ocstool", nativeVer,
                    new SoLoader.ITracer() {
                        @Override
                        public void trace(int level, String msg) {
                            // Level 0 is only logged; levels 1 and 2 are also kept for the report;
                            // any other level is dropped.
                            switch (level) {
                                case 0: {
                                    Log.d("SoLoader", msg);
                                    break;
                                }
                                case 1: {
                                    tracer.append(msg).append("\n");
                                    Log.w("SoLoader", msg);
                                    break;
                                }
                                case 2: {
                                    tracer.append(msg).append("\n");
                                    Log.e("SoLoader", msg);
                                    break;
                                }
                                default: {
                                }
                            }
                        }
                    });
            if (tracer.length() > 0) {
                tracer.append("1#");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ret = false;
            tracer.append(e.getMessage()).append("2#");
        }
        // Skipped after a failed load, since calling a native method whose library is not loaded
        // throws.
        if (ret) {
            try {
                a(AppUtil.getAppContext());
            } catch (Throwable e) {
                e.printStackTrace();
                ret = false;
                tracer.append(e.getMessage()).append("3#");
            }
        }
        soLoaded = ret;
        reportTrace(tracer.toString());
    }

    private static void reportTrace(String trace) {
        // Nothing is sent when loading went cleanly and the loader logged no warnings or errors.
        if (TextUtils.isEmpty(trace)) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("", trace);
            StatHelper.report(AppUtil.getAppContext(), "", "", map, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean ls() {
        return soLoaded;
    }

    /**
     * For example, secret1 "Ab", an Accept header of "JSON", method 1 and secret2 "Cd" give
     * "abjsonpostcd". A null header value is appended as the text "null".
     */
    public static String d(NetworkRequest request, String secret1, String secret2, String clientId) {
        String method = getMethodName(request.getMethod());
        String signStr = new StringBuilder(secret1)
                .append(request.getHeaders().get("Accept")).append(method).append(secret2).toString();
        return d(signStr.toLowerCase(), clientId);
    }

    public static native boolean a(Context context);

    public static native String b(String key);

    public static native String c(String input, int key);

    public static native String d(String str, String clientId);

    /**
     * Any code that is not listed, such as 3, falls back to "get".
     */
    private static String getMethodName(final int m) {
        switch (m) {
            case 0:
                return "get";
            case 2:
                return "put";
            case 1:
                return "post";
            case 4:
                return "head";
            default:
                return "get";
        }
    }
}
