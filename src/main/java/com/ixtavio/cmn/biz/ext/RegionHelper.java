/*
 * Keeps the region in a volatile field and also in shared preferences, so a value set in one
 * process run is read back in the next. getRegion tries memory first, then preferences, then
 * AppUtil.getRegion, and always upper-cases what it returns.
 */
package com.ixtavio.cmn.biz.ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;

import java.util.Locale;

/**
 * Keeps the region (upper case, e.g. "IN") the host initialised the ad SDK with; until one is
 * set, the system's region answers.
 */
public final class RegionHelper {
    /**
     * BrandTool uses the same preferences file, so the keys of the two classes must stay
     * different.
     */
    private static final String PREFS = "ad_cmn_ext";
    private static final String KEY_REGION = "region";

    private static volatile String sRegion;

    private RegionHelper() {
    }

    public static void setRegion(Context context, String region) {
        // Upper-cases on the way in, so "in" is stored as "IN". A null region stores null, which
        // removes the key from preferences.
        String value = region == null ? null : region.toUpperCase(Locale.US);
        sRegion = value;
        if (context != null) {
            prefs(context).edit().putString(KEY_REGION, value).apply();
        }
    }

    public static String getRegion(Context context) {
        String region = sRegion;
        // While nothing is stored, the cache stays empty, so each call reads preferences again.
        if (TextUtils.isEmpty(region) && context != null) {
            region = prefs(context).getString(KEY_REGION, null);
            sRegion = region;
        }
        if (TextUtils.isEmpty(region)) {
            region = AppUtil.getRegion();
        }
        // Upper-cased again because the AppUtil fallback may return lower case.
        return region == null ? "" : region.toUpperCase(Locale.US);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
