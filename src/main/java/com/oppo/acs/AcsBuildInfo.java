/*
 * Holds fixed build constants: flavor names and code, version code and name, build type, package
 * name, boolean flags, and placeholders for an unset code and empty text.
 */
package com.oppo.acs;

public final class AcsBuildInfo {
    public static final int    UNSET_CODE            = -1;
    public static final String EMPTY_TEXT            = "";
    public static final String DC_FLAVOR             = "dc";
    public static final String PUB_FLAVOR            = "pub";
    public static final String FLAVOR_NAME           = "dcPub";
    public static final int    FLAVOR_CODE           = 6;
    public static final int    VERSION_CODE          = 152;
    public static final String VERSION_NAME          = "1.5.2";
    public static final String BUILD_TYPE            = "release";
    public static final String PACKAGE_NAME          = "com.oppo.acs";
    /**
     * These boxed Boolean fields are not compile-time constants, so unlike IS_DEBUG their values
     * are not inlined into calling code.
     */
    public static final Boolean FALSE_FLAG           = false;
    public static final Boolean TRUE_FLAG            = true;
    public static final boolean IS_DEBUG             = false;
}
