/*
 * Reports analytics events: onEvent sends the given code through NearMeStatistics.onKVEvent with
 * one entry, reqpkg, holding the calling context's package name; the CODE_ constants are the codes
 * callers pass.
 */
package com.oppo.uccreditlib.helper;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;

import java.util.HashMap;

public class StatisticsHelper {

    public static final String CODE_53101 = "53101";
    public static final String CODE_53102 = "53102";
    public static final String CODE_53201 = "53201";
    public static final String CODE_53202 = "53202";
    public static final String CODE_53301 = "53301";
    public static final String CODE_53302 = "53302";
    public static final String CODE_53303 = "53303";
    public static final String CODE_53304 = "53304";

    public static void onEvent(String code, Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("reqpkg", context.getPackageName());

        NearMeStatistics.onKVEvent(context, code, map);
    }
}
