package com.platform.usercenter.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SystemInfoHelper {
    private SystemInfoHelper() {
    }

    /**
     * Keeps a header value's printable ASCII as it is and URL-encodes every other character, so
     * the value can be sent as a header.
     */
    public static String getValueEncoded(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append('?');
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
