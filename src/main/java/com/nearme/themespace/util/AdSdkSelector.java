package com.nearme.themespace.util;

import com.nearme.common.util.AppUtil;

/**
 * Which ad SDK serves this build: the overseas loader outside China, ACS at home. The choice is
 * made once, by init, and kept for the process.
 */
final class AdSdkSelector {

    private static volatile Boolean overseas;

    private AdSdkSelector() {
    }

    static void init() {
        if (overseas == null) {
            overseas = AppUtil.isOversea();
        }
    }

    static boolean useOverseasSdk() {
        init();
        return overseas;
    }
}
