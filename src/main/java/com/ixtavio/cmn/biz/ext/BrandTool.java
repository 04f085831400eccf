package com.ixtavio.cmn.biz.ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the brand code the host initialised the ad SDK with, so it is known again after a
 * restart before init runs.
 */
public final class BrandTool {
    private static final String PREFS = "ad_cmn_ext";
    private static final String KEY_BRAND = "brand";

    private static volatile String sBrand;

    private BrandTool() {
    }

    public static void setBrand(Context context, String brand) {
        sBrand = brand;
        if (context != null) {
            prefs(context).edit().putString(KEY_BRAND, brand).apply();
        }
    }

    /** The brand set last, or "" when none was ever set. */
    public static String getBrand(Context context) {
        String brand = sBrand;
        if (TextUtils.isEmpty(brand) && context != null) {
            brand = prefs(context).getString(KEY_BRAND, "");
            sBrand = brand;
        }
        return brand == null ? "" : brand;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
