package com.nearme.common.util;

import android.os.Build;

/**
 * The system's own ways of loading native libraries.
 */
public final class SystemLibLoader {

    private SystemLibLoader() {
    }

    public static void loadLibrary(String libraryName) {
        System.loadLibrary(libraryName);
    }

    public static void loadPath(String libraryPath) {
        System.load(libraryPath);
    }

    /** "foo" gives "libfoo.so". */
    public static String mapLibraryName(String libraryName) {
        if (libraryName.startsWith("lib") && libraryName.endsWith(".so")) {
            return libraryName;
        }
        return System.mapLibraryName(libraryName);
    }

    /** The ABIs this device runs, preferred first. */
    public static String[] supportedAbis() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS;
        }
        return new String[] {Build.CPU_ABI};
    }
}
