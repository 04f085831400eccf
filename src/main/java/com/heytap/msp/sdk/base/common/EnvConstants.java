package com.heytap.msp.sdk.base.common;

import com.heytap.msp.sdk.base.BuildConfig;

/**
 * The environment in use (an EnvEnum value): the build's until SdkUtil.setEnv chooses another.
 */
public final class EnvConstants {

    public static volatile int ENV = BuildConfig.ENV;

    private EnvConstants() {
    }
}
