package com.ixtavio.cmn.base.common;

import android.os.Build;

import java.util.Locale;

/**
 * Names of the phone's ROM: its brand in lower case, as the ROM's system properties are named
 * ("ro.build.version." + romBrand + "rom").
 */
public final class RomConstants {
    public static final String romBrand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);

    private RomConstants() {
    }
}
