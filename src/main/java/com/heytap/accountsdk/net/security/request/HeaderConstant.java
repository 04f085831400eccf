package com.heytap.accountsdk.net.security.request;

import android.text.TextUtils;

/**
 * Header names and the check that a header can be sent as it is.
 */
public final class HeaderConstant {
    public static final String HEAD_KEY_ACCEPT = "Accept";
    public static final String FORMAT_UTF_8 = "UTF-8";

    private HeaderConstant() {
    }

    /**
     * True when neither is empty and both hold only characters a header may carry (printable
     * ASCII; a value may also hold tabs).
     */
    public static boolean checkNameAndValue(String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= '\u0020' || c >= '\u007f') {
                return false;
            }
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
