package com.platform.usercenter.common.util;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The phone's region and language as the user center's servers take them.
 */
public final class UCDeviceInfoUtil {

    private UCDeviceInfoUtil() {
    }

    /**
     * The phone's region setting, upper case; the locale's country when the phone sets none.
     */
    public static String getCurRegion() {
        String region = SystemProperties.get("persist.sys.oppo.region", "");
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region.toUpperCase(Locale.US);
    }

    /**
     * The current locale as a BCP 47 tag, like "zh-CN".
     */
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }
}
