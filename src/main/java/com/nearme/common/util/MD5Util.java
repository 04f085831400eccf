/*
 * Forwards to HashUtil.md5Hex: UTF-8 MD5 as lowercase hex, and null for null.
 */
package com.nearme.common.util;

public class MD5Util {

    public static String md5Hex(String s) {
        return HashUtil.md5Hex(s);
    }
}
