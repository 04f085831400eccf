package com.heytap.msp.sdk.common.utils;

import android.os.Build;

import com.heytap.msp.sdk.base.common.EnvConstants;

public final class SdkUtil {

    private SdkUtil() {
    }

    /**
     * The phone's brand, as the statistics report it.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Chooses the environment (an EnvEnum value) the SDK uses from now on.
     */
    public static void setEnv(int env) {
        EnvConstants.ENV = env;
    }
}
