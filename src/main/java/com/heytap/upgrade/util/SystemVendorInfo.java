/*
 * Supplies vendor-specific names, a region system property key, a version property key and a
 * package name. All of them are built at run time by decoding the three byte arrays with the
 * platform default charset.
 */
package com.heytap.upgrade.util;

public final class SystemVendorInfo {

    // vendor names are kept as byte arrays instead of string literals
    private static byte[] firstVendorBytes = new byte[]{(byte) 0x6f, (byte) 0x70,
            (byte) 0x70, (byte) 0x6f};
    private static byte[] secondVendorBytes = new byte[]{(byte) 0x72, (byte) 0x65,
            (byte) 0x61, (byte) 0x6c, (byte) 0x6d, (byte) 0x65};
    private static byte[] thirdVendorBytes = new byte[]{(byte) 0x6f, (byte) 0x6e,
            (byte) 0x65, (byte) 0x70, (byte) 0x6c, (byte) 0x75, (byte) 0x73};

    public static String getFirstVendorName() {
        return new String(firstVendorBytes);
    }

    public static String getSecondVendorName() {
        return new String(secondVendorBytes);
    }

    public static String getThirdVendorName() {
        return new String(thirdVendorBytes);
    }

    /**
     * Yields "persist.sys.<first name>.region"; the version key below has no "persist.sys."
     * prefix.
     */
    public static String getRegionPropertyKey() {
        return "persist.sys." + new String(firstVendorBytes) + ".region";
    }

    public static String getVersionExpPropertyKey() {
        return new String(firstVendorBytes) + ".version.exp";
    }

    /**
     * Wraps the third name as "com.<third name>.mobilephone".
     */
    public static String getMobilePhonePackageName() {
        return "com." + new String(thirdVendorBytes) + ".mobilephone";
    }

}
