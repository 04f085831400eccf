package com.heytap.msp.sdk.base.common.util;

/**
 * The server environment the SDK talks to; value is the number the statistics' EnvManager and
 * BuildConfig.ENV use (0 release, 2 gamma).
 */
public enum EnvEnum {
    ENV_RELEASE(0),
    ENV_GAMMA(2);

    public final int value;

    EnvEnum(int value) {
        this.value = value;
    }
}
