package com.heytap.msp.sdk.base.common.util;

public final class SensitiveInfoUtils {

    private SensitiveInfoUtils() {
    }

    /**
     * The text with its middle third replaced by '*', for logs; short texts are all masked.
     */
    public static String currencyReplace(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        int length = text.length();
        if (length < 3) {
            return new String(new char[length]).replace('\0', '*');
        }
        int start = length / 3;
        int end = length - start;
        StringBuilder sb = new StringBuilder(text.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(end)).toString();
    }
}
